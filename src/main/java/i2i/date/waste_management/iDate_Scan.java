/*
 * Runs the main scan screen of the waste-management app. The user types a barcode or scans one
 * with the camera, the code looks it up in the local DatabaseHandler, and the code that
 * CheckBarCode returns picks a toast, the equipment-template screen, a checklist-or-logsheet
 * chooser, or an error alert. The screen also drives a chain of AsyncTask download stages that
 * fill the database from web services. The barcode stage runs first, then either checklist, score
 * and template, or template directly, followed by equipments, parameters and sub-parameters. Each
 * stage replaces the shared pDialog and starts the next stage from its onPostExecute. A background
 * thread refreshes the pending-answer counts every five seconds, and onResume registers an
 * AlarmReceiver and schedules a repeating alarm.
 */
package i2i.date.waste_management;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import i2i.date.waste_management.Webservice.NetworkCall;
import i2i.date.waste_management.getset.GetList;
import i2i.date.waste_management.offline.AlarmReceiver;
import i2i.date.waste_management.offline.DatabaseHandler;
import i2i.date.waste_management.offline.WebService;
import i2i.date.waste_management.preferences.Preferences;
import i2i.date.waste_management.scan.QRBARcodeScanner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * State is kept in fields because the click listeners and the inner AsyncTask classes read it long
 * after onCreate returns. The download tasks write to db from their background threads and to
 * pDialog from the UI thread, and they read string_userid, string_ischecklist and
 * string_islogsheet from here.
 */
public class iDate_Scan extends AppCompatActivity {
    /**
     * Value 101 is used for both the runtime camera request and the app-settings screen.
     * onRequestPermissionsResult acts only on this code. onActivityResult never looks at the
     * request code.
     */
    private static final int CAMERA_REQUEST_CODE = 101;
    /**
     * Built in a field initializer with this activity as context, before onCreate runs. The same
     * handler is used by the UI listeners, by the runnables the refresh thread posts, and by every
     * download task's doInBackground.
     */
    DatabaseHandler db = new DatabaseHandler(this);

    SurfaceView cameraView;
    RelativeLayout rl_barcode, rl_mainlayout;
    private ProgressDialog pDialog, progress;
    private ProgressBar pbM, progressBar;
    TextView txtOr, txtTitleview, pending_count, pending_offcount, pending_ls_offcount;
    EditText edtScannedBarCode;
    Button btnGoTONextActivity, btnScanImage, btnAddActivity, btnPendingActivity;
    ImageView cam, imageView_imagedownload, imageview_download, imageview_clientlogo;
    Dialog alertDialog;
    long long_insert_company = 0, long_insert_location = 0, long_insert_inspection = 0,
            long_insert_category = 0, long_insert_score = 0, long_insert_question = 0,
            long_insert_locationmapper = 0, long_insert_scoremapper = 0;
    String[] strData;
    String  string_userid = "", string_scanbarcode = "", string_buildingid, string_wingid, string_floorid,
            strLocation, strCompanyID, strCategoryId, strInspectionId,
            string_categoryid;
    /**
     * Holds the last iDate_CheckDB value from the manual-entry button. Both scan listeners declare
     * a local of the same name, which hides this field inside them.
     */
    int int_checkdb = 0;
    private int progressStatus = 0;
    private Handler handler = new Handler();
    /**
     * Rebuilt on every onResume and then handed to the repeating alarm in start_bgprocess.
     */
    private PendingIntent pendingIntent;
    /**
     * Non-null only between onResume and onPause. onPause and onDestroy both test it before
     * unregistering.
     */
    private AlarmReceiver receiver;
    /**
     * Created and started once in onCreate. Interrupted in onDestroy to end its refresh loop.
     */
    Thread t;
    String string_offlinecount = "", str_companyid = "";

    // Camera permission
    boolean cameraAccepted = false;
    /**
     * Read once from prefs in onCreate. Compared with the exact text "true" after the barcode
     * stage and after the score stage to choose the next download stage.
     */
    String string_ischecklist = "", string_islogsheet = "";
    /**
     * A new Dialog is built each time a lookup returns "3". The cancel button's listener dismisses
     * whichever instance is current when it is pressed.
     */
    Dialog select_alertDialog = null;
    /**
     * The id stays "0" until a department row is loaded. While it is "0", both scan listeners do
     * nothing. The name stays empty until the spinner reports a selection.
     */
    String  string_departmentname = "", string_departmentid = "0";

    /**
     * Filled from departmentlist in onCreate. The selected position indexes that same list.
     */
    Spinner spinner_department;

    // Department spinner data
    List<GetList> departmentlist = new ArrayList<GetList>();
    List<GetList> departmentlist_temp = new ArrayList<GetList>();
    /**
     * Replaced with the database's question list inside WebService_Download_Image.doInBackground.
     * The image-download Yes handler clears the old contents first.
     */
    List<GetList> questionlist_temp = new ArrayList<GetList>();
    /**
     * prefs supplies the app-type flags, language, user name and location, and receives the
     * help-desk department name and id.
     */
    Preferences prefs;
    /**
     * A second Preferences instance on this activity. It carries the scanned barcode and
     * department id written before each lookup, and onActivityResult reads the scanned barcode
     * back from it.
     */
    Preferences prefs_date;

    /**
     * AppTypes is tested with case-sensitive substring matches. For example,
     * "Checklist,SupportDesk" sets boolean_checklist and boolean_helpdesk but not
     * boolean_logsheet.
     */
    String string_Language = "", AppTypes = "";
    /**
     * Fixed English texts used for the confirm, logout and exit dialogs and for the QR label in
     * the scan chooser.
     */
    String string_dialog_CONFIRMACTION = "Confirm your Action", string_dialog_LOGOUTMSG = "Do you Want to Logout",
            string_dialog_button_EXIT = "Exit", string_dialog_button_LOGOUT = "Logout", string_QRCODE = "QR Code";
    boolean boolean_checklist = false, boolean_logsheet = false, boolean_helpdesk = false;
    /**
     * Set to true only by the Dexter granted callback and never set back to false here, so a grant
     * lasts for this activity instance.
     */
    private boolean IsCameraPermission = false;

    /**
     * Runs only for configuration changes the activity is declared to handle itself. It adds
     * nothing beyond the superclass.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Builds the whole screen: it reads preferences, loads the department list from the database,
     * attaches every listener, shows the first pending counts, starts the five-second refresh
     * thread and loads the client logo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both orientations inflate the same layout, so the same view ids are found either way.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            setContentView(R.layout.activity_date_scan);
        else
            setContentView(R.layout.activity_date_scan);

        cameraView = (SurfaceView) findViewById(R.id.camera_view);

        rl_mainlayout = (RelativeLayout) findViewById(R.id.rl_mainlayout);

        prefs = new Preferences(iDate_Scan.this);
        prefs_date = new Preferences(iDate_Scan.this);
        // The Dexter check answers asynchronously, so IsCameraPermission can still be false when
        // the user first taps a scan button. That tap asks again instead of scanning.
        requestCameraPermission();
        // permitAll lifts StrictMode's thread checks for the main thread, so the database reads in
        // the click handlers and onCreate are not flagged there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Read only once here, so a later change to these preferences is seen only by a new
        // instance of this activity.
        string_ischecklist = prefs.getString("ischecklist");
        string_islogsheet = prefs.getString("islogsheet");

        //Language
        string_Language = prefs.getString("Language");
        AppTypes = prefs.getString("AppTypes");

        TextView textViewUser = (TextView) findViewById(R.id.textview_user);
        // Shows the first name and location on two lines. Tapping this text opens the logout
        // dialog.
        textViewUser.setText(prefs.getString("User_Firstname") + "\n" + prefs.getString("User_Location"));


        txtTitleview = (TextView) findViewById(R.id.text1);
        txtTitleview.setText(" Waste Management ");

        // The user and company ids come from the default SharedPreferences, not from the
        // Preferences wrapper. An absent key gives "". string_userid must hold a decimal integer
        // by the time a checklist or score task is created, since both parse it with
        // Integer.parseInt.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = preferences.edit();
        string_userid = preferences.getString("sp_str_date_userid", "");
        str_companyid = preferences.getString("sp_str_date_companyid", "");

        btnScanImage = (Button) findViewById(R.id.btnScanImage);
        txtOr = (TextView) findViewById(R.id.txtOr);

        btnGoTONextActivity = (Button) findViewById(R.id.btnGetIssueDetails);
        edtScannedBarCode = (EditText) findViewById(R.id.edtScannedBarCode);
        imageview_download = (ImageView) findViewById(R.id.im_download);
        cam = (ImageView) findViewById(R.id.cam);
        pending_count = (TextView) findViewById(R.id.textview_pendingdata);
        pending_offcount = (TextView) findViewById(R.id.textview_pendingdatacount);

        TextView pending_ls_count = (TextView) findViewById(R.id.textview_ls_pendingdata);
        pending_ls_offcount = (TextView) findViewById(R.id.textview_ls_pendingdatacount);

        imageview_clientlogo = (ImageView) findViewById(R.id.imageview_clientlogo);

        //Image download
        imageView_imagedownload = (ImageView) findViewById(R.id.im_imagedownload);

        //Spinner Department
        spinner_department = (Spinner) findViewById(R.id.spinner_department);
        // If GetDepartment throws, departmentlist keeps the empty state left by clear(). The
        // spinner then has no adapter data, no listener is attached, and the id stays "0".
        try {

            departmentlist.clear();
            // Replaces the list object itself, so the adapter built next wraps the database's list
            // rather than the field's original one.
            departmentlist = db.GetDepartment(string_userid);

            ArrayAdapter<GetList> adapt = new ArrayAdapter<GetList>(
                    iDate_Scan.this, android.R.layout.simple_spinner_item, departmentlist);
            adapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_department.setAdapter(adapt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no departments, the selection listener is never attached and string_departmentid
        // stays "0", which makes both scan buttons do nothing.
        if (departmentlist.size() > 0) {
            spinner_department.setSelection(0);
            // Item 1 of a row is used as the department id. Setting it here means a lookup works
            // before any selection event arrives.
            string_departmentid = "" + departmentlist.get(0).Get_Item_1();
            spinner_department.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int selectedItemPosition, long l) {
                    boolean hasPosition = (selectedItemPosition > -1) ? true : false;
                    boolean noPosition = (selectedItemPosition == -1) ? true : false;
                    // != binds tighter than |, so this reads hasPosition | (noPosition != true). It
                    // holds for any position of 0 or more and fails for -1, so a real selection
                    // always updates the name and id.
                    if (hasPosition | noPosition != true) {
                        string_departmentname = spinner_department.getSelectedItem().toString() + "";
                        string_departmentid = departmentlist.get(selectedItemPosition).Get_Item_1() + "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        }
        //Check for Internet Connection - available or not
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the check below guards
        // against that.
        NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();

        LinearLayout lt_pendingdata = (LinearLayout) findViewById(R.id.lt_pendingdata);
        RelativeLayout lt_checklist = (RelativeLayout) findViewById(R.id.lt_checklist);
        RelativeLayout lt_helpdesk = (RelativeLayout) findViewById(R.id.lt_helpdesk);
        RelativeLayout lt_logsheet_count = (RelativeLayout) findViewById(R.id.lt_logsheetcount);


        // App types enabled for this user
        if (AppTypes.contains("Checklist")) {
            boolean_checklist = true;
        }

        if (AppTypes.contains("LogSheet")) {
            boolean_logsheet = true;
        }

        if (AppTypes.contains("SupportDesk")) {
            boolean_helpdesk = true;
        }

        // Both branches hide the download icon, so connectivity does not change what is shown. The
        // icon keeps its click listener even while hidden.
        if (nwInfo != null && nwInfo.isConnected()) {
            imageview_download.setVisibility(View.INVISIBLE);
        } else {
            imageview_download.setVisibility(View.INVISIBLE);

        }

        // Logout
        ImageView imageview_logout = (ImageView) findViewById(R.id.image_logout);
        ImageView imageview_user = (ImageView) findViewById(R.id.image_user);

        //support desk
        ImageView imageview_helpdesk = (ImageView) findViewById(R.id.imageview_helpdesk);
        TextView textview_helpdesk = (TextView) findViewById(R.id.textview_helpdesk);

        imageview_clientlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP makes the system finish the activities stacked above an existing
                // dashboard instance in this task, this one included, instead of pushing a second
                // dashboard.
                Intent intent = new Intent(iDate_Scan.this, iDate_Dashboard.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        //support desk
        imageview_helpdesk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help-desk screen reads the department from these keys. The name is still
                // empty if no selection event has fired yet.
                prefs.setString("SP_DepartmentName", string_departmentname);
                prefs.setString("SP_DepartmentID", string_departmentid);
                Intent intent = new Intent(iDate_Scan.this, iDate_NewIssue.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        //Logout
        imageview_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout icon, the user icon, the user text and the back key all open the same
                // logout-or-exit dialog.
                openQuitDialog();
            }
        });


        //Logout
        imageview_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuitDialog();
            }
        });


        //Logout
        textViewUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuitDialog();
            }
        });

        btnGoTONextActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Input is trimmed and must be at least four characters long. For example, "AB1"
                // does nothing, while "AB-12" goes on to the count check.
                String string_barcode = edtScannedBarCode.getText().toString().trim();
                if (string_barcode.length() >= 4) {

                    // Runs before the count. Its return is kept in the int_checkdb field and does
                    // not affect which branch is taken.
                    int_checkdb = db.iDate_CheckDB();

                    int int_barcodecount = db.Count_Barcode();

                    // Manual entry needs at least five stored barcodes. With 3 stored, the
                    // download prompt appears instead of a lookup, although the camera buttons
                    // already allow scanning with 1.
                    if (int_barcodecount < 5 || int_barcodecount == 0) {
                        OfflineDataEmpty();
                    } else {

                        // Splits on "-" into the strData field. For example, "A-B-C" gives three
                        // parts.
                        strData = string_barcode.split("-");

                        string_scanbarcode = string_barcode;
                        // The barcode and department are written before any branch is chosen, so
                        // whichever screen a branch opens reads the current values from
                        // prefs_date.
                        prefs_date.setString("Scan_Barcode_GUID", string_scanbarcode);
                        prefs_date.setString("DepartmentID", string_departmentid);
                        prefs_date.setString("Barcode_GUID", string_scanbarcode);

                        // Each "if" below tests a different exact string, so at most one branch
                        // runs. Any other return, such as "", does nothing.
                        String strcheckBarcode = db.CheckBarCode(string_barcode);

                        if (strcheckBarcode.equals("1")) {
                            Toast.makeText(iDate_Scan.this, "CheckList not support", Toast.LENGTH_SHORT).show();
                        }
                        if (strcheckBarcode.equals("2")) {
                            // Code "2" goes straight to the equipment-template screen.
                            callEntityId(string_barcode);
                        }
                        if (strcheckBarcode.equals("3")) {
                            // Code "3" lets the user choose between checklist and logsheet in a
                            // full-screen translucent dialog.
                            select_alertDialog = new Dialog(iDate_Scan.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                            select_alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            select_alertDialog.setContentView(R.layout.layout_select_barcodetype);

                            ImageView imageview_checklist = (ImageView) select_alertDialog.findViewById(R.id.imageview_checklist);
                            ImageView imageview_logsheet = (ImageView) select_alertDialog.findViewById(R.id.imageview_loghseet);
                            ImageView imageview_cancel = (ImageView) select_alertDialog.findViewById(R.id.button_cancel);

                            TextView qrcode = (TextView) select_alertDialog.findViewById(R.id.textview_qrcode);
                            ImageView image_clientlogo = (ImageView) select_alertDialog.findViewById(R.id.imageview_clientlogo);

                            // The manual path labels the code "Barcode:", while the scan path uses
                            // string_QRCODE.
                            qrcode.setText("Barcode:" + string_barcode);

                            // Retrieve the company id
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                            // Reads the same key as the str_companyid field, but re-reads it at
                            // the moment of the tap.
                            String string_companyid = preferences.getString("sp_str_date_companyid", "");

                            String string_companylogo = db.iDate_GetCompanyLogo(string_companyid);

                            try {
                                // StringToBitMap returns null for text that does not decode, and
                                // setImageBitmap(null) just leaves the view empty. The catch
                                // covers anything else thrown here.
                                image_clientlogo.setImageBitmap(StringToBitMap(string_companylogo));

                            } catch (Exception e) {
                                e.getMessage();
                                e.printStackTrace();
                            }

                            imageview_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Picking checklist or logsheet starts the next screen without
                                    // dismissing this dialog. Since the dialog is not cancelable,
                                    // this button is its only close action.
                                    select_alertDialog.dismiss();
                                }
                            });


                            imageview_checklist.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The questions screen gets no extras. It depends on the
                                    // barcode and department already saved in prefs_date.
                                    Intent intent = new Intent(iDate_Scan.this, iDate_Questions_Table.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            });

                            imageview_logsheet.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    callEntityId(string_barcode);
                                }
                            });

                            select_alertDialog.show();
                            // Called after show(). From then on, the back key and touches outside
                            // the dialog no longer close it.
                            select_alertDialog.setCancelable(false);
                        }
                        if (strcheckBarcode.equals("0")) {
                            // Code "0" shows the not-available alert, whose Ok button reopens this
                            // activity.
                            AlertBox_NoData();

                        }

                    }
                }
            }
        });


        // Scanning needs the camera grant, a department id other than "0" and at least one stored
        // barcode. With id "0", the tap does nothing at all, with no message.
        btnScanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsCameraPermission) {
                    // Each call's return overwrites the local, so only the
                    // iDate_Equipment_Parameters value is left, and none of the values is tested.
                    int int_checkdb = db.iDate_CheckDB();
                    int_checkdb = db.iDate_CheckDB();
                    int_checkdb = db.iDate_Equipment_Template();
                    int_checkdb = db.iDate_Equipment_Template_Details();
                    int_checkdb = db.iDate_Equipment_Parameters();

                    int int_barcode_count = db.Count_Barcode();

                    if (!string_departmentid.equals("0")) {
                        if (int_barcode_count > 0) {
                            Intent intform = new Intent(iDate_Scan.this, QRBARcodeScanner.class);
                            // Request code 0. The answer comes to onActivityResult, which reads
                            // the barcode from preferences rather than from the returned intent.
                            startActivityForResult(intform, 0);
                        } else {
                            OfflineDataEmpty();
                        }
                    }
                } else {

                    // Without the grant, the tap starts a new Dexter check instead of scanning.
                    // The user must tap again once the grant arrives.
                    requestCameraPermission();
                }
            }
        });

        // The camera icon repeats btnScanImage's checks and opens the same scanner.
        cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsCameraPermission) {
                    int int_checkdb = db.iDate_CheckDB();
                    int_checkdb = db.iDate_CheckDB();
                    int_checkdb = db.iDate_Equipment_Template();
                    int_checkdb = db.iDate_Equipment_Template_Details();
                    int_checkdb = db.iDate_Equipment_Parameters();

                    int int_barcode_count = db.Count_Barcode();
                    if (!string_departmentid.equals("0")) {

                        if (int_barcode_count > 0) {
                            Intent intform = new Intent(iDate_Scan.this, QRBARcodeScanner.class);
                            startActivityForResult(intform, 0);
                        } else {
                            OfflineDataEmpty();
                        }
                    }


                } else {

                    requestCameraPermission();
                }
            }
        });


        imageview_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled at once so repeated taps cannot start parallel downloads. Cancel
                // re-enables it, and so does the checklist stage's onPostExecute.
                imageview_download.setEnabled(false);
                int int_bardcount = db.Count_Barcode();
                if (int_bardcount > 0) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(iDate_Scan.this);
                    alertDialogBuilder.setTitle(string_dialog_CONFIRMACTION);
                    alertDialogBuilder.setMessage("Offline Data Already Exits, Do you want to download again?");
                    alertDialogBuilder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    // The user's tables are cleared before the barcode stage
                                    // starts, so every stage fills the database from empty.
                                    db.deletealldatatables(string_userid);
                                    new WebService_Download_GetBarCode().execute();
                                }
                            });
                    alertDialogBuilder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    imageview_download.setEnabled(true);
                                }
                            });
                    alertDialogBuilder.show();
                } else {
                    // With no stored barcodes there is nothing to overwrite, so the download
                    // starts without asking.
                    db.deletealldatatables(string_userid);
                    new WebService_Download_GetBarCode().execute();
                }


            }
        });


        imageView_imagedownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Images can only be fetched after a data download, because the question rows that
                // hold the links come from it.
                int int_bardcount = db.Count_Barcode();

                if (int_bardcount > 0) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(iDate_Scan.this);
                    alertDialogBuilder.setTitle(string_dialog_CONFIRMACTION);
                    alertDialogBuilder.setMessage("Do you want to download images for the checklist?\nNOTE:This will take little time longer than as usual for Image download");
                    alertDialogBuilder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    imageView_imagedownload.setEnabled(false);

                                    // Empties the previous run's list on the UI thread before the
                                    // task loads a fresh one in doInBackground.
                                    questionlist_temp.clear();

                                    new WebService_Download_Image().execute();

                                }
                            });
                    alertDialogBuilder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    imageView_imagedownload.setEnabled(true);
                                }
                            });
                    alertDialogBuilder.show();
                } else {
                    Toast.makeText(iDate_Scan.this, "Please Download Data First!",
                            Toast.LENGTH_LONG).show();

                }

            }
        });


        // Fills both counters right away, so they are not blank for the five seconds before the
        // refresh thread's first update.
        try {
            int int_questioncount = db.iDate_AnswersCount();
            int int_logsheetcount = db.iDate_LogsheetCount_total();

            pending_offcount.setText(int_questioncount + "");
            pending_ls_offcount.setText(int_logsheetcount + "");


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Refresh the pending counts every five seconds
        t = new Thread() {

            @Override
            public void run() {
                try {
                    // The loop runs until onDestroy interrupts the thread. Each pass sleeps off the
                    // UI thread and posts only the database reads and text updates to it.
                    while (!isInterrupted()) {
                        // The first update comes after 5000 ms. onDestroy's interrupt wakes this
                        // sleep with InterruptedException, which leaves the loop through the outer
                        // catch.
                        Thread.sleep(5000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int int_questioncount = db.iDate_AnswersCount();
                                    int int_logsheetcount = db.iDate_LogsheetCount_total();

                                    pending_offcount.setText(int_questioncount + "");
                                    pending_ls_offcount.setText(int_logsheetcount + "");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };

        // Started once per onCreate, so each instance of this activity has exactly one refresh
        // thread.
        t.start();


        pending_offcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three count views all open PendingData, and CLEAR_TOP reuses an existing
                // instance lower in the task.
                Intent pending_data = new Intent(iDate_Scan.this, PendingData.class);
                pending_data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(pending_data);
            }
        });


        pending_ls_offcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pending_data = new Intent(iDate_Scan.this, PendingData.class);
                pending_data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(pending_data);
            }
        });


        pending_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pending_data = new Intent(iDate_Scan.this, PendingData.class);
                pending_data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(pending_data);
            }
        });


        //load clientlogo
        String string_companylogo = db.iDate_GetCompanyLogo(str_companyid);
        Log.i("string_companylogo", "" + string_companylogo);

        try {
            // A logo that does not decode gives null from StringToBitMap, which leaves the
            // ImageView empty.
            imageview_clientlogo.setImageBitmap(StringToBitMap(string_companylogo));

        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }


    }

    /**
     * The answer arrives in the CAMERA_REQUEST_CODE case of onRequestPermissionsResult.
     */
    protected void makeRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA},
                CAMERA_REQUEST_CODE);
    }

    /**
     * Returns true only for PERMISSION_GRANTED. ContextCompat also answers on versions where
     * permissions are granted at install time.
     */
    private boolean checkPermission() {
        return (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Sends the same single-permission request as makeRequest, and the answer comes back under
     * CAMERA_REQUEST_CODE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                CAMERA_REQUEST_CODE);

    }

    /**
     * Records only answers delivered to this activity in cameraAccepted. The scan buttons go by
     * IsCameraPermission, which only the Dexter listener sets.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // An empty results array means the request was interrupted. In that case
                // cameraAccepted keeps its previous value.
                if (grantResults.length > 0) {
                    cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
                break;
        }
    }

    /**
     * Decodes Base64 text to bytes, then decodes the bytes to a Bitmap. Null input or malformed
     * Base64 ends in the catch and returns null, and bytes that are not an image make
     * decodeByteArray return null, so callers get null for every failure.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            Log.i("logobase64", "converting string to logo");
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }


    /**
     * Unlike onCreate, refreshes only the answers count. It then registers a fresh receiver,
     * rebuilds the broadcast PendingIntent and schedules the alarm on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
        if (nwInfo != null && nwInfo.isConnected()) {
            imageview_download.setVisibility(View.INVISIBLE);
        } else {
            imageview_download.setVisibility(View.INVISIBLE);
        }


        try {
            int int_questioncount = db.iDate_AnswersCount();

            pending_offcount.setText(int_questioncount + "");


        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new receiver object on each resume. It pairs with the unregister in onPause.
        receiver = new AlarmReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AlarmReceiver.RECEIVER_PASS);
        // The receiver is registered on every resume and unregistered on every pause.
        registerReceiver(receiver, intentFilter);
        Intent intent = new Intent(this, AlarmReceiver.class);
        // getBroadcast with the same request code and an equal intent gives back the matching
        // existing PendingIntent, so repeated resumes keep addressing one alarm target.
        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        start_bgprocess();
    }

    /**
     * Asks for a wake-up broadcast starting now and repeating every 1000 ms. The repeat is
     * inexact, so the system may shift and batch deliveries. Setting it again with an equal
     * PendingIntent replaces the earlier alarm instead of adding another.
     */
    public void start_bgprocess() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000, pendingIntent);
        Log.i("Process Trigerred", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (receiver != null) {
            // Set to null after unregistering, so onDestroy does not unregister the same receiver
            // again, which Android rejects with IllegalArgumentException.
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interrupt ends the refresh loop. A runnable it has already posted to the UI thread
        // can still run once.
        t.interrupt();
        // The null check covers an activity destroyed before its first onResume or after a pause,
        // when no receiver is registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Handles the answer from the scanner and from the settings screen. Only resultCode 0, the
     * value of RESULT_CANCELED, enters the lookup. Any other code, RESULT_OK's -1 included, shows
     * the Fail toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (resultCode == 0) {
                String strcheckBarcode = "";
                // The intent only has to be non-null. The barcode itself comes from the
                // Scan_Barcode_GUID preference, which the scanner screen is expected to have
                // written.
                if (data != null) {
                    // The "" + prefix turns a null return into the text "null" rather than a null
                    // reference.
                    final String strBarcode = "" + prefs_date.getString("Scan_Barcode_GUID");

                    strcheckBarcode = db.CheckBarCode(strBarcode);

                    edtScannedBarCode.setText(strBarcode);

                    // Three editors on the same default preferences commit separately. Each commit
                    // writes only the keys put on that editor: FromBarcode first, then
                    // Barcode_GUID, then id_qrcode.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = preferences.edit();

                    // Store SharedPreferences
                    editor.putString("Barcode_GUID", strBarcode);
                    prefs_date.setString("Scan_Barcode_GUID", strBarcode);
                    prefs_date.setString("DepartmentID", string_departmentid);

                    SharedPreferences.Editor editor_frombarcode = preferences.edit();

                    // Store SharedPreferences

                    editor_frombarcode.putString("FromBarcode", "1");
                    editor_frombarcode.commit();

                    // Commit to storage
                    editor.commit();

                    SharedPreferences preferences_qrcode = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor_qrcode = preferences_qrcode.edit();

                    editor_qrcode.putString("id_qrcode", strBarcode);
                    editor_qrcode.commit();


                    // The code branches match the manual-entry handler: "1" toast, "2" template
                    // screen, "3" chooser, "0" alert.
                    if (strcheckBarcode.equals("1")) {
                        Toast.makeText(iDate_Scan.this, "CheckList not support", Toast.LENGTH_SHORT).show();
                    }
                    if (strcheckBarcode.equals("2")) {
                        callEntityId(strBarcode);
                    }
                    if (strcheckBarcode.equals("3")) {

                        select_alertDialog = new Dialog(iDate_Scan.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                        select_alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        select_alertDialog.setContentView(R.layout.layout_select_barcodetype);

                        ImageView imageview_checklist = (ImageView) select_alertDialog.findViewById(R.id.imageview_checklist);
                        ImageView imageview_logsheet = (ImageView) select_alertDialog.findViewById(R.id.imageview_loghseet);
                        ImageView imageview_cancel = (ImageView) select_alertDialog.findViewById(R.id.button_cancel);

                        TextView qrcode = (TextView) select_alertDialog.findViewById(R.id.textview_qrcode);

                        ImageView image_clientlogo = (ImageView) select_alertDialog.findViewById(R.id.imageview_clientlogo);
                        // The scan path labels the chooser with string_QRCODE, as in "QR Code : "
                        // followed by the barcode.
                        qrcode.setText(string_QRCODE + " : " + strBarcode);


                        // Retrieve the company id
                        SharedPreferences preferences_user = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                        String string_companyid = preferences_user.getString("sp_str_date_companyid", "");

                        String string_companylogo = db.iDate_GetCompanyLogo(string_companyid);

                        try {
                            image_clientlogo.setImageBitmap(StringToBitMap(string_companylogo));

                        } catch (Exception e) {
                            e.getMessage();
                            e.printStackTrace();
                        }

                        imageview_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                select_alertDialog.dismiss();
                            }
                        });


                        imageview_checklist.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(iDate_Scan.this, iDate_Questions_Table.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });

                        imageview_logsheet.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The logsheet choice goes to the equipment-template screen, the
                                // same target as code "2".
                                callEntityId(strBarcode);
                            }
                        });


                        select_alertDialog.show();
                        select_alertDialog.setCancelable(false);
                    }
                }

                // Sits outside the data check. When data is null, strcheckBarcode stays "" and no
                // alert appears.
                if (strcheckBarcode.equals("0")) {
                    AlertBox_NoData();

                }


            } else {
                // Any result code other than 0 only shows this toast. No preferences are written
                // in that case.
                Toast.makeText(iDate_Scan.this, "Fail", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ae) {

            ae.printStackTrace();
        }


    }


    /**
     * Shows a non-cancelable error alert. Its Ok button reopens this activity with CLEAR_TOP, so
     * the user ends up back on the scan screen.
     */
    protected void AlertBox_NoData() {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                // set the message to display
                .setTitle("Error!")
                .setMessage("Sorry\nThis Category is not available for this Activity")
                // set the positive button
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(iDate_Scan.this, iDate_Scan.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                            }
                        }).show().setCancelable(false);
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. It always asks whether to log out or exit.
        openQuitDialog();
    }

    /**
     * Logout and Exit both leave this screen, by different routes. Logout resets remember-me,
     * calls DELETE_All_Daily_Sync and opens login. Exit shows the home screen and ends the
     * process.
     */
    private void openQuitDialog() {
        AlertDialog.Builder quitDialog = new AlertDialog.Builder(
                iDate_Scan.this);
        quitDialog.setTitle(string_dialog_CONFIRMACTION);
        quitDialog.setMessage(string_dialog_LOGOUTMSG);

        quitDialog.setPositiveButton(string_dialog_button_LOGOUT, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = preferences.edit();
                // Committed before the login screen opens, so the stored flag is "false" by the
                // time that screen reads it.
                editor.putString("RememberMe_SP", "false");
                editor.commit();

                db.DELETE_All_Daily_Sync();
                Intent intent = new Intent(iDate_Scan.this, iDate_LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        quitDialog.setNegativeButton(string_dialog_button_EXIT, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A MAIN intent with the HOME category brings up the launcher before this activity
                // finishes.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                finish();
                // System.exit does not return, so the process ends here, right after finish() is
                // requested.
                System.exit(0);
                moveTaskToBack(true);

            }
        });

        quitDialog.show();
    }

    /**
     * Shown when the stored barcode count is too low for the requested action. Download clears the
     * user's tables and starts the barcode stage without further confirmation. Cancel only closes
     * the dialog.
     */
    private void OfflineDataEmpty() {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                iDate_Scan.this);
        alertDialogBuilder.setTitle("NO Offline Data Available");
        alertDialogBuilder.setMessage("Please Download the Data");
        alertDialogBuilder.setPositiveButton("Download",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        db.deletealldatatables(string_userid);
                        new WebService_Download_GetBarCode().execute();
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {

                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * Called from onCreate and from a scan tap without the grant. A grant sets the flag. A denial,
     * permanent or not, shows the same settings dialog.
     */
    private void requestCameraPermission() {

        Dexter.withActivity(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // permission is granted
                        IsCameraPermission = true;
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            // navigate user to app settings
                            showSettingsDialog();

                        } else {
                            showSettingsDialog();

                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues to the system prompt without showing any explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Offers a shortcut to this app's system settings page. Cancel only closes the dialog and
     * leaves IsCameraPermission unchanged.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(iDate_Scan.this, R.style.MyDialogTheme);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }


    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme URI with this app's package name selects this app's details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // The return from settings arrives in onActivityResult, not in the permission callback.
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * A download stage whose request failed, or whose answer couldn't be read, ends the download
     * here and says so.
     */
    private boolean downloadFailed(String result) {
        // Every stage's doInBackground returns null only from its catch block. Any non-null text
        // counts as success, even "[]", which parses to an empty array, inserts no rows, and still
        // lets the chain go on.
        if (result != null) {
            return false;
        }
        Toast.makeText(iDate_Scan.this, "Network Error !\nPlease Check Internet Settings", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Opens the equipment-template screen with no extras. Every caller first saves the barcode
     * under Scan_Barcode_GUID.
     */
    private void callEntityId(String qrcode) {
        Intent intent = new Intent(iDate_Scan.this, iDate_EquipmentTemplate.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    // Image Download

    public class WebService_Download_Image extends AsyncTask<String, Integer, String> {

        /**
         * Assigns the shared pDialog field. The horizontal style shows the 0 to 100 values sent by
         * publishProgress.
         */
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(iDate_Scan.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setTitle("Images");
            pDialog.setMessage("Please wait...\nImages Downloading...");
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String strQuestionId = "", strQuestionGUID = "", encodedImages = "";
            // Runs on the background thread. Items 1 and 2 of each row are passed as the question
            // id and guid to iDate_InsertImage.
            questionlist_temp = db.iDate_GetQuestionsImageLink();
            // Progress is i/max*100, cast to int. With 4 rows it reports 0, 25, 50 and 75, never
            // 100. With 0 rows the loop never runs, so nothing divides by zero.
            int max = questionlist_temp.size();

            for (int i = 0; i < questionlist_temp.size(); i++) {
                GetList obj_getlist = questionlist_temp.get(i);
                // Item 3 holds the image link. Only links are fetched: after a first run it holds
                // the image's Base64, which a second run keeps.
                String strQuestionImage = obj_getlist.Get_Item_3();
                strQuestionId = obj_getlist.Get_Item_1();
                strQuestionGUID = obj_getlist.Get_Item_2();

                //Download the Image and saving it in the Database
                if (strQuestionImage.startsWith("http")) {
                    encodedImages = "";
                    try {
                        URL questionImageUrl = new URL(strQuestionImage);
                        HttpURLConnection conn = (HttpURLConnection) questionImageUrl.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        // For HTTP error statuses, getInputStream throws IOException, which the
                        // catch below handles like any other failed fetch.
                        InputStream is = conn.getInputStream();

                        Bitmap bmp = BitmapFactory.decodeStream(is);
                        is.close();
                        conn.disconnect();
                        // Content that is no image decodes to null and fails as a download does.
                        if (bmp == null) {
                            throw new IOException("not an image: " + strQuestionImage);
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The quality value is ignored for lossless PNG, so the stored image keeps
                        // every pixel of the decoded bitmap.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] byteArray = baos.toByteArray();
                        // DEFAULT inserts line breaks into the Base64 text. StringToBitMap decodes
                        // with the same DEFAULT flag.
                        encodedImages = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // When the download fails or yields no image, encodedImages is still "", so a
                    // row with an empty image is written for that question.
                    db.iDate_InsertImage(strQuestionId, strQuestionGUID, encodedImages);
                }

                try {
                    // A 5 ms pause per row between database writes and progress updates.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    publishProgress((int) ((i / (float) max) * 100));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Returns "" once the loop finishes, so the completion toast appears even when every
            // fetch stored an empty image.
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread with the percentage sent from doInBackground.
            pDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("data:", "" + result);
            // Checks isShowing before dismissing, so the dialog is only dismissed while it is
            // still on screen.
            if (pDialog.isShowing())
                pDialog.dismiss();


            Toast.makeText(iDate_Scan.this, "Images are Downloaded Completely!\n" +
                    "Thanks for the Patience", Toast.LENGTH_SHORT).show();

        }

    }


    // Download Barcode from the Server
    public class WebService_Download_GetBarCode extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {


            // First stage of every download. It stores each barcode's guid with its checklist and
            // logsheet flags and its image count.
            pDialog = new ProgressDialog(iDate_Scan.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setTitle("Barcode");
            pDialog.setMessage("Please wait...\n" +
                    "Data Downloading...");
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String strResult = "";
            Hashtable<String, String> propList = new Hashtable<String, String>();
            String KEY_IDATE_USERID = "userID";

            // The "userID" entry is removed by clear() below. The request sends only the "userid"
            // key. For example, user "42" sends {userid=42}.
            propList.put(KEY_IDATE_USERID, string_userid);

            String[] keys = null;
            String[] values = null;
            keys = new String[]{"userid"};
            values = new String[]{string_userid};

            propList.clear();
            for (int i = 0; i < keys.length; i++) {
                propList.put(keys[i], values[i]);
                Log.i("Data Sent", keys[i] + " : " + values[i]);
            }
            // Any failure ends the loop: network, JSON parsing, or a missing key making getString
            // throw. Rows inserted before the failure stay in the database, and onPostExecute
            // reports the failure and starts no next stage.
            try {
                NetworkCall networkCall = new NetworkCall(iDate_Scan.this);
                // The named service method answers with text that must parse as a JSON array.
                // Anything else throws JSONException and sets the result to null.
                strResult = networkCall.postDataToSOAPService(propList, "getlogsheetbybarcode");
                Log.i("data:", "" + strResult);
                JSONArray jsonrray = new JSONArray(strResult);
                int max = jsonrray.length();
                for (int i = 0; i < jsonrray.length(); i++) {
                    // getString throws JSONException when a key is missing, which ends the whole
                    // stage.
                    String string_barcodeguid = "" + jsonrray.getJSONObject(i).getString("guid");
                    String ischecklist = jsonrray.getJSONObject(i).getString("ischecklist");
                    String islogsheet = jsonrray.getJSONObject(i).getString("islogsheet");
                    String imagecount = jsonrray.getJSONObject(i).getString("imagecount");


                    // Stores each barcode's guid, two flag strings and image count as received.
                    db.InsertBarcodes(string_barcodeguid, ischecklist, islogsheet, imagecount);


                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Reports the share of rows done before this one. For example, with 10
                        // rows the last report is 90.
                        publishProgress((int) ((i / (float) max) * 100));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception exception) {
                strResult = null;
            }

            return strResult;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            pDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("data:", "" + result);
            if (pDialog.isShowing())
                pDialog.dismiss();

            if (downloadFailed(result)) {
                return;
            }

            // The exact text "true" selects the next stage. For example, ischecklist "false" with
            // islogsheet "true" goes straight to templates. With both "false", the chain stops
            // after barcodes with no message. With both "true", the template stage starts later
            // from WebService_Score.
            if (string_ischecklist.equals("true")) {
                new WebService_Download_CheckList().execute();
            } else if (string_islogsheet.equals("true")) {
                new WebService_Download_Template().execute();
            }
        }

    }


    // Download equipment templates from the server
    public class WebService_Download_Template extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            // Replaces pDialog with this stage's own dialog. The barcode or score stage has
            // already dismissed the previous one.
            pDialog = new ProgressDialog(iDate_Scan.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setTitle("Equipment Template");
            pDialog.setMessage("Please wait...\nData Downloading...");
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            String strResult = "";
            Hashtable<String, String> propList = new Hashtable<String, String>();
            String KEY_IDATE_USERID = "userID";

            propList.put(KEY_IDATE_USERID, string_userid);

            String[] keys = null;
            String[] values = null;
            keys = new String[]{"userid"};
            values = new String[]{string_userid};

            propList.clear();
            for (int i = 0; i < keys.length; i++) {
                propList.put(keys[i], values[i]);
                Log.i("Data Sent", keys[i] + " : " + values[i]);
            }
            try {
                NetworkCall networkCall = new NetworkCall(iDate_Scan.this);
                // Same request shape as the barcode stage, sent to the template method.
                strResult = networkCall.postDataToSOAPService(propList, "getlogsheetbyequipmenttemplate");
                Log.i("data:", "getlogsheetbyequipmenttemplate:" + strResult);
                JSONArray jsonrray = new JSONArray(strResult);
                int max = jsonrray.length();

                for (int i = 0; i < jsonrray.length(); i++) {

                    String string_equipmenttemplatedetailsguid = "" + jsonrray.getJSONObject(i).getString("guid");
                    String string_templatecategoryid = "" + jsonrray.getJSONObject(i).getString("categoryid");
                    String string_templatecategoryname = "" + jsonrray.getJSONObject(i).getString("categoryname");


                    String equipmenttemplateid = jsonrray.getJSONObject(i).getString("templateid");
                    String equipmenttemplatename = jsonrray.getJSONObject(i).getString("templatename");


                    // Each row stores the template guid, its category id and name, and the
                    // template id and name.
                    db.InsertEquipmentTemplates(string_equipmenttemplatedetailsguid,
                            string_templatecategoryid,
                            string_templatecategoryname,
                            equipmenttemplateid,
                            equipmenttemplatename);


                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        publishProgress((int) ((i / (float) max) * 100));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception exception) {
                strResult = null;
            }

            return strResult;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            pDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("data:", "" + result);
            if (pDialog.isShowing())
                pDialog.dismiss();

            if (downloadFailed(result)) {
                return;
            }

            // Templates always lead to the equipment stage when the answer was readable.
            new WebService_Download_Equipments().execute();

        }

    }

    public class WebService_Download_Equipments extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(iDate_Scan.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setTitle("Equipment Details");
            pDialog.setMessage("Please wait...\nData Downloading...");
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            String strResult = "";
            Hashtable<String, String> propList = new Hashtable<String, String>();
            // This stage builds the map with "userid" from the start. After the clear and refill
            // it sends the same single entry as the other stages.
            String KEY_IDATE_USERID = "userid";
            propList.put(KEY_IDATE_USERID, string_userid);
            String[] keys = null;
            String[] values = null;
            keys = new String[]{"userid"};
            values = new String[]{string_userid};
            propList.clear();
            for (int i = 0; i < keys.length; i++) {
                propList.put(keys[i], values[i]);
                Log.i("Data Sent", keys[i] + " : " + values[i]);
            }
            try {
                NetworkCall networkCall = new NetworkCall(iDate_Scan.this);
                // The reply must be a JSON array of rows. Each row must carry all 23 keys read
                // below, or getString throws and the stage fails.
                strResult = networkCall.postDataToSOAPService(propList, "getlogsheetbyequipmenttemplatedetails");
                Log.i("data", "getlogsheetbyequipmenttemplatedetails:" + strResult);
                JSONArray jsonrray = new JSONArray(strResult);
                int max = jsonrray.length();



                for (int i = 0; i < jsonrray.length(); i++) {
                    String Companykey = "" + jsonrray.getJSONObject(i).getString("companyid");
                    String Companyname = "" + jsonrray.getJSONObject(i).getString("CompanyName");
                    String Locationkey = "" + jsonrray.getJSONObject(i).getString("locationid");
                    String Locationname = "" + jsonrray.getJSONObject(i).getString("LocationName");

                    String Buildingkey = "" + jsonrray.getJSONObject(i).getString("BuildingID");
                    String Buildingname = "" + jsonrray.getJSONObject(i).getString("buildingname");

                    String string_floorid = "" + jsonrray.getJSONObject(i).getString("floorid");
                    String string_floorname = "" + jsonrray.getJSONObject(i).getString("floorname");

                    String string_wingid = "" + jsonrray.getJSONObject(i).getString("wingid");
                    String string_wingname = "" + jsonrray.getJSONObject(i).getString("wingname");

                    String auditid = "" + jsonrray.getJSONObject(i).getString("auditid");
                    String auditname = "" + jsonrray.getJSONObject(i).getString("auditname");

                    String starttime = "" + jsonrray.getJSONObject(i).getString("starttime");
                    String endtime = "" + jsonrray.getJSONObject(i).getString("endtime");
                    String interval = "" + jsonrray.getJSONObject(i).getString("interval");
                    String sectorid = "" + jsonrray.getJSONObject(i).getString("sectorid");

                    String string_equipmentsguid = "" + jsonrray.getJSONObject(i).getString("guid");
                    String categoryid = jsonrray.getJSONObject(i).getString("categoryid");
                    String categoryname = jsonrray.getJSONObject(i).getString("categoryname");



                    String equipmenttemplateid = jsonrray.getJSONObject(i).getString("equipmenttemplateid");
                    String equipmenttemplatename = jsonrray.getJSONObject(i).getString("templatename");
                    String equipmentnameid = jsonrray.getJSONObject(i).getString("equipmentnameid");
                    String equipmentname = jsonrray.getJSONObject(i).getString("equipmentname");


                    // The returned row id is kept for the check below. Only an exact 0 triggers
                    // the retry. Any other value, negative included, moves on to the next row.
                    long equipments_id = db.InsertEquipments(Companykey, Companyname, Locationkey, Locationname, Buildingkey, Buildingname,
                            string_floorid, string_floorname, string_wingid, string_wingname, auditid, auditname, sectorid,
                            starttime, endtime, interval, string_equipmentsguid,
                            categoryid,
                            categoryname,
                            equipmenttemplateid,
                            equipmenttemplatename,
                            equipmentnameid,
                            equipmentname
                    );


                    // Retry once when the insert failed
                    if (equipments_id == 0) {
                        equipments_id = db.InsertEquipments(Companykey, Companyname, Locationkey, Locationname, Buildingkey, Buildingname,
                                string_floorid, string_floorname, string_wingid, string_wingname, auditid, auditname, sectorid,
                                starttime, endtime, interval, string_equipmentsguid,
                                categoryid,
                                categoryname,
                                equipmenttemplateid,
                                equipmenttemplatename,
                                equipmentnameid,
                                equipmentname
                        );

                    }



                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        publishProgress((int) ((i / (float) max) * 100));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception exception) {
                strResult = null;
            }

            return strResult;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            pDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            if (pDialog.isShowing())
                pDialog.dismiss();

            if (downloadFailed(result)) {
                return;
            }

            // The parameter stage always follows a readable equipment answer.
            new WebService_Download_Parameters().execute();

        }

    }


    // Download equipment parameters from the server
    public class WebService_Download_Parameters extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(iDate_Scan.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setTitle("Equipment Parameters");
            pDialog.setMessage("Please wait...\nData Downloading...");
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            String strResult = "";
            Hashtable<String, String> propList = new Hashtable<String, String>();
            String KEY_IDATE_USERID = "userID";

            propList.put(KEY_IDATE_USERID, string_userid);

            String[] keys = null;
            String[] values = null;
            keys = new String[]{"userid"};
            values = new String[]{string_userid};

            propList.clear();
            for (int i = 0; i < keys.length; i++) {
                propList.put(keys[i], values[i]);
                Log.i("Data Sent", keys[i] + " : " + values[i]);
            }
            try {
                NetworkCall networkCall = new NetworkCall(iDate_Scan.this);
                // Parameter rows arrive from their own service method and are stored independently
                // of the equipment rows.
                strResult = networkCall.postDataToSOAPService(propList, "getequipmentparameterdetails");
                Log.i("data", "getequipmentparameterdetails:" + strResult);
                JSONArray jsonrray = new JSONArray(strResult);
                int max = jsonrray.length();

                for (int i = 0; i < jsonrray.length(); i++) {
                    String string_equipmentsguid = "" + jsonrray.getJSONObject(i).getString("guid");
                    String equipmenttemplateid = jsonrray.getJSONObject(i).getString("equipmenttemplateid");
                    String equipmenttemplatename = jsonrray.getJSONObject(i).getString("templatename");
                    String equipmentnameid = jsonrray.getJSONObject(i).getString("equipmentnameid");
                    String equipmentname = jsonrray.getJSONObject(i).getString("equipmentname");
                    String equipmentparamid = jsonrray.getJSONObject(i).getString("equipmentparamid");
                    String equipmentparam = jsonrray.getJSONObject(i).getString("parametername");
                    String equipsubparamavail = jsonrray.getJSONObject(i).getString("issubparamavailable");
                    // ParameterLimits is read with a capitalised key. A row without it throws and
                    // ends the stage.
                    String parameterlimits = jsonrray.getJSONObject(i).getString("ParameterLimits");

                    // Stores nine strings per parameter row in the order read above.
                    db.InsertEquipmentParameters(string_equipmentsguid,
                            equipmenttemplateid,
                            equipmenttemplatename,
                            equipmentnameid,
                            equipmentname,
                            equipmentparamid,
                            equipmentparam,
                            equipsubparamavail,
                            parameterlimits);


                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        publishProgress((int) ((i / (float) max) * 100));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception exception) {
                strResult = null;
            }

            return strResult;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            pDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("data:", "" + result);
            if (pDialog.isShowing())
                pDialog.dismiss();

            if (downloadFailed(result)) {
                return;
            }

            // Sub-parameters are the last stage of the logsheet chain.
            new WebService_Download_SubParameters().execute();

        }

    }


    // Download equipment sub-parameters from the server
    public class WebService_Download_SubParameters extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(iDate_Scan.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setTitle("Equipment SubParameters");
            pDialog.setMessage("Please wait...\nData Downloading...");
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            String strResult = "";
            Hashtable<String, String> propList = new Hashtable<String, String>();
            String KEY_IDATE_USERID = "userID";

            propList.put(KEY_IDATE_USERID, string_userid);

            String[] keys = null;
            String[] values = null;
            keys = new String[]{"userid"};
            values = new String[]{string_userid};

            propList.clear();
            for (int i = 0; i < keys.length; i++) {
                propList.put(keys[i], values[i]);
                Log.i("Data Sent", keys[i] + " : " + values[i]);
            }
            try {
                NetworkCall networkCall = new NetworkCall(iDate_Scan.this);
                // The sub-parameter method is the last service call of the logsheet chain.
                strResult = networkCall.postDataToSOAPService(propList, "getlogsheetbyequipmentsubparamdetails");
                Log.i("data", "getlogsheetbyequipmentsubparamdetails:" + strResult);
                JSONArray jsonrray = new JSONArray(strResult);
                int max = jsonrray.length();

                for (int i = 0; i < jsonrray.length(); i++) {
                    // This stage reads "equiptemplateid", while the other stages read
                    // "equipmenttemplateid". A reply that uses the longer key throws here.
                    String equipmenttemplateid = jsonrray.getJSONObject(i).getString("equiptemplateid");
                    String equipmenttemplatename = jsonrray.getJSONObject(i).getString("templatename");
                    String equipmentnameid = jsonrray.getJSONObject(i).getString("equipmentnameid");
                    String equipmentname = jsonrray.getJSONObject(i).getString("equipmentname");
                    String equipmentparamid = jsonrray.getJSONObject(i).getString("equipmentparamid");
                    String equipmentparam = jsonrray.getJSONObject(i).getString("parametername");
                    String equipsubparamavail = jsonrray.getJSONObject(i).getString("issubparamavailable");
                    String equipsubparamid = jsonrray.getJSONObject(i).getString("equipsubparamid");
                    String equipsubparamname = jsonrray.getJSONObject(i).getString("equipsubparamname");
                    String equiplimitid = jsonrray.getJSONObject(i).getString("equiplimitid");
                    String parameterlimits = jsonrray.getJSONObject(i).getString("ParameterLimits");


                    // Stores eleven strings per sub-parameter row.
                    db.InsertEquipmentSubParameters(
                            equipmenttemplateid,
                            equipmenttemplatename,
                            equipmentnameid,
                            equipmentname,
                            equipmentparamid,
                            equipmentparam,
                            equipsubparamavail,
                            equipsubparamid,
                            equipsubparamname,
                            equiplimitid,
                            parameterlimits
                    );


                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        publishProgress((int) ((i / (float) max) * 100));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception exception) {
                strResult = null;
            }

            return strResult;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            pDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("data:", "" + result);
            if (pDialog.isShowing())
                pDialog.dismiss();

            if (downloadFailed(result)) {
                return;
            }

            // This toast is shown only when every logsheet stage got its answer.
            Toast.makeText(iDate_Scan.this, "Data Downloaded Completely!\nThanks for the Patience", Toast.LENGTH_SHORT).show();



        }

    }

    // Download checklist data from the server
    public class WebService_Download_CheckList extends AsyncTask<String, Integer, String> {
        /**
         * Column and table names kept as compile-time constants. The rows themselves are written
         * through iDate_InsertMapper.
         */
        static final String KEY_IDATE_ID = "user_id";
        static final String KEY_IDATE_MAPPER_COMPANYID = "mapper_companyid";
        static final String KEY_IDATE_MAPPER_COMPANYNAME = "mapper_companyname";
        static final String KEY_IDATE_MAPPER_LOCATIONID = "mapper_locationid";
        static final String KEY_IDATE_MAPPER_LOCATIONNAME = "mapper_locationname";
        static final String KEY_IDATE_MAPPER_BUILDINGID = "mapper_buildingid";
        static final String KEY_IDATE_MAPPER_BUILDINGNAME = "mapper_buildingname";
        static final String KEY_IDATE_MAPPER_BSN = "mapper_buildingshortname";
        static final String KEY_IDATE_MAPPER_FLOORID = "mapper_floorid";
        static final String KEY_IDATE_MAPPER_FLOORNAME = "mapper_floorname";
        static final String KEY_IDATE_MAPPER_FSN = "mapper_floorshortname";
        static final String KEY_IDATE_MAPPER_WINGID = "mapper_wingid";
        static final String KEY_IDATE_MAPPER_WINGNAME = "mapper_wingname";
        static final String KEY_IDATE_MAPPER_WSN = "mapper_wingshortname";
        static final String KEY_IDATE_MAPPER_AUDITID = "mapper_auditid";
        static final String KEY_IDATE_MAPPER_AUDITNAME = "mapper_auditname";
        static final String KEY_IDATE_MAPPER_STARTDATE = "mapper_startdate";
        static final String KEY_IDATE_MAPPER_ENDDATE = "mapper_enddate";
        static final String KEY_IDATE_MAPPER_STARTTIME = "mapper_starttime";
        static final String KEY_IDATE_MAPPER_ENDTIME = "mapper_endtime";
        static final String KEY_IDATE_MAPPER_QGUIDID = "mapper_questionguid";
        static final String KEY_IDATE_MAPPER_CATEGORYID = "mapper_categoryid";
        static final String KEY_IDATE_MAPPER_CATRGORYNAME = "mapper_categoryname";
        static final String KEY_IDATE_MAPPER_QUESTIONID = "mapper_questionid";
        static final String KEY_IDATE_MAPPER_QUESTIONNAME = "mapper_questionname";
        static final String KEY_IDATE_MAPPER_USERID = "mapper_userid";
        static final String KEY_IDATE_MAPPER_SCORE = "mapper_score";
        static final String KEY_IDATE_MAPPER_SCOREID = "mapper_scoreid";
        static final String KEY_IDATE_MAPPER_INTERVAL = "mapper_interval";
        static final String KEY_IDATE_MAPPER_IMAGE = "mapper_image";
        static final String KEY_IDATE_MAPPER_SECTORID = "mapper_sectorid";
        private static final String TABLE_IDATE_MAPPER = "idate_mapper";

        String responsedata_downloaddata = "", downloaddataresult = "";


        /**
         * Parsed when the task object is constructed, before onPreExecute runs. A non-numeric
         * string_userid throws NumberFormatException in the code that creates the task, so the
         * task never starts.
         */
        int int_userid = Integer.parseInt(string_userid);

        @Override
        protected void onPreExecute() {
            Log.i("in pre", "in pre");
            pDialog = new ProgressDialog(iDate_Scan.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setTitle("Check List Data");
            pDialog.setMessage("Please wait...\nData Downloading...");
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            Log.i("Value inserted", "Value inserted");

            // Passes the numeric user id and returns the raw response text. Its length decides
            // between parsing and the try-again message.
            responsedata_downloaddata = WebService.WebService_Questions(int_userid);

            int max = 0;
            // A response of one character or none counts as no data. "[]" has length 2, parses to
            // an empty array, stores nothing, and leaves the dialog showing for WebService_Score.
            if (responsedata_downloaddata.length() > 1) {
                try {
                    JSONArray jsonrray = new JSONArray(responsedata_downloaddata);
                    max = jsonrray.length();
                    for (int i = 0; i < jsonrray.length(); i++) {
                        String mapper_companyid = jsonrray.getJSONObject(i).getString("CompanyID");
                        String mapper_companyname = jsonrray.getJSONObject(i).getString("CompanyName");
                        String mapper_locationid = jsonrray.getJSONObject(i).getString("LocationID");
                        String mapper_locationname = jsonrray.getJSONObject(i).getString("LocationName");
                        String mapper_buildingid = jsonrray.getJSONObject(i).getString("BuildingID");
                        String mapper_buildingname = jsonrray.getJSONObject(i).getString("BuildingName");
                        String mapper_floorid = jsonrray.getJSONObject(i).getString("FloorID");
                        String mapper_floorname = jsonrray.getJSONObject(i).getString("FloorName");

                        String mapper_wingid = jsonrray.getJSONObject(i).getString("WingID");
                        String mapper_wingname = jsonrray.getJSONObject(i).getString("WingName");

                        String mapper_auditid = jsonrray.getJSONObject(i).getString("auditid");
                        String mapper_auditname = jsonrray.getJSONObject(i).getString("auditname");
                        String mapper_startdate = jsonrray.getJSONObject(i).getString("startdate");
                        String mapper_enddate = jsonrray.getJSONObject(i).getString("enddate");
                        String mapper_starttime = jsonrray.getJSONObject(i).getString("starttime");
                        String mapper_endtime = jsonrray.getJSONObject(i).getString("endtime");
                        String mapper_categoryid = jsonrray.getJSONObject(i).getString("categoryid");
                        String mapper_categoryname = jsonrray.getJSONObject(i).getString("categoryname");
                        String mapper_questionid = jsonrray.getJSONObject(i).getString("auditqid");
                        String mapper_questionname = jsonrray.getJSONObject(i).getString("auditqname");

                        String mapper_questionscore = jsonrray.getJSONObject(i).getString("score");
                        String mapper_questionscoreid = jsonrray.getJSONObject(i).getString("scoreid");
                        String mapper_sectorid = jsonrray.getJSONObject(i).getString("sectorid");

                        String mapper_repeatid = jsonrray.getJSONObject(i).getString("repeatid");
                        String mapper_questionguid = jsonrray.getJSONObject(i).getString("guid");


                        // Builds a two-line label. For example, company "Co", location "Loc" and
                        // short names "B1", "F2" and "W3" give "Co-Loc" and then "B1-F2-W3" on the
                        // next line.
                        String mapper_name = mapper_companyname + "-" + mapper_locationname +"\n"+
                                jsonrray.getJSONObject(i).getString("BuildingShortName") + "-" +
                                jsonrray.getJSONObject(i).getString("FloorShortName") + "-" +
                                jsonrray.getJSONObject(i).getString("WingShortName");

                        String mapper_questionimage = jsonrray.getJSONObject(i).getString("questionimage");

                        // The flag is stored as the text "true" or "false" through the
                        // concatenation in the insert call.
                        boolean mapper_isLogsheet = jsonrray.getJSONObject(i).getBoolean("isNightActivity");

                        // Every row is stored under the logged-in user's id, so
                        // deletealldatatables can clear that user's rows before the next download.
                        long long_insert_idate_mapper = db.iDate_InsertMapper(string_userid,
                                mapper_companyid,
                                mapper_companyname,
                                mapper_locationid,
                                mapper_locationname,
                                mapper_buildingid,
                                mapper_buildingname,
                                mapper_floorid,
                                mapper_floorname,
                                mapper_wingid,
                                mapper_wingname,
                                mapper_categoryid,
                                mapper_categoryname,
                                mapper_auditid,
                                mapper_auditname,
                                mapper_questionid,
                                mapper_questionname,
                                mapper_startdate,
                                mapper_enddate,
                                mapper_starttime,
                                mapper_endtime,
                                mapper_questionscore,
                                mapper_questionscoreid,
                                mapper_questionimage,
                                mapper_repeatid,
                                mapper_sectorid,
                                mapper_questionguid,
                                mapper_name,
                                mapper_isLogsheet + "");

                        db.close();

                        // Any return below 1, such as -1 or 0, inserts the same row once more. The
                        // second insert's result is not checked.
                        if (long_insert_idate_mapper < 1 || long_insert_idate_mapper == 0 ) {
                            db.iDate_InsertMapper(string_userid,
                                    mapper_companyid,
                                    mapper_companyname,
                                    mapper_locationid,
                                    mapper_locationname,
                                    mapper_buildingid,
                                    mapper_buildingname,
                                    mapper_floorid,
                                    mapper_floorname,
                                    mapper_wingid,
                                    mapper_wingname,
                                    mapper_categoryid,
                                    mapper_categoryname,
                                    mapper_auditid,
                                    mapper_auditname,
                                    mapper_questionid,
                                    mapper_questionname,
                                    mapper_startdate,
                                    mapper_enddate,
                                    mapper_starttime,
                                    mapper_endtime,
                                    mapper_questionscore,
                                    mapper_questionscoreid,
                                    mapper_questionimage,
                                    mapper_repeatid,
                                    mapper_sectorid,
                                    mapper_questionguid,
                                    mapper_name,
                                    mapper_isLogsheet + "");

                            db.close();
                        }

                        try {
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Updates the horizontal dialog with the share of rows done before
                            // this one.
                            publishProgress((int) ((i / (float) max) * 100));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                } catch (JSONException e1) {
                    // Rows inserted before the bad one stay in the database. The toast goes
                    // through runOnUiThread because this code is still on the background thread.
                    e1.printStackTrace();
                    pDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Network Error !\nPlease Check Internet Settings",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }


            } else {
                // This stage dismisses the dialog here and on an unreadable answer. WebService_Score
                // checks isShowing and skips its work once it is gone.
                pDialog.dismiss();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Sorry!\nPlease Try Again Later",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Returns the raw response in every case, so onPostExecute always goes on to
            // WebService_Score. That task decides from pDialog.isShowing whether the checklist
            // step succeeded.
            return responsedata_downloaddata;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            pDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("Download Data ", result);
            // Re-enables the download icon that its click handler disabled, even when this stage
            // found no data.
            imageview_download.setEnabled(true);
            // The score stage has no dialog of its own and works with the one this stage left
            // open.
            new WebService_Score().execute();
        }

    }

    public class WebService_Score extends AsyncTask<String, Void, String> {
        String responsedata_score = "", scoreresult = "";

        @Override
        protected void onPreExecute() {
            Log.i("in pre", "in pre");

        }

        @Override
        protected String doInBackground(String... params) {
            // Parsed inside doInBackground, so a non-numeric id fails here on the background
            // thread.
            int int_userid = Integer.parseInt(string_userid);
            Log.i("Value inserted", "Value inserted");

            // Fetches the score table for the user as raw text and returns it unparsed for
            // onPostExecute.
            responsedata_score = WebService.webService_ScoreByUserID(int_userid);
            return responsedata_score;

        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("Result for Score ", result);
            // The scores are stored only while the dialog left by the checklist stage is still
            // showing. If that stage dismissed it after a response of one character or less, or an
            // unreadable one, this whole branch is skipped. In that case no scores are written and
            // the template stage is not started from here.
            if (pDialog.isShowing()) {
                scoreresult = result;
                // The same one-character rule as the checklist stage. "[]" stores no scores but
                // still dismisses the dialog and moves on.
                if (scoreresult.length() > 1) {
                    try {
                        JSONArray jsonrray_1 = new JSONArray(scoreresult);
                        // Changes the text of the checklist stage's still-open dialog while the
                        // scores are inserted.
                        pDialog.setMessage("Downloading Final Data..\nDownload Almost Completed");
                        for (int i = 0; i < jsonrray_1.length(); i++) {
                            String string_scoreid = jsonrray_1.getJSONObject(i).getString("scoreid");
                            String string_scorename = jsonrray_1.getJSONObject(i).getString("scorename");
                            String string_score = jsonrray_1.getJSONObject(i).getString("score");
                            String string_auditid = jsonrray_1.getJSONObject(i).getString("auditid");
                            String string_colourcode = jsonrray_1.getJSONObject(i).getString("colourcode");
                            // Stores the score id, name, value, audit id and colour code from each
                            // row.
                            db.iDate_InsertScore(string_scoreid,
                                    string_scorename,
                                    string_score,
                                    string_auditid,
                                    string_colourcode);
                        }
                        // Dismissed only after every score row is stored, so the dialog covers the
                        // whole insert loop.
                        pDialog.dismiss();


                        // With logsheets enabled, the template chain runs next and shows its own
                        // completion toast. Otherwise this toast ends the download.
                        if (string_islogsheet.equals("true"))
                            new WebService_Download_Template().execute();
                        else
                            Toast.makeText(getApplicationContext(),

                                    "Data Downloaded Successfully\nThanks for your patience",

                                    Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed score row stops the inserts. Scores stored before it stay,
                        // and the template stage is not started.
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(),
                                "Network Error !\nPlease Check Internet Settings",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    pDialog.dismiss();
                    Toast.makeText(getApplicationContext(),
                            "Sorry!\nPlease Try Again Later",
                            Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(result);
            }

        }
    }
}
