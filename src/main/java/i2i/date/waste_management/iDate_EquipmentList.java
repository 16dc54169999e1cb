/*
 * Records one logsheet entry for an equipment item. onCreate reads ids from Preferences and a
 * location row from DatabaseHandler, works out the current time slot, and builds one table row per
 * parameter, with nested rows for sub-parameters. Weights are typed in or fetched from a paired
 * Bluetooth scale: callBlue connects on a worker thread, then GetWeightData reads a reply and
 * showReading writes it to the field. Saving checks the bin weights, collects a signature in a
 * dialog, builds an XML string of readings, and stores the transaction and a logsheet marker
 * locally. When a network is up, the nested AsyncTask classes send the record and delete the local
 * row once the server reports success; switching the toggle off takes a shorter signature path
 * that marks the record "off". The string_transaction_* fields are the shared state: onCreate
 * fills them, the dialogs complete them, and the tasks read them on a background thread, so they
 * must be set before a task starts.
 */
package i2i.date.waste_management;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.zcw.togglebutton.ToggleButton;

import i2i.date.waste_management.ApiRequest.ApiCall;
import i2i.date.waste_management.Webservice.NetworkCall;
import i2i.date.waste_management.adapter.RecyclerViewAdapter_Parameters;
import i2i.date.waste_management.getset.GetList;
import i2i.date.waste_management.model.ResponseModel;
import i2i.date.waste_management.offline.DatabaseHandler;
import i2i.date.waste_management.offline.WebService;
import i2i.date.waste_management.preferences.Preferences;
import i2i.date.waste_management.tools.BasicAuthInterceptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class iDate_EquipmentList extends AppCompatActivity {
    /**
     * Request code for the camera intent. onActivityResult acts only on results that carry it, so
     * the settings screen's code 101 is ignored there.
     */
    public static final int REQUEST_CAMERA = 5555;
    public static String equipmentid = "equipmentid";
    public static String equipmentname = "equipmentname";
    public static String templateid = "templateid";
    public static String templatename = "templatename";
    public static String guid = "guid";
    public static String ParameterId = "parameterid";
    public static String ParameterValue = "parametervalue";
    public static String ParameterName = "parametername";
    public static String isSubParamter = "issubparameter";
    ArrayList<HashMap<String, String>> arraylist_equipmentlist = new ArrayList<HashMap<String, String>>();
    DatabaseHandler db;
    TableLayout equipmentparam_table, equipmentsubparam_table;
    TableRow equipmentparam_row, equipmentsubparam_row;
    ImageView imageView_camera;
    Button button_save, button_cancel;
    EditText edittext_remarks;
    TextView textView_startendtime;
    ToggleButton toggleButton_onoff;
    String string_guid = "", string_templateid = "", string_templatename = "";
    String string_categoryid = "", string_categoryname = "", string_equipmentid = "", string_equipmentname = "";
    Preferences prefs;
    List<GetList> equipmenttemplates;

    /**
     * One entry per parameter row, in the same order the rows are added to equipmentparam_table.
     * The save handlers index table children by the same position, so the list and the table must
     * stay in step.
     */
    private List<GetList> equipmentparameter = new ArrayList<GetList>();
    /**
     * Reassigned by each sub-parameter query, so after onCreate it holds only the last parameter's
     * list. The save handlers clear it, and the XML builder reloads it from the database for each
     * row.
     */
    private List<GetList> equipmentsubparameter = new ArrayList<GetList>();
    /**
     * Per-parameter copies built in onCreate. Each carries the parameter's fields in items 11 to
     * 15 and its own sub-parameter list.
     */
    private List<GetList> temp_equipmentparameter = new ArrayList<GetList>();
    private List<GetList> temp_equipmentsubparameter = new ArrayList<GetList>();

    ArrayList<HashMap<String, String>> arraylist_paramterlist = new ArrayList<HashMap<String, String>>();
    private ListView listView;

    /**
     * All captured photos as Base64 text, each followed by "#". Base64 output never contains "#",
     * so splitting on it in signatureSaveDialog recovers each image. Two captures give "A#B#".
     */
    String string_multiple_imagebase64 = "";
    String strImagePath = "";
    String string_imagebase64 = "";

    private String aEntityId;

    /**
     * One flag per parameter row, by row index, appended in onCreate and rewritten on every save.
     * After the loop, a false entry blocks the save unless the last row is the employee count.
     */
    ArrayList<Boolean> pinWeightCheck = new ArrayList<>();

    String string_transaction_companyid = "", string_transaction_companyname = "";
    String string_transaction_locationid = "", string_transaction_locationname = "";
    String string_transaction_buildingid = "", string_transaction_buildingname = "";
    String string_transaction_floorid = "", string_transaction_floorname = "";
    String string_transaction_wingid = "", string_transaction_wingname = "";
    String string_transaction_sectorid = "";
    String string_transaction_auditid = "", string_transaction_auditname = "";
    String string_transaction_categoryid = "", string_transaction_categoryname = "";
    String string_transaction_slotid = "", string_transaction_starttime = "", string_transaction_endtime = "";
    String string_transaction_interval = "", string_transaction_deviceid = "", string_transaction_deviceguid = "";
    String string_transaction_date = "", string_transaction_date_logsheet = "", string_transaction_xmldata = "";
    String string_transaction_userid = "", string_transaction_spsign = "", string_transaction_spname = "";
    String string_transaction_remarks = "", string_transaction_imagename = "", string_multiple_imagename = "";
    String strDate = "", strTime = "";
    /**
     * int_imagecount counts photos taken in this activity. int_ImageCountMand is the database's
     * image rule for the GUID: -1 hides the camera, 1 or 2 is the minimum signatureSaveDialog asks
     * for, and any other value asks for none.
     */
    int int_imagecount = 0, int_ImageCountMand = 0;
    private double tempActualWeight = 0;

    /**
     * Set true by the Dexter grant callback and never reset in this class. While it is false,
     * tapping the camera asks for permission again instead of opening the camera.
     */
    private boolean IsCameraPermission = false;

    // for SignaturePad

    SignaturePad mSignaturePad;
    /**
     * Holds whichever dialog opened last. The toggle-off dialog and signatureSaveDialog both
     * assign it, and their cancel buttons dismiss through it.
     */
    Dialog alertDialog;
    RecyclerViewAdapter_Parameters mAdapter;

    /**
     * readweight keeps the last parsed scale reading. GetWeightData writes it on the scale thread
     * and sendPostData reads it.
     */
    String readconnstatus, readweight, readmacaddress;
    String macAddress, Data, devicename, deviceaddress, output;
    /**
     * Address of the matched scale. onResume checks it to decide whether there is a socket to
     * close.
     */
    private String MAC_ADDRESS = null;
    List<GetList> GetList_EquipmentList;
    Spinner spinner_equipmentlist;
    String entityid;
    String apikey;
    private static final String USER_AGENT = "Mozilla/5.0";


    RecyclerView recyclerView_parameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls must stay in
        // this order. Called after content is set, requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_equipment_list);


        // One database connection for the whole activity, shared by the listeners and the insert
        // tasks. WebService_LogsheetImage opens its own.
        db = new DatabaseHandler(this);
        prefs = new Preferences(this);

        // The GUID, template id and equipment id read here key every database query below.
        string_equipmentid = prefs.getString("SP_EquipmentId");
        string_equipmentname = prefs.getString("SP_EquipmentName");
        string_templateid = prefs.getString("SP_TemplateID");
        prefs.getString("SP_TemplateName");
        string_categoryid = prefs.getString("SP_CategoryId");
        prefs.getString("SP_CategoryName");
        string_guid = prefs.getString("Current_GUID");
        String img = db.CheckImageforGUID(string_guid);


        // The image rule for this GUID arrives as text and must parse as an integer, or onCreate
        // throws here before any parameter row is built.
        int_ImageCountMand = Integer.parseInt(img);


        // Layout Fields Intiation
        Intent intent = getIntent();
        // Entity id passed in by the caller. sendPostData and savePostData append it to their post
        // URLs.
        aEntityId = intent.getStringExtra("aEntityId");
        equipmentparam_table = (TableLayout) findViewById(R.id.tablelayout_equipmentparams);
        imageView_camera = (ImageView) findViewById(R.id.imageview_cam);
        button_save = (Button) findViewById(R.id.button_submit);
        button_cancel = (Button) findViewById(R.id.button_cancel);
        TextView textview_companyname = (TextView) findViewById(R.id.textview_companyname);
        TextView textview_locationname = (TextView) findViewById(R.id.textview_locationname);
        TextView textview_buildingname = (TextView) findViewById(R.id.textview_buildingname);
        TextView textview_floorname = (TextView) findViewById(R.id.textview_floorname);
        TextView textview_wingname = (TextView) findViewById(R.id.textview_wingname);
        textView_startendtime = (TextView) findViewById(R.id.textview_startendtime);
        TextView textview_equipmentlist = (TextView) findViewById(R.id.textview_equipmentname);
        edittext_remarks = (EditText) findViewById(R.id.edittext_remarks);
        textview_equipmentlist.setText("Name: " + string_equipmentname);


        //Pre-Setting
        toggleButton_onoff = (ToggleButton) findViewById(R.id.radiogroup_onoff);
        // The toggle starts on, so the parameter table shows. Its listener is attached later in
        // onCreate, so this call cannot open the off dialog.
        toggleButton_onoff.setToggleOn();

        //get device id
        String deviceId = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.i("Device ID", "dev-id:" + deviceId);

        // One location row for the GUID and template, read by position. Odd items 1 to 11 hold ids
        // and even items 2 to 12 their names; 13 is the sector, 14 and 15 the slot bounds as
        // HH:mm, 16 the interval in hours, and 17 and 18 the category.
        GetList mGetList = db.iDate_GetEquipmentLocation(string_guid, string_templateid);

        // Prefixing with "" turns a null item into the text "null" for display. The id fields
        // below take the items as they are, so they can stay null.
        String string_cname = "" + mGetList.Get_Item_2();
        String string_lname = "" + mGetList.Get_Item_4();
        String string_bname = "" + mGetList.Get_Item_6();
        String string_fname = "" + mGetList.Get_Item_8();
        String string_wname = "" + mGetList.Get_Item_10();
        String string_aname = "" + mGetList.Get_Item_12();
        String time1 = "" + mGetList.Get_Item_14();
        String time2 = "" + mGetList.Get_Item_15();
        // This first label shows the whole range. It is replaced further down by the bounds of the
        // slot that holds the current hour.
        textView_startendtime.setText("Slot Time: " + time1 + " - " + time2);


        string_transaction_companyid = mGetList.Get_Item_1();
        string_transaction_companyname = string_cname;
        string_transaction_locationid = mGetList.Get_Item_3();
        string_transaction_locationname = string_lname;
        string_transaction_buildingid = mGetList.Get_Item_5();
        string_transaction_buildingname = string_bname;
        string_transaction_floorid = mGetList.Get_Item_7();
        string_transaction_floorname = string_fname;
        string_transaction_wingid = mGetList.Get_Item_9();
        string_transaction_wingname = string_wname;
        string_transaction_auditid = mGetList.Get_Item_11();
        string_transaction_auditname = string_aname;

        string_transaction_categoryid = mGetList.Get_Item_17();
        string_transaction_categoryname = mGetList.Get_Item_18();

        string_transaction_sectorid = mGetList.Get_Item_13();
        string_transaction_starttime = time1;
        string_transaction_endtime = time2;
        string_transaction_interval = mGetList.Get_Item_16();
        // A fresh random GUID for each opening of this screen tags the transaction and its images.
        // The server echoes it back, and the tasks delete the local row that carries it.
        UUID uniqueKey = UUID.randomUUID();
        string_transaction_deviceguid = uniqueKey.toString();
        string_transaction_deviceid = deviceId;
        // This local SharedPreferences named prefs hides the Preferences field of the same name
        // until onCreate returns.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        string_transaction_spname = prefs.getString("sp_str_date_firstname", "");
        string_transaction_userid = prefs.getString("sp_str_date_userid", "");


        // strTime, the current time as HH:mm, is what the slot search below compares with. strDate
        // is the same moment with the date and seconds.
        Calendar cal = null;
        try {
            cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            strDate = sdf.format(cal.getTime());
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
            strTime = sdf1.format(cal.getTime());
            String str_ts = "" + string_transaction_starttime;
            String str_et = "" + string_transaction_endtime;

            Log.i("Time Slot For Question", "St:" + str_ts + " Et:" + str_et);
            String[] arr_ts = str_ts.split(":");
            String[] arr_et = str_et.split(":");
            String[] arr_ct = strTime.split(":");
            Integer.parseInt(arr_ts[0]);
            Integer.parseInt(arr_et[0]);
            Integer.parseInt(arr_ct[0]);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }

        //Calculation of inserting duration

        long diffHours = 0;
        // Whole hours between slot start and end. If either bound fails to parse, diffHours stays
        // 0, no slot pass runs and no slot is chosen.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Log.i("", "Starting Time Calculation");
        try {
            Date date1 = format.parse(string_transaction_starttime);
            Date date2 = format.parse(string_transaction_endtime);
            format.parse(strTime);
            format.parse(strTime).toString();

            // Example: 08:00 to 20:00 gives 12 hours. toHours truncates, so 08:00 to 10:30 gives
            // 2. An end before the start gives a negative count and so no slots.
            long difference = date2.getTime() - date1.getTime();
            diffHours = TimeUnit.MILLISECONDS.toHours(difference);
            Log.i("", "DiffHours:" + diffHours);

        } catch (Exception e) {

        }

        // The interval must parse as an integer. The slot count is the whole hours divided by it,
        // so 12 hours at 4 gives 3 slots and 12 at 5 gives 2, with the remainder dropped.
        int int_slotduration = Integer.parseInt(string_transaction_interval);
        int int_Total_slots = (int) diffHours / int_slotduration;
        String currentslotid = "";
        int int_ts = 0, int_et = 0, int_ct = 0;
        Log.i("", "StartTime:" + string_transaction_starttime + " EndTime:" + string_transaction_endtime + " CurrentTime:" + strTime);
        // Only the hour parts are compared from here on, so 09:59 counts as hour 9 and minutes
        // never decide the slot.
        String[] arr_ts1 = string_transaction_starttime.split(":");
        String[] arr_et1 = string_transaction_endtime.split(":");
        String[] arr_ct1 = strTime.split(":");
        String str_ts = arr_ts1[0];
        String str_et = arr_et1[0];
        String str_ct = arr_ct1[0];
        int_ts = Integer.parseInt(str_ts);
        int_et = Integer.parseInt(str_et);
        int_ct = Integer.parseInt(str_ct);

        // walk the slots to find the one that contains the current hour
        int int_et_cur = int_et;
        String str_ts_sh = "", str_et_sh = "";
        // Example with start 08:00, end 20:00, interval 4 and current hour 9, which gives three
        // passes. Pass 0 finds 9 in [8,20), sets slot "1" and start "8:00", then moves the start
        // to 12 and writes the end "12:00". Later passes fail 9 ≥ 12, so "8:00 - 12:00" is shown.
        // At hour 13, pass 1 also matches and the result is slot "2", "12:00 - 16:00". The last
        // matching pass wins.
        for (int ij = 0; ij < int_Total_slots; ij++) {
            Log.i("Slot", "Slot:" + ij + " StartTime:" + int_ts + " EndTime:" + int_et_cur + " CurrentTime:" + int_ct);
            // A pass counts only once the current hour has reached the slot start. The inner test
            // then needs the hour to be below the slot end.
            if (int_ct > int_ts || int_ct == int_ts) {
                Log.i("", "Slot:" + ij + " ST:" + int_ts + " ET:" + int_et_cur + " CurrentTime:" + int_ct);
                if (int_ct < int_et_cur) {
                    int int_cs = ij + 1;
                    currentslotid = "" + int_cs;
                    string_transaction_slotid = "" + int_cs;
                    str_ts_sh = int_ts + ":" + "00";
                    str_et_sh = int_et_cur + ":" + "00";
                    Log.i("", "CurrentSlot:" + int_cs + " ST:" + str_ts_sh + " ET:" + str_et_sh + " CurrentTime:" + int_ct);
                }
                // The start moves on by one interval only while the current hour is within the
                // overall end. For hour 21 with end 20 nothing advances, slotid stays empty and no
                // slot is chosen.
                if (int_ct < int_et || int_ct == int_et) {
                    int_ts = int_ts + int_slotduration;
                    int_et_cur = int_ts + int_slotduration;
                    str_et_sh = int_ts + ":" + "00";
                }
            }
        }
        // If no pass matched, both bounds are still empty and the label reads "Slot Time:  - ".
        textView_startendtime.setText("Slot Time: " + str_ts_sh + " - " + str_et_sh);
        String str_ts_et = str_ts_sh + "-" + str_et_sh;

        textview_companyname.setText("Company :\n" + string_cname);
        textview_locationname.setText("Location :\n" + string_lname);
        textview_buildingname.setText("Building :\n" + string_bname);
        textview_floorname.setText("Floor :\n" + string_fname);
        textview_wingname.setText("Wing :\n" + string_wname);

        // string_transaction_date, with seconds, stamps the transaction. The date-only form keys
        // the logsheet marker that CheckLogsheet looks up.
        cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        string_transaction_date = sdf.format(cal.getTime());
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        string_transaction_date_logsheet = sdf1.format(cal.getTime());

        // A logsheet already stored for this GUID, equipment, day and slot means the slot is done,
        // so TimeExceeded shows a blocking notice. The rows below are still built behind it.
        if (db.CheckLogsheet(string_guid, string_equipmentid, string_transaction_date_logsheet, string_transaction_starttime, string_transaction_endtime, string_transaction_slotid) > 0) {
            TimeExceeded(string_transaction_starttime, string_transaction_endtime);
        }


        // Parameters come back in the order the table rows are built. That order becomes the row
        // index used by every later loop.
        equipmentparameter = db.iDate_GetEquipmentParameters(string_guid, string_templateid, string_equipmentid);
        temp_equipmentparameter.clear();
        equipmentsubparameter.clear();

        for (int ii = 0; ii < equipmentparameter.size(); ii++) {
            final GetList mGetList_prm = new GetList();
            GetList param = equipmentparameter.get(ii);
            // Appending here keeps weighDataList and pinWeightCheck at one entry per row, so index
            // i in them matches table child i.
            weighDataList.add(0.0);
            pinWeightCheck.add(false);

            String parameterid = "" + param.Get_Item_1();
            String parameterName = "" + param.Get_Item_2();
            String issubparameter = "" + param.Get_Item_3();
            String limittype = "" + param.Get_Item_4();
            String pclimit = "" + param.Get_Item_5();

            mGetList_prm.Set_Item_11(parameterid);
            mGetList_prm.Set_Item_12(parameterName);
            mGetList_prm.Set_Item_13(issubparameter);
            mGetList_prm.Set_Item_14(limittype);
            mGetList_prm.Set_Item_15(pclimit);

            // Each parameter's sub-parameters are fetched here. The same query runs again at
            // submit and must return the same rows in the same order, because the values are read
            // back by child index.
            equipmentsubparameter = db.iDate_GetSubParameters(string_guid, string_templateid, string_equipmentid, parameterid);
            mGetList_prm.Set_ParamList(equipmentsubparameter);
            temp_equipmentparameter.add(mGetList_prm);

            LayoutInflater inflater = LayoutInflater.from(iDate_EquipmentList.this);
            // Inflated without a parent and added to the table below, so table child i is
            // parameter i.
            equipmentparam_row = (TableRow) inflater.inflate(R.layout.layout_recycleritem, null);

            // The sub-parameter flag and the parameter id sit in TextViews inside the row. The
            // save handlers read them back from there instead of from the lists.
            TextView tv_isSubParameter = (TextView) equipmentparam_row.findViewById(R.id.isSubparameter);
            tv_isSubParameter.setText(issubparameter);
            TextView tv_parameter_name = (TextView) equipmentparam_row.findViewById(R.id.parameter_name);
            tv_parameter_name.setText(parameterName);

            TextView tv_parameter_limit = (TextView) equipmentparam_row.findViewById(R.id.parameter_limit);
            tv_parameter_limit.setText(pclimit);

            TextView tv_parameter_id = (TextView) equipmentparam_row.findViewById(R.id.parameter_id);
            tv_parameter_id.setText(parameterid);


            // Each row has its own value field, bin field, label and nested table. The listeners
            // below capture them as finals, so each listener touches only its own row.
            final EditText parametervalue = (EditText) equipmentparam_row.findViewById(R.id.parameter_value);
            final EditText Et_pin_weight = (EditText) equipmentparam_row.findViewById(R.id.Et_pin_weight);
            final ImageView Iv_refresh = (ImageView) equipmentparam_row.findViewById(R.id.Iv_refresh);
            final LinearLayout rt_params = (LinearLayout) equipmentparam_row.findViewById(R.id.rt_params);

            final TextView Tv_actualWeight = (TextView) equipmentparam_row.findViewById(R.id.Tv_actualWeight);
            final TableLayout subParameterTablelayout = (TableLayout) equipmentparam_row.findViewById(R.id.my_table);

            // Only the exact texts "True" and "False" pick a layout. Any other flag leaves the row
            // with its layout defaults and no sub-rows.
            if (issubparameter.equals("True")) {
                subParameterTablelayout.setVisibility(View.VISIBLE);
                tv_parameter_limit.setVisibility(View.INVISIBLE);
                parametervalue.setVisibility(View.INVISIBLE);
                Iv_refresh.setVisibility(View.INVISIBLE);
                Tv_actualWeight.setVisibility(View.GONE);
                Et_pin_weight.setVisibility(View.GONE);

                // One nested row per sub-parameter, seeded from item 4 of the query. Tapping the
                // value or its refresh icon asks the scale for a reading into that field.
                for (GetList param1 : equipmentsubparameter) {
                    final TableRow listitem_row = (TableRow) inflater.inflate(R.layout.list_item_subparameter, null);
                    String parameterid_sub = "" + param1.Get_Item_1();
                    String parameterName_sub = "" + param1.Get_Item_2();
                    String pcvalue_sub = "" + param1.Get_Item_4();
                    String pclimit_sub = "" + param1.Get_Item_5();
                    TextView sub_parameter_name = (TextView) listitem_row.findViewById(R.id.sub_parameter_name);
                    TextView sub_parameter_limit = (TextView) listitem_row.findViewById(R.id.sub_parameter_limit);
                    TextView sub_parameter_id = (TextView) listitem_row.findViewById(R.id.sub_parameter_id);
                    final EditText finalEt_subparam_value = (EditText) listitem_row.findViewById(R.id.sub_parameter_value);
                    ImageView Iv_Sub_refresh = (ImageView) listitem_row.findViewById(R.id.Iv_Sub_refresh);

                    sub_parameter_name.setText(parameterName_sub);
                    sub_parameter_limit.setText(pclimit_sub);
                    sub_parameter_id.setText(parameterid_sub);
                    finalEt_subparam_value.setText(pcvalue_sub);
                    subParameterTablelayout.addView(listitem_row);

                    finalEt_subparam_value.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBlue(finalEt_subparam_value);
                        }
                    });

                    Iv_Sub_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBlue(finalEt_subparam_value);
                        }
                    });
                }

            }

            if (issubparameter.equals("False")) {
                subParameterTablelayout.setVisibility(View.GONE);
                tv_parameter_limit.setVisibility(View.GONE);
                parametervalue.setVisibility(View.VISIBLE);
                Et_pin_weight.setVisibility(View.VISIBLE);
                Tv_actualWeight.setVisibility(View.VISIBLE);

                // The employee count row reuses the bin-weight field for the count and hides the
                // overall weight, its label and its refresh icon. As a result the count reaches
                // the XML as binweight.
                if (parameterName.equalsIgnoreCase("Count of Employees")) {
                    Et_pin_weight.setHint("Count");
                    Tv_actualWeight.setVisibility(View.GONE);
                    parametervalue.setVisibility(View.INVISIBLE);
                    Iv_refresh.setVisibility(View.INVISIBLE);
                }


                // Row colour follows the parameter name. The first two tests ignore case, the rest
                // need the exact spelling, and any other name keeps the layout's colour.
                if (parameterName.equalsIgnoreCase("Dry Waste")) {
                    rt_params.setBackgroundColor(ContextCompat.getColor(iDate_EquipmentList.this, R.color.dark_blue));
                } else if (parameterName.equalsIgnoreCase("Wet Waste")) {
                    rt_params.setBackgroundColor(ContextCompat.getColor(iDate_EquipmentList.this, R.color.dark_green));
                } else if (parameterName.equals("Sanitary Waste") || parameterName.equals("Solid Waste")) {
                    rt_params.setBackgroundColor(ContextCompat.getColor(iDate_EquipmentList.this, R.color.red));
                } else if (parameterName.equals("Sambar Waste")) {
                    rt_params.setBackgroundColor(ContextCompat.getColor(iDate_EquipmentList.this, R.color.soil_brown));
                } else if (parameterName.equals("Rejects")) {
                    rt_params.setBackgroundColor(ContextCompat.getColor(iDate_EquipmentList.this, R.color.black));
                }

            }


            equipmentparam_table.addView(equipmentparam_row);


            // Tapping the overall-weight field or its refresh icon starts a scale reading. The
            // reading is written into the field, and the field's watcher then updates the net
            // weight label.
            parametervalue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBlue(parametervalue);
                }
            });

            Iv_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBlue(parametervalue);
                }
            });


            // Both watchers write the same label, so whichever field changed last decides what it
            // shows.
            Et_pin_weight.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Net weight is overall minus bin, and it is shown only when both fields parse
                    // to values greater than 0. Example: 10.0 - 1.5 shows "8.5". A lone "." is not
                    // yet a number and changes nothing. With no bin weight the overall weight is
                    // shown, as the overall field's watcher does.
                    if ((parametervalue.getText().toString().length() > 0) && (editable.length() > 0)) {
                        try {
                            double overAllWeight = Double.parseDouble(parametervalue.getText().toString());
                            double binWeight = Double.parseDouble(editable.toString());

                            if (overAllWeight > 0 && binWeight > 0) {
                                String actualWeight = String.valueOf(overAllWeight - binWeight);
                                Tv_actualWeight.setText(actualWeight);
                            }
                        } catch (NumberFormatException e) {
                        }
                    } else {
                        Tv_actualWeight.setText(parametervalue.getText().toString());
                    }
                }
            });

            parametervalue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The same rule as the bin field, seen from the overall field: overall 12.5
                    // with bin 2 shows "10.5". If either value parses to 0 or less, the label
                    // keeps its old text. With the bin empty, the overall text is copied as is.
                    if ((Et_pin_weight.getText().toString().length() > 0) && (editable.length() > 0)) {

                        // A lone "." in either field is not yet a number and changes nothing.
                        try {
                            double overAllWeight = Double.parseDouble(editable.toString());
                            double binWeight = Double.parseDouble(Et_pin_weight.getText().toString());
                            if (overAllWeight > 0 && binWeight > 0) {
                                String actualWeight = String.valueOf(overAllWeight - binWeight);
                                Tv_actualWeight.setText(actualWeight);
                            }
                        } catch (NumberFormatException e) {
                        }

                    } else {
                        Tv_actualWeight.setText(editable.toString());
                    }
                }
            });
        }

        // Asked once on opening. If the user denies, the camera tap asks again through the same
        // method.
        requestCameraPermission();

        // A rule of -1 from the database means no photos for this GUID, so the camera is hidden
        // and signatureSaveDialog's minimum stays 0.
        if (int_ImageCountMand == -1) {
            imageView_camera.setVisibility(View.GONE);
        }

        // With permission the camera opens. Otherwise the permission is requested again and the
        // tap does nothing more.
        imageView_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsCameraPermission) {
                    selectImage();
                } else {
                    requestCameraPermission();
                }
            }
        });

        // Validates every row, then opens signatureSaveDialog or shows a toast. The checks read
        // the table's EditTexts, not the lists.
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isCountEmp = false;
                String isCountEmplname = "";
                // Rows are read by table child index, which matches the parameter order built in
                // onCreate. Each row overwrites isCountEmp and isCountEmplname, so after the loop
                // both reflect the last row alone.
                for (int i = 0; i < equipmentparameter.size(); i++) {
                    final TableRow EPrm_row = (TableRow) equipmentparam_table.getChildAt(i);
                    final EditText parametervalue = (EditText) EPrm_row.findViewById(R.id.parameter_value);
                    final EditText et_pin_weight = (EditText) EPrm_row.findViewById(R.id.Et_pin_weight);
                    final TextView tv_pname = (TextView) EPrm_row.findViewById(R.id.parameter_name);
                    String pcvalue = parametervalue.getText().toString().trim();
                    String pc_pweight = et_pin_weight.getText().toString().trim();

                    String pname = tv_pname.getText().toString().trim();
                    isCountEmplname = pname;
                    if (pname.equalsIgnoreCase("Count of Employees")) {
                        // A count row only sets the flag from whether a count was entered. It is
                        // skipped by the weight checks, so its weight flag is true.
                        if (pc_pweight.equals("")) {
                            isCountEmp = false;
                        } else {
                            isCountEmp = true;
                        }
                        pinWeightCheck.set(i, true);
                        continue;
                    }
                    // An empty or lone "." bin weight counts as 0, which makes the row pass both
                    // weight tests below.
                    if (pc_pweight.equals("") || pc_pweight.equals(".")) {
                        pc_pweight = "0";
                    }

                    // An empty or lone "." overall weight counts as 0 and clears isCountEmp. Any
                    // other text sets it.
                    if (pcvalue.equals("") || pcvalue.equals(".")) {
                        pcvalue = "0";
                        isCountEmp = false;
                    } else {
                        isCountEmp = true;
                    }


                    // A bin weight above 15 fails the row: 15 passes and 15.5 fails. A bin weight
                    // of 0 always passes.
                    if (Double.parseDouble(pc_pweight) != 0 && Double.parseDouble(pc_pweight) > 15.0) {
                        pinWeightCheck.set(i, false);
                    } else {
                        pinWeightCheck.set(i, true);
                    }
                    equipmentsubparameter.clear();

                    // The overall-versus-bin test runs when this row passed the check above. When
                    // both are above 0, the bin must be lighter than the overall weight. Example:
                    // overall 10 with bin 12 marks the row invalid.
                    if (pinWeightCheck.get(i)) {
                        double overAllWeight = Double.parseDouble(pcvalue);
                        double binWeight = Double.parseDouble(pc_pweight);
                        if (overAllWeight > 0 && binWeight > 0) {
                            pinWeightCheck.set(i, (binWeight < overAllWeight));
                        }
                    }
                }

                // Example: if the last row is "Count of Employees" and holds 25, the dialog opens
                // whatever the flags say. If the last row is a weight row holding 10 with bin 12,
                // its flag is false and the toast reads "Invalid Bin Weight". If that last row's
                // overall weight is empty, the "Invalid Weight Data." toast shows instead.
                if (isCountEmp) {
                    if (isCountEmplname.equalsIgnoreCase("Count of Employees")){
                        signatureSaveDialog();
                    }else if (!pinWeightCheck.contains(false)) {
                        signatureSaveDialog();
                    } else {
                        Toast.makeText(iDate_EquipmentList.this, "Invalid Bin Weight", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (isCountEmplname.equalsIgnoreCase("Count of Employees")){
                        Toast.makeText(iDate_EquipmentList.this, "Invalid Employee Count.", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(iDate_EquipmentList.this, "Invalid Weight Data.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Cancel leaves without saving or asking. The back key, by contrast, asks first and goes
        // to the scan screen.
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Turning the toggle off hides the table and Save and opens a signature dialog that
        // records the equipment as off. Turning it on shows the table and Save again.
        toggleButton_onoff.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on == false) {
                    equipmentparam_table.setVisibility(View.GONE);
                    button_save.setVisibility(View.GONE);
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // getCurrentFocus can be null when nothing holds focus. The catch then
                        // skips hiding the keyboard.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {

                    }

                    // A full-screen translucent dialog that reuses the save layout, with the
                    // remarks field shown.
                    alertDialog = new Dialog(iDate_EquipmentList.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    // setting custom layout to dialog
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.setContentView(R.layout.layout_save_logsheet);

                    final EditText editText_remarks = (EditText) alertDialog.findViewById(R.id.input_remarks);
                    editText_remarks.setVisibility(View.VISIBLE);
                    final EditText editText_spname = (EditText) alertDialog.findViewById(R.id.input_svname);
                    editText_spname.setText(string_transaction_spname);
                    final EditText editText_date = (EditText) alertDialog.findViewById(R.id.input_datetime);
                    editText_date.setText(string_transaction_date);
                    editText_date.setEnabled(false);
                    final ImageButton button_submit = (ImageButton) alertDialog.findViewById(R.id.button_submit);
                    final ImageButton button_cancel = (ImageButton) alertDialog.findViewById(R.id.button_cancel);
                    final ImageButton button_savesign = (ImageButton) alertDialog.findViewById(R.id.image_savesign);
                    button_savesign.setVisibility(View.INVISIBLE);
                    final ImageButton button_clearsign = (ImageButton) alertDialog.findViewById(R.id.image_clearsign);
                    button_clearsign.setVisibility(View.INVISIBLE);
                    mSignaturePad = (SignaturePad) alertDialog.findViewById(R.id.signature_pad);

                    // The main remarks text is copied here when the dialog opens, but submit
                    // replaces it with the dialog's own remarks field.
                    string_transaction_remarks = edittext_remarks.getText().toString().trim();
                    alertDialog.show();

                    button_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The pad's bitmap is stored as PNG in Base64. Base64.DEFAULT wraps
                            // lines, so the stored text contains line breaks.
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();
                            signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                            byte[] byteArray = bytes.toByteArray();
                            string_transaction_spsign = Base64.encodeToString(byteArray, Base64.DEFAULT);

                            temp_equipmentparameter.size();
                            String remarks = editText_remarks.getText().toString().trim();
                            string_transaction_remarks = remarks;
                            string_transaction_spname = editText_spname.getText().toString().trim();
                            ConnectivityManager cm =
                                    (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                            // The record is stored with status "off". This path builds no
                            // readings, so string_transaction_xmldata is passed as it stands,
                            // which is empty on a fresh screen.
                            db.Insert_EquipmentTransaction(string_transaction_companyid, string_transaction_companyname,
                                    string_transaction_locationid, string_transaction_locationname, string_transaction_buildingid, string_transaction_buildingname,
                                    string_transaction_floorid, string_transaction_floorname, string_transaction_wingid, string_transaction_wingname,
                                    string_transaction_auditid, string_transaction_auditname, string_transaction_sectorid, string_transaction_categoryid, string_transaction_categoryname,
                                    string_transaction_slotid, string_transaction_starttime, string_transaction_endtime, string_transaction_interval,
                                    string_transaction_deviceid, string_transaction_deviceguid, string_transaction_date,
                                    string_transaction_xmldata, string_transaction_userid, string_transaction_spsign,
                                    string_transaction_spname, remarks, string_transaction_imagename, string_templateid, string_equipmentid, "off");

                            // The logsheet marker is written in both save paths, so reopening this
                            // slot later makes CheckLogsheet report it as done.
                            db.Insert_LogsheetOffline(string_transaction_companyid, string_transaction_locationid, string_transaction_buildingid, string_transaction_floorid,
                                    string_transaction_wingid, string_transaction_auditid, string_transaction_sectorid, string_transaction_categoryid, string_transaction_date_logsheet,
                                    string_transaction_slotid, string_transaction_starttime, string_transaction_endtime, string_transaction_interval,
                                    string_transaction_userid, string_guid, string_equipmentid);

                            // With a connection, the off task sends the record and then opens the
                            // template screen. Without one, the screen goes there at once and the
                            // record stays in the database.
                            if (activeNetwork != null && activeNetwork.isConnected()) {
                                WebService_InsertLogsheetTransaction_off wst = new WebService_InsertLogsheetTransaction_off();
                                wst.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                            } else {
                                Intent i = new Intent(iDate_EquipmentList.this, iDate_EquipmentTemplate.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                            }
                        }
                    });
                    // Cancel undoes the off choice: the toggle is set back on, and the table and
                    // Save are shown again.
                    button_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            toggleButton_onoff.setToggleOn();
                            equipmentparam_table.setVisibility(View.VISIBLE);
                            button_save.setVisibility(View.VISIBLE);
                        }
                    });
                    // Save on the pad locks it against further strokes and hides Clear. Submit
                    // still reads whatever was drawn.
                    button_savesign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSignaturePad.setEnabled(false);
                            button_clearsign.setVisibility(View.INVISIBLE);
                            try {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                            } catch (Exception eww) {

                            }
                        }
                    });
                    button_clearsign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSignaturePad.clear();
                            button_savesign.setVisibility(View.INVISIBLE);
                            button_clearsign.setVisibility(View.INVISIBLE);
                        }
                    });

                    // Save and Clear appear only once drawing starts. Clearing hides both again.
                    mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
                        @Override
                        public void onStartSigning() {
                            button_savesign.setVisibility(View.VISIBLE);
                            button_clearsign.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSigned() {
                        }

                        @Override
                        public void onClear() {
                        }
                    });

                } else {
                    equipmentparam_table.setVisibility(View.VISIBLE);
                    button_save.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Returns the sum of weighDataList, adding entries in index order. An empty list gives 0.
     */
    private Double actualWeightCalculate() {
        double actualWeight = 0;
        for (int i = 0; i < weighDataList.size(); i++) {
            actualWeight = actualWeight + weighDataList.get(i);
        }
        return actualWeight;
    }

    /**
     * This field appears after onCreate in the source, but field initializers run at construction,
     * so the list exists before onCreate appends to it.
     */
    ArrayList<Double> weighDataList = new ArrayList<>();

    /**
     * Opens the signature dialog only when enough photos were taken. Its submit builds the XML
     * from the table, stores the transaction, images and logsheet marker, and sends them when
     * online.
     */
    private void signatureSaveDialog() {
        int int_imagemin = 0;
        // Only rules 1 and 2 set a minimum. A rule of -1, 0 or any other value leaves the minimum
        // at 0, so the photo check passes.
        if (int_ImageCountMand == 1) {
            int_imagemin = 1;
        }
        if (int_ImageCountMand == 2) {
            int_imagemin = 2;
        }
        // Example: rule 2 with one photo fails this test, and the toast asks for a minimum of 2
        // Images.
        if (int_imagecount >= int_imagemin) {

            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {

            }

            alertDialog = new Dialog(iDate_EquipmentList.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            // setting custom layout to dialog
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.layout_save_logsheet);

            final EditText editText_spname = (EditText) alertDialog.findViewById(R.id.input_svname);
            editText_spname.setText(string_transaction_spname);
            final EditText editText_date = (EditText) alertDialog.findViewById(R.id.input_datetime);
            editText_date.setText(string_transaction_date);
            editText_date.setEnabled(false);

            final ImageButton button_submit = (ImageButton) alertDialog.findViewById(R.id.button_submit);
            final ImageButton button_cancel = (ImageButton) alertDialog.findViewById(R.id.button_cancel);
            final ImageButton button_savesign = (ImageButton) alertDialog.findViewById(R.id.image_savesign);
            button_savesign.setVisibility(View.INVISIBLE);
            final ImageButton button_clearsign = (ImageButton) alertDialog.findViewById(R.id.image_clearsign);
            button_clearsign.setVisibility(View.INVISIBLE);
            mSignaturePad = (SignaturePad) alertDialog.findViewById(R.id.signature_pad);

            // Remarks from the main screen are taken when the dialog opens. Text typed into them
            // after that is not saved.
            string_transaction_remarks = edittext_remarks.getText().toString().trim();

            alertDialog.show();

            button_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();
                    signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    byte[] byteArray = bytes.toByteArray();
                    string_transaction_spsign = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    string_transaction_spname = editText_spname.getText().toString().trim();
                    temp_equipmentparameter.size();
                    String str_xmldata = "";
                    // Walks the table by child index in parameter order. Each row adds one
                    // logsheet element to str_xmldata, or one per sub-parameter.
                    for (int i = 0; i < equipmentparameter.size(); i++) {
                        final TableRow EPrm_row = (TableRow) equipmentparam_table.getChildAt(i);
                        final TextView tv_pid = (TextView) EPrm_row.findViewById(R.id.parameter_id);

                        final TextView tv_isSubParameter = (TextView) EPrm_row.findViewById(R.id.isSubparameter);
                        final EditText parametervalue = (EditText) EPrm_row.findViewById(R.id.parameter_value);
                        final EditText et_pin_weight = (EditText) EPrm_row.findViewById(R.id.Et_pin_weight);

                        TextView tv_pname = (TextView) EPrm_row.findViewById(R.id.parameter_name);
                        final TextView tv_actualWeight = (TextView) EPrm_row.findViewById(R.id.Tv_actualWeight);

                        final TableLayout subparamrowitem = (TableLayout) EPrm_row.findViewById(R.id.my_table);

                        String pid = tv_pid.getText().toString().trim();
                        String pcvalue = parametervalue.getText().toString().trim();
                        String str_par_issub = tv_isSubParameter.getText().toString();
                        String pname = tv_pname.getText().toString().trim();
                        String p_actualweight = et_pin_weight.getText().toString().trim();
                        equipmentsubparameter.clear();

                        if (str_par_issub.equals("True")) {
                            // The sub-parameter list is queried again for this row's id so that
                            // its count matches the nested rows. Child j of the nested table must
                            // be sub-parameter j.
                            equipmentsubparameter = db.iDate_GetSubParameters(string_guid, string_templateid, string_equipmentid, pid);
                            String str_issub_data = "";
                            for (int j = 0; j < equipmentsubparameter.size(); j++) {
                                final TableRow SP_row = (TableRow) subparamrowitem.getChildAt(j);
                                TextView sub_parameter_id = (TextView) SP_row.findViewById(R.id.sub_parameter_id);
                                EditText sub_parameter_value = (EditText) SP_row.findViewById(R.id.sub_parameter_value);
                                TextView tv_sub_pname = (TextView) SP_row.findViewById(R.id.sub_parameter_name);
                                String pidsub = sub_parameter_id.getText().toString();
                                String pcvaluesub = sub_parameter_value.getText().toString();
                                String pnamesub = tv_sub_pname.getText().toString().trim();
                                // One element per sub-parameter. readings is the nested field's
                                // text as typed, equiplimitid is 0 and no weights are sent. Values
                                // go between the quotes exactly as they are.
                                String sub_param_data = ("<logsheet equiptemplateid=\"" + string_templateid + "\" equipnameid=\"" + string_equipmentid + "\" equipparamid=\"" + pid + "\" equipsubparamid=\"" + pidsub
                                        + "\" equiplimitid=\"0\" readings=\"" + pcvaluesub + "\"/>");
                                str_issub_data = str_issub_data + sub_param_data;
                                if (pcvaluesub != null && pcvaluesub.length() != 0) {

                                }
                            }
                            str_xmldata = str_xmldata + str_issub_data;

                        } else {
                            // empty fields, or a lone ".", count as 0, as in the save check
                            double pinWeight = p_actualweight.isEmpty() || p_actualweight.equals(".") ? 0 : Double.parseDouble(p_actualweight);
                            double pvalue = pcvalue.isEmpty() || pcvalue.equals(".") ? 0 : Double.parseDouble(pcvalue);
                            // readings takes the net weight label, while binweight and
                            // overallweight take the parsed fields. Example: overall 10 and bin
                            // 1.5 give readings="8.5" binweight="1.5" overallweight="10.0". For
                            // the count row the label holds the empty overall text, so a count of
                            // 25 travels as binweight="25.0" with empty readings.
                            pcvalue = tv_actualWeight.getText().toString().trim();
                            String str_sub_param_data = ("<logsheet equiptemplateid=\"" + string_templateid + "\" equipnameid=\"" + string_equipmentid + "\" equipparamid=\"" + pid + "\" equipsubparamid=\"0\" equiplimitid=\"0\" readings=\"" + pcvalue + "\" binweight=\"" + pinWeight + "\" overallweight=\"" + pvalue + "\"/>");
                            str_xmldata = str_xmldata + str_sub_param_data;
                        }


                        if (pcvalue != null && pcvalue.length() != 0) {

                        }
                    }
                    ConnectivityManager cm =
                            (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                    // The elements are wrapped in one root element. An empty table gives
                    // "<root></root>".
                    string_transaction_xmldata = "<root>" + str_xmldata + "</root>";
                    Log.i("XML", "Logsheet : " + string_transaction_xmldata);


                    // Image text of 50 characters or fewer counts as no images, and the image name
                    // list stays empty.
                    if (string_multiple_imagebase64.length() > 50) {
                        // split drops the trailing empty piece after the last "#", so two photos
                        // give two pieces.
                        String[] arr_image = string_multiple_imagebase64.split("#");
                        for (String currentImageBase : arr_image) {
                            // Each photo gets a random name, used both as its file name and its
                            // key, and is stored with the transaction's device GUID. When online,
                            // one upload task is started per photo.
                            UUID uuid = UUID.randomUUID();
                            String filename = uuid.toString();
                            string_multiple_imagename = string_multiple_imagename + filename + "#";
                            db.Insert_EquipmentImage(filename, currentImageBase, filename, string_transaction_deviceguid);
                            if (activeNetwork != null && activeNetwork.isConnected()) {
                                WebService_LogsheetImage wsl = new WebService_LogsheetImage();
                                wsl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                            }
                        }
                    }
                    // Names build up as "name#" per photo, so two photos give the form "a#b#".
                    string_transaction_imagename = string_multiple_imagename;

                    // Stored with status "on" and the full XML. string_transaction_remarks holds
                    // the main-screen remarks taken when the dialog opened.
                    db.Insert_EquipmentTransaction(string_transaction_companyid, string_transaction_companyname,
                            string_transaction_locationid, string_transaction_locationname, string_transaction_buildingid, string_transaction_buildingname,
                            string_transaction_floorid, string_transaction_floorname, string_transaction_wingid, string_transaction_wingname,
                            string_transaction_auditid, string_transaction_auditname, string_transaction_sectorid, string_transaction_categoryid, string_transaction_categoryname,
                            string_transaction_slotid, string_transaction_starttime, string_transaction_endtime, string_transaction_interval,
                            string_transaction_deviceid, string_transaction_deviceguid, string_transaction_date,
                            string_transaction_xmldata, string_transaction_userid, string_transaction_spsign,
                            string_transaction_spname, string_transaction_remarks, string_transaction_imagename, string_templateid, string_equipmentid, "on");

                    db.Insert_LogsheetOffline(string_transaction_companyid, string_transaction_locationid, string_transaction_buildingid, string_transaction_floorid,
                            string_transaction_wingid, string_transaction_auditid, string_transaction_sectorid, string_transaction_categoryid, string_transaction_date_logsheet,
                            string_transaction_slotid, string_transaction_starttime, string_transaction_endtime, string_transaction_interval,
                            string_transaction_userid, string_guid, string_equipmentid);

                    // Online, the task submits and the screen finishes when the task ends.
                    // Offline, the screen finishes now and the stored rows stay in the database.
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        WebService_InsertLogsheetTransaction wst = new WebService_InsertLogsheetTransaction();
                        wst.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    } else {
                        finish();
                    }
                }
            });
            // Cancel only closes the dialog. The entered values, signature-free state and photos
            // stay for another try.
            button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            button_savesign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSignaturePad.setEnabled(false);
                    button_clearsign.setVisibility(View.INVISIBLE);
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception eww) {

                    }
                }
            });
            button_clearsign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSignaturePad.clear();
                    button_savesign.setVisibility(View.INVISIBLE);
                    button_clearsign.setVisibility(View.INVISIBLE);
                }
            });

            mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
                @Override
                public void onStartSigning() {
                    button_savesign.setVisibility(View.VISIBLE);
                    button_clearsign.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSigned() {
                }

                @Override
                public void onClear() {
                }
            });
        } else {
            if (int_imagemin > 0) {
                Toast.makeText(iDate_EquipmentList.this, "Capture Minimum of " + int_imagemin + " Images", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(iDate_EquipmentList.this, "Capture Minimum of " + int_imagemin + " Image", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * A blocking notice for a slot already stored: back and outside taps cannot dismiss it. Ok
     * opens the template screen with CLEAR_TOP, which closes this screen if a template screen is
     * below it in the stack.
     */
    protected void TimeExceeded(String st, String et) {

        new AlertDialog.Builder(iDate_EquipmentList.this, AlertDialog.THEME_HOLO_LIGHT).setTitle("Sorry!").setMessage("Logsheet Already been Submitted for this Slot").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(iDate_EquipmentList.this, iDate_EquipmentTemplate.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }).show().setCancelable(false);

    }

    /**
     * Without an output URI the camera returns only a small bitmap in the "data" extra, which
     * onCaptureImageResult reads.
     */
    public void selectImage() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Only successful camera results are handled. A cancelled capture changes nothing, and the
     * return from app settings is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_CAMERA) {
                if (requestCode == REQUEST_CAMERA) {
                    onCaptureImageResult(data);
                }
            }
        }
    }


    @SuppressWarnings("unused")
    private void onCaptureImageResult(Intent data) {
        // The thumbnail is compressed as JPEG at quality 90, Base64-encoded and appended with "#".
        // The preview shows the latest photo and the count rises by one.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        byte[] byteArray = bytes.toByteArray();
        string_imagebase64 = "";
        string_imagebase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
        string_multiple_imagebase64 = string_multiple_imagebase64 + string_imagebase64 + "#";


        imageView_camera.setImageBitmap(thumbnail);
        int_imagecount++;
    }

    /**
     * Scales the image so its longer side equals maxImageSize, keeping the aspect ratio and
     * enlarging small images too. Example: 4000x3000 at 1000 gives 1000x750, and 500x250 at 1000
     * gives 1000x500. If a side still exceeds 2048, which needs maxImageSize above 2048, the
     * result is a 2048x2048 square: 3000x1500 at 3000 keeps 3000x1500 after the ratio, then
     * becomes 2048x2048.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize,
                                   boolean filter) {
        float ratio = Math.min(maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());
        float maxwidth = Math.round((float) 2048);
        int W = Math.round(maxwidth);
        float maxheight = Math.round((float) 2048);
        int H = Math.round(maxheight);
        if (width > 2048 || height > 2048) {
            return Bitmap.createScaledBitmap(realImage, W, H,
                    filter);
        } else {
            return Bitmap.createScaledBitmap(realImage, width,
                    height, filter);
        }
    }


    /**
     * Back is consumed here and routed to a confirm dialog. Other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByBackKey();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Yes opens the scan screen with CLEAR_TOP and finishes this one, dropping the entry. No just
     * closes the dialog.
     */
    protected void exitByBackKey() {
        new AlertDialog.Builder(iDate_EquipmentList.this, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("Do you really want to cancel this Logsheet Entry?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(iDate_EquipmentList.this, iDate_Scan.class);

                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })

                .show();

    }


    /**
     * Dexter checks the camera permission. A grant sets IsCameraPermission, and any denial,
     * permanent or not, shows the settings dialog. When a rationale is due, the request goes ahead
     * without showing one.
     */
    private void requestCameraPermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        IsCameraPermission = true;
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            // open device settings when the permission is
                            // denied permanently
                            showSettingsDialog();
                        } else {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Offers the app settings page. Cancelling leaves IsCameraPermission false, so the next camera
     * tap asks again.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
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

    // navigating user to app settings
    private void openSettings() {
        // Opens this app's details page in system settings. Its result code 101 is not handled on
        // return.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }


    // Method of Weighing Machine Integration


    private BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();

    private ArrayList<String> SelectedDeviceName = new ArrayList<String>();
    private ArrayList<String> SelectedDeviceAddress = new ArrayList<String>();

    /**
     * Static, so all instances share it. callBlue sets it before any socket is created.
     */
    private static UUID BTMODULEUUID;

    private ArrayList<String> list = new ArrayList<String>();
    int Port = 0;
    private BluetoothAdapter btAdapter = null;
    private BluetoothDevice mmDevice = null;
    /**
     * mmSocket is the live connection shared by callBlue's threads, GetWeightData, onResume and
     * onDestroy. Each callBlue closes the previous socket before opening a new one.
     */
    private BluetoothSocket mmSocket = null;
    BluetoothSocket tempSocet = null;
    int CallTest = 0;

    /**
     * Looks among the bonded Bluetooth devices for the scale by its exact name, connects to it,
     * then takes one reading into the given field, on a thread of its own. Both lists are fields and are never cleared, so
     * they grow on every call. MAC_ADDRESS keeps the last match and stays set for later calls.
     */
    private void callBlue(final EditText _text) {
        BTMODULEUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter and a disabled one both give the same toast.
        if (btAdapter == null) {
            Toast.makeText(iDate_EquipmentList.this, "Please enable the bluetooth", Toast.LENGTH_LONG).show();
        } else if (btAdapter.isEnabled() != true) {
            Toast.makeText(iDate_EquipmentList.this, "Please enable the bluetooth", Toast.LENGTH_LONG).show();
        } else {
            // Bonded devices are read from bAdapter, the adapter taken when the activity was
            // constructed. btAdapter, fetched again above, is used for the enabled check and the
            // remote device.
            Set<BluetoothDevice> pairedDevices = bAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice bt : pairedDevices) {
                    devicename = bt.getName();
                    macAddress = bt.getAddress();
                    SelectedDeviceName.add(devicename);
                    SelectedDeviceAddress.add(macAddress);

                }

                for (int i = 0; i < SelectedDeviceName.size(); i++) {
                    if (SelectedDeviceName.get(i).equals("ESSAE WS:00")) {
                        MAC_ADDRESS = SelectedDeviceAddress.get(i);
                        System.out.println("deviceaddress" + MAC_ADDRESS);
                    }
                }

                if (MAC_ADDRESS != null) {
                    mmDevice = btAdapter.getRemoteDevice(MAC_ADDRESS);
                    // The connection and the reading wait on the scale, so they run off the UI
                    // thread; the reading is shown on it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // tempSocet is created through the public API, but only its remote
                                // device is used. socketConnection returns a socket on channel 1
                                // of that device.
                                tempSocet = mmDevice.createRfcommSocketToServiceRecord(BTMODULEUUID);
                                if (mmSocket != null) {
                                    mmSocket.close();
                                }
                                // The channel-1 socket replaces the shared one before connecting.
                                // connect blocks this worker thread until it succeeds or fails.
                                mmSocket = socketConnection(tempSocet);
                                mmSocket.connect();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(iDate_EquipmentList.this, "BT CONNECTED", Toast.LENGTH_LONG).show();
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                                // On a failed connect, one more attempt is made with a fresh socket for
                                // the same device. A second failure is logged and no reading is
                                // taken, so the field keeps its value.
                                try {
                                    if (mmSocket != null) {
                                        mmSocket.close();
                                    }
                                    mmSocket = socketConnection(tempSocet);
                                    mmSocket.connect();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                    return;
                                }
                            }
                            // Reached after either connect succeeds. The reading then runs on this
                            // same worker thread.
                            GetWeightData(_text);
                        }
                    }).start();
                } else {
                    Toast.makeText(iDate_EquipmentList.this, "Please pair device with weight machine", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(iDate_EquipmentList.this, "Please pair device with weight machine", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * The socket is closed when the activity is destroyed. A failed close is only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mmSocket != null) {
                mmSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * On every resume after a scale was found, the open socket is closed. The next tap reconnects
     * through callBlue.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MAC_ADDRESS != null) {
            try {
                if (mmSocket != null) {
                    mmSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests one reading from the connected scale and writes the parsed weight into the given
     * field, on the UI thread. A "Fail" reply and an unrecognised reply both write "0.0". It runs on
     * callBlue's thread, as the read blocks until the scale answers.
     */
    private void GetWeightData(EditText _text) {
        System.out.println("Data");
        // request a reading from the scale
        char request[] = new char[1];
        // A one-byte request. OutputStream.write(int) sends only its low eight bits.
        request[0] = 0x05;
        OutputStream tmpOut = null;
        try {
            tmpOut = mmSocket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            tmpOut.write(request[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // One read call takes a single packet of at most 20 bytes. A reply split across packets is
        // only partly seen. The read blocks the calling thread, callBlue's own, until data arrives.
        byte[] buffer = new byte[20];
        int bytes = 0;
        try {
            bytes = mmSocket.getInputStream().read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            // No reading came: the field keeps its value rather than showing 0.0.
            return;
        }
        try {
            tmpOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only the bytes actually read are decoded. The rest of the 20-byte buffer is ignored.
        byte receivedata[] = new byte[bytes];
        System.arraycopy(buffer, 0, receivedata, 0, bytes);
        String data = null;
        try {
            // Bytes are decoded as UTF-8. A reply cut in the middle of a character decodes with a
            // replacement character.
            data = new String(receivedata, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (data != null) {
            String finalData = data;
            // Text after the first carriage return is dropped, so "12.50kg\r\n" becomes "12.50kg".
            if (finalData.contains("\r")) {
                String[] read = finalData.split("\r");
                finalData = read[0];
            }
            if (finalData.equals("Fail")) {
                Log.e("BlueToothResult", "Fail");
                showReading(_text, "0.0");
            } else {
                String[] splitData;
                String dataValue = null;
                Log.e("BlueToothResult", "Sucess");
                Log.e("BlueToothData", finalData);
                // "kg" is stripped before "k", so "12.50kg" leaves no stray "g". A reply with "."
                // but no "k" sets no value, and the field is left as it is.
                if (finalData.contains("kg") || finalData.contains("k") || finalData.contains(".")) {
                    if (finalData.contains("kg")) {
                        dataValue = finalData.replaceAll("kg", "");

                    } else if (finalData.contains("k")) {
                        dataValue = finalData.replaceAll("k", "");
                    }
                    if (dataValue != null) {
                        // The value is split on the decimal point. If the part after it is a
                        // single space, only the whole-number part is kept. Otherwise the full
                        // trimmed value is used. Example: "12. " gives "12", "12.50" gives "12.50",
                        // and "12" gives "12".
                        splitData = dataValue.split("\\.");
                        String wholePart = splitData[0];
                        String decimalPart = splitData.length > 1 ? splitData[1] : "";
                        if (decimalPart.equals(" ")) {
                            readweight = wholePart.trim();
                        } else {
                            readweight = dataValue.trim();
                        }
                        showReading(_text, readweight);
                    }
                } else {
                    showReading(_text, "0.0");
                }
            }
        }
    }

    /**
     * Shows a scale reading in the field; GetWeightData runs off the UI thread.
     */
    private void showReading(final EditText _text, final String reading) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _text.setText(reading);
            }
        });
    }

    /**
     * Posts the last scale reading as a single "Weight" datastream with status true to the entity
     * path for aEntityId. The progress dialog closes on any reply or failure, and the reply is
     * only logged.
     */
    public void sendPostData() {
        progress = new ProgressDialog(iDate_EquipmentList.this);
        progress.setMessage("Loading");
        progress.show();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new BasicAuthInterceptor(iDate_EquipmentList.this))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://test.telemetry-host.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        ApiCall apiService = retrofit.create(ApiCall.class);
        String aUrl = "https://test.telemetry-host.example/cognito/entitycore/" + aEntityId;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("entityid", "");
            jsonObject.put("entityName", "");
            jsonObject.put("entityTag", "");
            jsonObject.put("gatewayid", "");
            jsonObject.put("status", true);

            JSONArray jsonArray = new JSONArray();

            JSONObject job = new JSONObject();
            job.put("name", "Weight");
            // When no reading has been taken, readweight is null and org.json leaves the value key
            // out of this entry.
            job.put("value", readweight);
            job.put("units", "");
            job.put("ContentFormat", "");
            job.put("type", "");
            job.put("Number", "");
            jsonArray.put(job);

            jsonObject.put("datastreams", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("jsonObject", jsonObject.toString());
        apiService.postData(aUrl, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())).enqueue(new retrofit2.Callback<ResponseModel.Success>() {
            @Override
            public void onResponse(Call<ResponseModel.Success> call, Response<ResponseModel.Success> response) {
                Log.e("PersonCreate_RESPONSE", response.toString());
                ResponseModel.Success sucessResponse = response.body();
                if (sucessResponse != null) {
                    if (sucessResponse.getStatus() != null) {
                        if (progress != null)
                            progress.dismiss();
                    } else {
                        if (progress != null)
                            progress.dismiss();
                    }
                } else {
                    if (progress != null)
                        progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel.Success> call, Throwable t) {
                if (progress != null)
                    progress.dismiss();
            }
        });
    }

    /**
     * Posts one weight under the given name in kilograms, plus the company, location, building and
     * wing ids and names, with status false. Floor is not included. Reply handling matches
     * sendPostData.
     */
    private void savePostData(String refdata, String paramname) {
        progress = new ProgressDialog(iDate_EquipmentList.this);
        progress.setMessage("Loading");
        progress.show();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new BasicAuthInterceptor(iDate_EquipmentList.this))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://node1.telemetry-host.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        ApiCall apiService = retrofit.create(ApiCall.class);
        String postPassUrl = "https://node1.telemetry-host.example/cognito/entitycore/" + aEntityId;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("entityid", "");
            jsonObject.put("entityName", "");
            jsonObject.put("entityTag", "");
            jsonObject.put("gatewayid", "");
            jsonObject.put("status", false);

            JSONArray jsonArray = new JSONArray();

            JSONObject weightObject = new JSONObject();
            weightObject.put("name", paramname);
            weightObject.put("value", refdata);
            weightObject.put("units", "Kg");
            weightObject.put("type", "Number");

            JSONObject compIdObject = new JSONObject();
            compIdObject.put("name", "company_id");
            compIdObject.put("value", string_transaction_companyid);
            compIdObject.put("units", "");
            compIdObject.put("type", "String");

            JSONObject compNameObject = new JSONObject();
            compNameObject.put("name", "company_name");
            compNameObject.put("value", string_transaction_companyname);
            compNameObject.put("units", "");
            compNameObject.put("type", "String");

            JSONObject locIdObject = new JSONObject();
            locIdObject.put("name", "loaction_id");
            locIdObject.put("value", string_transaction_locationid);
            locIdObject.put("units", "");
            locIdObject.put("type", "String");

            JSONObject locNameObject = new JSONObject();
            locNameObject.put("name", "location_name");
            locNameObject.put("value", string_transaction_locationname);
            locNameObject.put("units", "");
            locNameObject.put("type", "String");

            JSONObject buildingIdObject = new JSONObject();
            buildingIdObject.put("name", "building_id");
            buildingIdObject.put("value", string_transaction_buildingid);
            buildingIdObject.put("units", "");
            buildingIdObject.put("type", "String");

            JSONObject buildingNameObject = new JSONObject();
            buildingNameObject.put("name", "building_name");
            buildingNameObject.put("value", string_transaction_buildingname);
            buildingNameObject.put("units", "");
            buildingNameObject.put("type", "String");


            JSONObject winIdObject = new JSONObject();
            winIdObject.put("name", "wingid");
            winIdObject.put("value", string_transaction_wingid);
            winIdObject.put("units", "");
            winIdObject.put("type", "String");

            JSONObject winNameObject = new JSONObject();
            winNameObject.put("name", "wing_name");
            winNameObject.put("value", string_transaction_wingname);
            winNameObject.put("units", "");
            winNameObject.put("type", "String");

            // Datastreams are sent in this order: the weight first, then the location pairs.
            jsonArray.put(weightObject);
            jsonArray.put(compIdObject);
            jsonArray.put(compNameObject);
            jsonArray.put(locIdObject);
            jsonArray.put(locNameObject);
            jsonArray.put(buildingIdObject);
            jsonArray.put(buildingNameObject);
            jsonArray.put(winIdObject);
            jsonArray.put(winNameObject);

            jsonObject.put("datastreams", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("postPassUrl", postPassUrl);
        Log.e("jsonObject", jsonObject.toString());
        apiService.postData(postPassUrl, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())).enqueue(new retrofit2.Callback<ResponseModel.Success>() {
            @Override
            public void onResponse(Call<ResponseModel.Success> call, Response<ResponseModel.Success> response) {
                Log.e("PersonCreate_RESPONSE", response.toString());
                ResponseModel.Success sucessResponse = response.body();
                if (sucessResponse != null) {
                    if (sucessResponse.getStatus() != null) {
                        if (progress != null)
                            progress.dismiss();
                    } else {
                        if (progress != null)
                            progress.dismiss();
                    }
                } else {
                    if (progress != null)
                        progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel.Success> call, Throwable t) {
                if (progress != null)
                    progress.dismiss();
            }
        });
    }

    /**
     * Assigned by sendPostData and savePostData and dismissed by their callbacks.
     */
    private ProgressDialog progress;


    // opens an RFCOMM socket on channel 1 through the hidden createRfcommSocket method
    private BluetoothSocket socketConnection(BluetoothSocket tempSocket) {
        // The socket passed in serves only to reach its remote device.
        BluetoothSocket sockTest = tempSocket;
        Class<?> clazz = sockTest.getRemoteDevice().getClass();
        Class<?>[] paramTypes = new Class<?>[]{Integer.TYPE};
        Method m = null;
        try {
            // createRfcommSocket is looked up by name on the device object's runtime class, with a
            // single int parameter.
            m = clazz.getMethod("createRfcommSocket", paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        Object[] params = new Object[]{Integer.valueOf(1)};
        try {
            // Channel 1 is passed as the argument. If invoke throws either caught exception, the
            // socket passed in is returned unchanged.
            sockTest = (BluetoothSocket) m.invoke(sockTest.getRemoteDevice(), params);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return sockTest;
    }


    /**
     * Sends an "off" record through the SOAP method InsertOFFEquipments and, on success, deletes
     * the local transaction. The screen then goes to the template screen whatever the outcome.
     */
    public class WebService_InsertLogsheetTransaction_off extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Hashtable rejects null values, so every transaction field must be non-null when this
            // task runs.
            Hashtable<String, String> hashtable = new Hashtable<String, String>();
            hashtable.put("userID", "");
            hashtable.clear();
            String data = "";
            // The 21 names pair by position with the 21 values below. Changing one array without
            // the other shifts every pair.
            String[] data_name = {"companyid", "locationid", "sectorid", "auditid", "datetime", "categoryid", "remarks", "uploadfilename",
                    "spname", "supsign", "deviceID", "deviceguid", "userid", "slotid", "starttime", "endtime", "timeinterval", "buildingid", "floorid", "wingid", "equipementId"};
            String[] raw_data = {string_transaction_companyid, string_transaction_locationid, string_transaction_sectorid, string_transaction_auditid, string_transaction_date,
                    string_transaction_categoryid, string_transaction_remarks, string_transaction_imagename, string_transaction_spname, string_transaction_spsign, string_transaction_deviceid, string_transaction_deviceguid,
                    string_transaction_userid, string_transaction_slotid, string_transaction_starttime, string_transaction_endtime, string_transaction_interval, string_transaction_buildingid,
                    string_transaction_floorid, string_transaction_wingid, string_equipmentid};
            for (int k = 0; k < data_name.length; k++) {
                hashtable.put(data_name[k], raw_data[k]);
                Log.i("Data Sent", data_name[k] + " : " + raw_data[k]);
            }
            try {
                NetworkCall networkCall = new NetworkCall(iDate_EquipmentList.this);

                // NetworkCall posts the table as the parameters of InsertOFFEquipments, and the
                // reply is read as a JSON array.
                data = networkCall.postDataToSOAPService(hashtable, "InsertOFFEquipments");
                Log.i("data", "InsertOFFEquipments:" + data);
                JSONArray jArray = new JSONArray(data);

                // Each pass reads element 0, so only the first reply entry decides. A reply that
                // is not a JSON array, or that lacks these keys, is swallowed and the local row
                // stays.
                for (int i = 0; i < jArray.length(); i++) {

                    String str_status = jArray.getJSONObject(0).getString("Status");
                    String str_deviceguid = jArray.getJSONObject(0).getString("DeviceGUID");
                    // This reply marks success with a Status of "True", while the on-path reply
                    // uses a status of "1".
                    if (str_status.equals("True")) {
                        db.iDate_DeleteLogsheetTransaction(str_deviceguid);
                    }

                }

            } catch (Exception e) {
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            Intent i = new Intent(iDate_EquipmentList.this, iDate_EquipmentTemplate.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    /**
     * Submits the full "on" record with its XML through WebService.WebService_Submit_Logsheet and
     * deletes the local transaction when the reply reports success. The screen finishes afterwards
     * in either case.
     */
    public class WebService_InsertLogsheetTransaction extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            Hashtable<String, String> hashtable = new Hashtable<String, String>();
            hashtable.put("userID", "");
            hashtable.clear();
            String data = "";
            String[] data_name = {"companyid", "locationid", "buildingid", "floorid", "wingid", "sectorid", "auditid",
                    "categoryid", "slotid", "starttime", "endtime", "timeinterval", "deviceid", "deviceguid", "transactiondate", "XMLIs", "userid", "spsign", "spname", "remarks", "images"};
            String[] raw_data = {string_transaction_companyid, string_transaction_locationid, string_transaction_buildingid,
                    string_transaction_floorid, string_transaction_wingid, string_transaction_sectorid, string_transaction_auditid,
                    string_transaction_categoryid, string_transaction_slotid, string_transaction_starttime, string_transaction_endtime, string_transaction_interval,
                    string_transaction_deviceid, string_transaction_deviceguid, string_transaction_date, string_transaction_xmldata,
                    string_transaction_userid, string_transaction_spsign, string_transaction_spname, string_transaction_remarks, string_transaction_imagename};
            for (int k = 0; k < data_name.length; k++) {
                hashtable.put(data_name[k], raw_data[k]);
                Log.i("Data Sent", data_name[k] + " : " + raw_data[k]);
            }
            try {
                // The ids, slot and user id must parse as integers. A NumberFormatException lands
                // in the catch below, nothing is sent and the local row stays.
                data = WebService.WebService_Submit_Logsheet(Integer.parseInt(string_transaction_companyid), Integer.parseInt(string_transaction_locationid),
                        Integer.parseInt(string_transaction_buildingid),
                        Integer.parseInt(string_transaction_floorid), Integer.parseInt(string_transaction_wingid),
                        Integer.parseInt(string_transaction_sectorid), Integer.parseInt(string_transaction_auditid),
                        Integer.parseInt(string_transaction_categoryid), Integer.parseInt(string_transaction_slotid),
                        string_transaction_starttime, string_transaction_endtime, string_transaction_interval,
                        string_transaction_deviceid, string_transaction_deviceguid, string_transaction_date, string_transaction_xmldata,
                        Integer.parseInt(string_transaction_userid), string_transaction_spsign, string_transaction_spname,
                        string_transaction_remarks, string_transaction_imagename);
                Log.i("data", "InsertLogsheetTransaction:" + data);
                JSONArray jArray = new JSONArray(data);

                for (int i = 0; i < jArray.length(); i++) {

                    // Success here is a "status" of "1" on element 0, with the device GUID under
                    // "deviceguid".
                    String str_status = jArray.getJSONObject(0).getString("status");
                    String str_deviceguid = jArray.getJSONObject(0).getString("deviceguid");
                    if (str_status.equals("1")) {
                        db.iDate_DeleteLogsheetTransaction(str_deviceguid);
                    }

                }

            } catch (Exception e) {
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            finish();
        }
    }

    /**
     * Uploads one stored image through the SOAP method uploadlogsheetimages and deletes it locally
     * when the reply reports success. One task runs per photo, and each takes whatever row
     * iDate_GetEquipmentImage returns when it runs.
     */
    public class WebService_LogsheetImage extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            Hashtable<String, String> hashtable = new Hashtable<String, String>();
            hashtable.put("userID", "");
            hashtable.clear();
            String data = "";
            // A connection of its own: closing it must not close the one the screen saves with.
            DatabaseHandler db = new DatabaseHandler(iDate_EquipmentList.this);

            // The image row holds the name in item 1, the Base64 text in item 2 and the GUID in
            // item 3. The name is sent with ".png" appended.
            GetList mGetList = db.iDate_GetEquipmentImage();
            String str_filename = mGetList.Get_Item_1() + ".png";
            String str_image = mGetList.Get_Item_2();
            String str_guid = mGetList.Get_Item_3();

            String[] data_name = {"filename", "bas64Image", "guid"};
            String[] raw_data = {str_filename, str_image, str_guid};
            for (int k = 0; k < data_name.length; k++) {
                hashtable.put(data_name[k], raw_data[k]);
                Log.i("Data Sent", data_name[k] + " : " + raw_data[k]);
            }
            try {
                NetworkCall networkCall = new NetworkCall(iDate_EquipmentList.this);

                data = networkCall.postDataToSOAPService(hashtable, "uploadlogsheetimages");
                Log.i("data", "uploadlogsheetimages:" + data);
                JSONArray jArray = new JSONArray(data);

                for (int i = 0; i < jArray.length(); i++) {

                    String str_status = jArray.getJSONObject(0).getString("Status");
                    String str_message = jArray.getJSONObject(0).getString("Message");
                    String str_response_guid = jArray.getJSONObject(0).getString("guid");
                    // Success needs a Status of "1" on element 0. The guid in the reply selects
                    // which local image row is deleted.
                    if (str_status.equals("1")) {
                        db.iDate_DeleteLogsheetImage(str_response_guid);
                    }

                }

            } catch (Exception e) {
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
}
