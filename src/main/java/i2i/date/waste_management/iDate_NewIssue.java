/*
 * Collects a new issue report (a description, one or more camera photos and a building, floor and
 * wing) and posts it to a SOAP service, returning to the issue history screen on success. On
 * start, user, company, location and department values come from Preferences, and a building
 * lookup runs. Choosing a building fetches its floors, and choosing a floor fetches its wings,
 * each through an AsyncTask whose result fills the next spinner. Photos are held as one '#'-joined
 * Base64 string with a running count, and the submit task reads both. The progress dialog field is
 * shared by the building and submit tasks and by the error paths of the floor and wing tasks.
 */
package i2i.date.waste_management;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.Toast;

import com.github.javiersantos.bottomdialogs.BottomDialog;

import fr.ganfra.materialspinner.MaterialSpinner;

import i2i.date.waste_management.Webservice.NetworkCall;
import i2i.date.waste_management.Webservice.NetworkCall_ShootandShare;
import i2i.date.waste_management.getset.GetList;
import i2i.date.waste_management.preferences.Preferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Screen state lives in fields that the anonymous listeners and the inner AsyncTasks read: the ids
 * and names picked in the spinners, the photo string and its count, and the progress dialog. The
 * tasks' onPostExecute runs on the main thread, so it updates these fields and the spinners
 * directly.
 */
public class iDate_NewIssue extends AppCompatActivity {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a camera result from a gallery result.
     */
    public static final int REQUEST_CAMERA = 5555, SELECT_FILE = 2222;
    EditText editText_issue, editText_department;
    Button button_submit;
    ImageView imageview_addimage;
    BottomDialog bottomDialog;
    String strImagePath = "";
    File Folder_iDate;
    /**
     * One dialog field is reused by the building and submit tasks; the floor and wing tasks only
     * dismiss it on a parse error, closing whichever dialog was last assigned.
     */
    ProgressDialog pDialog;
    MaterialSpinner spinner_building,spinner_floor,spinner_wing;
    Preferences prefs;
    TableRow ll_imageview;
    /**
     * Empty strings are the defaults, so any value not yet chosen or read is sent as empty text;
     * the wing id is stored, but only the floor and wing names go to the submit call.
     */
    String string_departmentname = "",string_departmentid = "",string_companyid = "",string_companyname = "",string_locationid = "", string_buildingid = "", string_buildingname = "",
            string_floorid = "", string_floorname = "", string_wingid = "", string_wingname = "",string_locationname="",string_firstname="", string_emailid="",string_userid = "", string_issuedescription = "";
    /**
     * Each list holds the id in Item_1 and the name in Item_2, in the same order as the adapter
     * rows, so a spinner position indexes straight into its list.
     */
    List<GetList> buildinglist = new ArrayList<GetList>();
    List<GetList> floorlist = new ArrayList<GetList>();
    List<GetList> winglist = new ArrayList<GetList>();
    /**
     * image_count and string_base64 grow together, once per camera photo; submit needs image_count
     * above zero.
     */
    int image_count = 0;
    String string_base64 = "";
    int image_count_temp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idate_newissue);
        prefs = new Preferences(getApplicationContext());
        strImagePath = Environment.getExternalStorageDirectory() + "/iDate_DataBase/iDate_Helpdesk";
        Folder_iDate = new File(strImagePath);
        getSupportActionBar();
        getSupportActionBar().setTitle("New Issue");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        button_submit = (Button) findViewById(R.id.button_submit);
        editText_issue = (EditText) findViewById(R.id.input_feedback);
        editText_department = (EditText) findViewById(R.id.input_department);
        imageview_addimage = (ImageView) findViewById(R.id.imageview_addimage);
        ll_imageview = (TableRow) findViewById(R.id.ll_imageview);
        spinner_building = (MaterialSpinner) findViewById(R.id.spinner_building);
        spinner_floor = (MaterialSpinner) findViewById(R.id.spinner_floor);
        spinner_wing = (MaterialSpinner) findViewById(R.id.spinner_wing);

        // mkdir makes only the last directory level, so it succeeds only when the iDate_DataBase
        // parent already exists; otherwise it returns false and onCreate goes on.
        if (!Folder_iDate.exists()) {
            Folder_iDate.mkdir();
        }

        // The later reads of location name and first name overwrite the earlier ones, so the
        // values under the LocationName and FirstName keys are the ones sent.
        string_userid = prefs.getString("User_UserID");
        string_firstname = prefs.getString("User_Firstname");
        string_locationname= prefs.getString("User_Location");
        string_companyid = prefs.getString("CompanyID");
        string_companyname = prefs.getString("CompanyName");
        string_locationid = prefs.getString("LocationID");
        string_locationname= prefs.getString("LocationName");
        string_firstname= prefs.getString("FirstName");
        string_emailid = prefs.getString("EmailID");
        string_departmentname= prefs.getString("SP_DepartmentName");
        string_departmentid = prefs.getString("SP_DepartmentID");

        // The field only displays the department; the submit task sends the preference value
        // string_departmentname, not the field text.
        editText_department.setText(string_departmentname);
        editText_department.setEnabled(false);

        // Starts the lookup chain: the building result selects a row, which triggers the floor
        // fetch, whose result in turn triggers the wing fetch.
        WebService_GetBuilding webService_getBuilding = new WebService_GetBuilding();
        webService_getBuilding.execute();

        button_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Length is checked before trimming, so text of only spaces passes and is sent as
                // an empty description. Submitting needs both text and at least one camera photo.
                if (editText_issue.getText().length() > 0 && image_count > 0){
                    string_issuedescription = editText_issue.getText().toString().trim();
                    WebService_AddRequest addRequest = new WebService_AddRequest();
                    addRequest.execute();
                } else {
                    // Text is checked first, so with both missing only the text error shows; the
                    // photo toast appears once text is present.
                    if(editText_issue.getText().length()<1) {
                        editText_issue.setError("Please Tell about the Issue to Us");
                    }else if (image_count == 0){
                        Toast.makeText(getApplicationContext(),"Please Add Image about the Issue",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        spinner_building.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The two tests reduce to position != -1, since any value above -1 also differs
                // from -1; for example 0 and 3 set the flag and -1 does not.
                boolean flag = false;
                if (position > -1) {
                    flag = true;
                }
                if (position != -1) {
                    flag = true;
                }
                if (flag) {
                    // The name and id are stored for the submit call, and the floor task reads
                    // string_buildingid, so the id must be set before execute.
                    string_buildingname = spinner_building.getSelectedItem().toString();
                    string_buildingid = buildinglist.get(position).Get_Item_1();
                    WebService_GetFloor webService_getFloor = new WebService_GetFloor();
                    webService_getFloor.execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_floor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                boolean flag = false;
                if (position > -1) {
                    flag = true;
                }
                if (position != -1) {
                    flag = true;
                }
                if (flag) {
                    // Same pattern one level down: the floor id set here is the parameter that the
                    // wing fetch sends.
                    string_floorname = spinner_floor.getSelectedItem().toString();
                    string_floorid = floorlist.get(position).Get_Item_1();
                    WebService_GetWing webService_getWing = new WebService_GetWing();
                    webService_getWing.execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_wing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                boolean flag = false;
                if (position > -1) {
                    flag = true;
                }
                if (position != -1) {
                    flag = true;
                }
                if (flag) {
                    // Wing selection ends the chain and starts no request.
                    string_wingname = spinner_wing.getSelectedItem().toString();
                    string_wingid = winglist.get(position).Get_Item_1();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each tap builds a fresh bottom sheet from layout_addimage; the bottomDialog field holds
        // the latest one so the icon handlers can close it.
        imageview_addimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                View dialogView = inflater.inflate(R.layout.layout_addimage, null);
                bottomDialog = new BottomDialog.Builder(i2i.date.waste_management.iDate_NewIssue.this)
                        .setTitle("Upload Issue Image")
                        .setCustomView(dialogView)
                        .show();
                bottomDialog.show();

                final ImageView imageview_camera = (ImageView) dialogView.findViewById(R.id.imageview_camera);
                final ImageView imageview_gallery = (ImageView) dialogView.findViewById(R.id.imageview_gallery);
                ImageView imageview_cancel = (ImageView) dialogView.findViewById(R.id.imageview_cancel);

                imageview_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomDialog.dismiss();
                        // Without an output Uri the camera app returns only a small bitmap in the
                        // "data" extra, which onCaptureImageResult reads.
                        Intent intent1 = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent1, REQUEST_CAMERA);
                    }
                });

                imageview_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomDialog.dismiss();
                    }
                });

                imageview_gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomDialog.dismiss();
                        // The chosen image comes back as a content Uri in the SELECT_FILE branch
                        // of onActivityResult.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_shootshare, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Opens the history screen; FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the back
        // stack and drops the activities above it. Every item returns true.
        if (item.getItemId() == R.id.action_history) {
            Intent intent=new Intent(this,i2i.date.waste_management.iDate_ShootandShare.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes reach super. A cancelled result still passes through super
        // but loads nothing.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                onCaptureImageResult(data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == SELECT_FILE) {

            if (resultCode == RESULT_OK) {
                // The gallery image is loaded at full size, fitted to a 1024-pixel longest side
                // and shown on the add-image button itself. It leaves string_base64 and
                // image_count unchanged, so it is neither sent nor counted by the submit check.
                Uri selectedImage = data.getData();
                Bitmap bm = null;
                try {
                    bm = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    bm = scaleDown(bm, 1024, true);
                    imageview_addimage.setImageBitmap(bm);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onCaptureImageResult(Intent data) {
        // Reads the thumbnail from the "data" extra and JPEG-encodes it at quality 90 before
        // converting it to Base64.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        byte[] byteArray = bytes.toByteArray();
        // The Base64 alphabet has no '#', so the separator cannot occur inside an image.
        String string_base64temp = Base64.encodeToString(byteArray, Base64.DEFAULT);
        // Images are kept as one "#"-separated Base64 string
        string_base64 = string_base64 + string_base64temp + "#";
        image_count++;
        // Decoding the string just encoded gives the compressed image as a 96x96 preview.
        Bitmap bmp= StringToBitMap(string_base64temp);
        ImageView imageView = new ImageView(iDate_NewIssue.this);
        imageView.setImageBitmap(bmp);
        imageView.setLayoutParams(new TableRow.LayoutParams(96,96));
        ll_imageview.addView(imageView);
        // From the second photo on, the row is cleared and rebuilt from the split string, one view
        // per image. split drops the trailing empty piece, so "A#B#" yields two entries; after the
        // second photo the row again holds two views, not three.
        if (string_base64.length() > 50 && image_count > 1){
            String arr[] = string_base64.split("#");
            ll_imageview.removeAllViews();
            for(int i=0; i<arr.length; i++){
                // A piece that fails to decode yields a null bitmap from StringToBitMap.
                // Exceptions are caught per iteration, so the rest of the row still builds.
                try{
                    Bitmap bmp1= StringToBitMap(arr[i]);
                    ImageView imageView1 = new ImageView(iDate_NewIssue.this);
                    imageView1.setLayoutParams(new TableRow.LayoutParams(96,96));
                    imageView1.setImageBitmap(bmp1);
                    ll_imageview.addView(imageView1);
                }catch(Exception ex){
                    ex.printStackTrace();
                }}}
    }

    /**
     * Tiles up to four bitmaps in a 2x2 grid sized from parts[0]: the column is i % 2 and the row
     * is i / 2, so indices 0..3 land at (0,0), (w,0), (0,h) and (w,h). It expects a non-empty
     * array whose parts share parts[0]'s size; a fifth part would start at (0,2h), outside the
     * canvas.
     */
    private Bitmap mergeMultiple(Bitmap[] parts) {
        Bitmap result = Bitmap.createBitmap(parts[0].getWidth() * 2, parts[0]
                .getHeight() * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        for (int i = 0; i < parts.length; i++) {
            canvas.drawBitmap(parts[i], parts[i].getWidth() * (i % 2),
                    parts[i].getHeight() * (i / 2), paint);
        }
        return result;
    }

    /**
     * Draws both bitmaps at the origin of a 200x200 canvas, so bitmap2 covers bitmap1 wherever
     * they overlap and anything beyond 200 pixels is cut off. On an exception it returns the
     * bitmap as drawn so far, or null if creation itself failed.
     */
    public Bitmap getCombinedBitmap(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap mutableCombinedBitmap = null;
        try {
            mutableCombinedBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            Canvas combinedImages = new Canvas(mutableCombinedBitmap);
            combinedImages.drawBitmap(bitmap1, 0f, 0f, null);
            combinedImages.drawBitmap(bitmap2, 0f, 0f, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mutableCombinedBitmap;
    }

    /**
     * Returns null when the Base64 cannot be decoded; decodeByteArray also returns null for bytes
     * that are not an image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Fits the bitmap so its longer side equals maxImageSize, keeping the aspect ratio and
     * enlarging small images too. At 1024, 4000x3000 gives ratio min(0.256, 0.341) = 0.256 and so
     * 1024x768, and 500x250 gives ratio 2.048 and so 1024x512. Results wider or taller than 2048
     * become a fixed 2048x2048 bitmap without the aspect ratio; the 1024 used here never reaches
     * that branch.
     */
    public static Bitmap scaleDown(Bitmap srcBmp, float maxImageSize, boolean filter) {
        float ratio = Math.min(maxImageSize / srcBmp.getWidth(), maxImageSize / srcBmp.getHeight());
        int width = Math.round(ratio * srcBmp.getWidth());
        int height = Math.round(ratio * srcBmp.getHeight());
        int newHeight = Math.round((float) 2048);
        int newWidth = Math.round((float) 2048);

        Bitmap newBitmap;
        if ((float) width > newWidth || (float) height > newHeight) {
            newBitmap = Bitmap.createScaledBitmap(srcBmp, newWidth, newHeight, filter);
        } else {
            newBitmap = Bitmap.createScaledBitmap(srcBmp, width, height, filter);
        }
        return newBitmap;
    }

    /**
     * Fetches the buildings of the user's location, fills the building spinner, then selects a row
     * to start the floor lookup.
     */
    public class WebService_GetBuilding extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled by the user; onPostExecute dismisses it on both
            // success and parse failure.
            pDialog = new ProgressDialog(iDate_NewIssue.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...\nLoading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            String data = "";
            Hashtable<String, String> pdata = new Hashtable<String, String>();
            pdata.put("userID", string_userid);
            String[] paramKeys = new String[]{"LocationID"};
            String[] paramValues = new String[]{string_locationid};
            // userID is put and then cleared at once, so only the LocationID pair is sent.
            // Hashtable rejects null values, so a null parameter would throw here, outside the
            // try.
            pdata.clear();
            for (int i = 0; i < paramKeys.length; i++) {
                pdata.put(paramKeys[i], paramValues[i]);
                Log.i("Data Sent", paramKeys[i] + " : " + paramValues[i]);
            }
            // Any network failure is logged and leaves data as an empty string.
            try {
                NetworkCall networkCall = new NetworkCall(iDate_NewIssue.this);
                data = networkCall.postDataToSOAPService(pdata, "GetBuildingByLocation");
                Log.i("data:", "" + data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            Log.i("data:", "" + data);
            try {
                // An empty or malformed reply throws here, before the list is cleared, so the
                // spinner keeps its previous rows and the user sees a retry toast.
                JSONArray array = new JSONArray(data);
                buildinglist.clear();
                for (int i = 0; i < array.length(); i++) {
                    GetList getList = new GetList();
                    getList.Set_Item_1(array.getJSONObject(i).getString("BuildingID"));
                    getList.Set_Item_2(array.getJSONObject(i).getString("BuildingName"));

                    buildinglist.add(getList);
                }
                ArrayAdapter buildingAdapter = new ArrayAdapter(iDate_NewIssue.this, android.R.layout.simple_spinner_item, buildinglist);
                buildingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_building.setAdapter(buildingAdapter);
                // Selecting position 1 fires the building listener, which starts the floor fetch
                // for that row.
                spinner_building.setSelection(1);
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Sorry! Please Try Again Later", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }
    }

    /**
     * Shows no dialog of its own; its parameter comes from string_buildingid, which the building
     * listener sets just before execute.
     */
    public class WebService_GetFloor extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... strings) {
            String data = "";
            Hashtable<String, String> pdata = new Hashtable<String, String>();
            pdata.put("userID", string_userid);
            String[] paramKeys = new String[]{"BuildingId"};
            String[] paramValues = new String[]{string_buildingid};
            // As in the building task, userID is cleared before sending, leaving only BuildingId.
            pdata.clear();
            for (int i = 0; i < paramKeys.length; i++) {
                pdata.put(paramKeys[i], paramValues[i]);
                Log.i("Data Sent", paramKeys[i] + " : " + paramValues[i]);
            }
            try {
                NetworkCall networkCall = new NetworkCall(iDate_NewIssue.this);
                data = networkCall.postDataToSOAPService(pdata, "GetFloorByBuilding");
                Log.i("data:", "" + data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            Log.i("data:", "" + data);
            try {
                JSONArray array = new JSONArray(data);
                floorlist.clear();
                for (int i = 0; i < array.length(); i++) {
                    GetList getList = new GetList();
                    getList.Set_Item_1(array.getJSONObject(i).getString("FloorID"));
                    getList.Set_Item_2(array.getJSONObject(i).getString("FloorName"));
                    floorlist.add(getList);
                }
                if (floorlist.isEmpty()) {
                    // A building without floors keeps neither the last floor nor its wings.
                    string_floorid = "";
                    string_floorname = "";
                    string_wingid = "";
                    string_wingname = "";
                    winglist.clear();
                    spinner_wing.setAdapter(new ArrayAdapter(iDate_NewIssue.this, android.R.layout.simple_spinner_item, winglist));
                }
                // The floor spinner is reset even when the list is empty, and selecting position 1
                // starts the wing fetch for the chosen floor.
                ArrayAdapter floorAdapter = new ArrayAdapter(iDate_NewIssue.this, android.R.layout.simple_spinner_item, floorlist);
                floorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_floor.setAdapter(floorAdapter);
                spinner_floor.setSelection(1);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Sorry! Please Try Again Later", Toast.LENGTH_SHORT).show();
                // pDialog here is whichever dialog the building or submit task created last; it is
                // always set by now, because a floor fetch starts only after the building task's
                // onPreExecute has run.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }
    }

    /**
     * Same shape as the floor task, keyed by string_floorid and filling the wing spinner.
     */
    public class WebService_GetWing extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... strings) {
            String data = "";
            Hashtable<String, String> pdata = new Hashtable<String, String>();
            pdata.put("userID", string_userid);
            String[] paramKeys = new String[]{"FloorId"};
            String[] paramValues = new String[]{string_floorid};
            pdata.clear();
            for (int i = 0; i < paramKeys.length; i++) {
                pdata.put(paramKeys[i], paramValues[i]);
                Log.i("Data Sent", paramKeys[i] + " : " + paramValues[i]);
            }
            try {
                NetworkCall networkCall = new NetworkCall(iDate_NewIssue.this);
                data = networkCall.postDataToSOAPService(pdata, "GetWingByFloor");
                Log.i("data:", "" + data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            Log.i("data:", "" + data);
            try {
                JSONArray array = new JSONArray(data);
                winglist.clear();
                for (int i = 0; i < array.length(); i++) {
                    GetList getList = new GetList();
                    getList.Set_Item_1(array.getJSONObject(i).getString("WingID"));
                    getList.Set_Item_2(array.getJSONObject(i).getString("WingName"));
                    winglist.add(getList);
                }
                // With no wings, the previous wing id and name are cleared so that a stale wing is
                // not sent with the issue.
                if (winglist.isEmpty()) {
                    string_wingid = "";
                    string_wingname = "";
                }
                ArrayAdapter wingAdapter = new ArrayAdapter(iDate_NewIssue.this, android.R.layout.simple_spinner_item, winglist);
                wingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_wing.setAdapter(wingAdapter);
                spinner_wing.setSelection(1);

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Sorry! Please Try Again Later", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }
    }

    /**
     * Posts the issue through NetworkCall_ShootandShare and opens the history screen when the
     * reply has Status "1".
     */
    public class WebService_AddRequest extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            pDialog = new ProgressDialog(i2i.date.waste_management.iDate_NewIssue.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Submitting....");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String data = "";

            Hashtable<String, String> pdata = new Hashtable<String, String>();
            pdata.put("userID", string_userid);
            // Keys and values pair up by index, and both arrays hold 21 entries, so a new field
            // must be added to both at the same position. Fixed values fill fields this screen
            // does not collect: lastname and cityname are empty text, and mobileno and categoryid
            // are "0".
            String[] paramKeys = new String[]{"companyid", "locationid", "buildingid", "issue", "issueimage", "firstname", "lastname", "emailid", "mobileno", "locationname", "cityname",
                    "userid", "categoryid", "apptype", "company", "location", "building", "floor", "wing", "department","checklist"};
            // issueimage carries the whole '#'-joined Base64 string of camera photos; floor and
            // wing are sent by name only.
            String[] paramValues = new String[]{string_companyid,string_locationid, string_buildingid, string_issuedescription, string_base64, string_firstname, "",
                    string_emailid, "0", string_locationname, "", string_userid, "0", "DATE", string_companyname, string_locationname, string_buildingname, string_floorname, string_wingname, string_departmentname,"CHECKLIST"};

            pdata.clear();
            for (int i = 0; i < paramKeys.length; i++) {
                pdata.put(paramKeys[i], paramValues[i]);
                Log.i("Data Sent", paramKeys[i] + " : " + paramValues[i]);
            }
            try {
                NetworkCall_ShootandShare networkCall = new NetworkCall_ShootandShare(iDate_NewIssue.this);
                // On failure data stays empty; onPostExecute then turns it into "[]" and reports
                // failure.
                data = networkCall.postDataToSOAPService(pdata, "AddRequestFromDATE");
                Log.i("S&S:", "" + data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            Log.i("data:", "" + data);
            // The dialog closes before the reply is read, so it is gone whichever way the
            // submission ends.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // If parsing fails or no object carries Status "1", the user stays on this screen and
            // is told that the issue was not submitted.
            String strStatus = "0";
            try {
                // The service answers with a single JSON object
                JSONArray array = new JSONArray("[" + data + "]");
                // Trace: a reply {"Status":"1"} becomes a one-item array, sets strStatus to "1"
                // and opens the history screen; an empty reply becomes "[]", the loop never runs
                // and strStatus stays "0".
                for (int i = 0; i < array.length(); i++) {
                    strStatus = array.getJSONObject(i).getString("Status");
                    if (strStatus.equals("1")) {
                        Intent intent = new Intent(i2i.date.waste_management.iDate_NewIssue.this, i2i.date.waste_management.iDate_ShootandShare.class);
                        // CLEAR_TOP returns to an existing history screen and removes this form
                        // from above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The toast also covers a reply without a Status key, since getString then throws
            // before strStatus changes.
            if (!strStatus.equals("1")) {
                Toast.makeText(getApplicationContext(), "Sorry! Please Try Again Later", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
