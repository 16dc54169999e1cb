/*
 * Shows a dashboard of met and not-met figures for today's date by chaining three background
 * requests to a SOAP service. The saved location and user IDs start a location lookup. Choosing a
 * location fetches its buildings, and choosing a building fetches the dashboard figures for that
 * location, building, date and user. That reply animates the overall gauge, fills the department
 * list, and keeps the checklist rows in a field so LoadDashboardData can later build one
 * department's checklist table. Each request reads the selected IDs from activity fields when it
 * runs, so they must be set before the task starts.
 */
package i2i.date.waste_management;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.eralp.circleprogressview.CircleProgressView;

import fr.ganfra.materialspinner.MaterialSpinner;

import i2i.date.waste_management.Webservice.NetworkCall;
import i2i.date.waste_management.adapter.RecyclerViewAdapter_Dashboard_Department;
import i2i.date.waste_management.getset.GetList;
import i2i.date.waste_management.preferences.Preferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class iDate_Dashboard extends Activity {
    CircleProgressView mCircleProgressView;

    TableLayout tableLayout_department;
    TextView textview_met_header, textview_notmet;

    MaterialSpinner spinner_building, spinner_location;
    Preferences prefs;
    RecyclerView recyclerView_dept;
    TableLayout tableLayout_checklist;
    /**
     * Checklist rows from the most recently parsed dashboard reply. This is null until a reply has
     * been parsed, and each later reply replaces it.
     */
    JSONArray jsonArray_checklistwise;
    TextView textview_overall, textview_date, textview_checklist_header;
    TextView textview_departmentcircle, textview_departmentname;
    TextView textView_locationname;



    RelativeLayout rl_header;
    TableRow tableRow_checklist;
    private ProgressDialog pDialog;
    Dialog alertDialog;

    /**
     * Current selection, read by the background requests when they run. The location ID starts as
     * the saved preference and is replaced by each location pick.
     */
    String string_userid = "", string_locationid = "", string_locationname = "", string_buildingname = "", string_buildingid = "";
    String string_date = "02/01/2017";
    /**
     * Spinner positions index these lists directly. Each list is cleared and refilled by its
     * request's reply.
     */
    List<GetList> locationlist = new ArrayList<GetList>();
    List<GetList> buildinglist = new ArrayList<GetList>();
    String string_departmentname = "";
    String string_departmentid = "";

    String string_json_checklistdata="";

    String string_Language = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dasboard);

        prefs = new Preferences(getApplicationContext());

        spinner_building = (MaterialSpinner) findViewById(R.id.spinner_building);
        spinner_location = (MaterialSpinner) findViewById(R.id.spinner_location);
        textview_departmentname = (TextView) findViewById(R.id.textview_departmentname);
        mCircleProgressView = (CircleProgressView) findViewById(R.id.circle_progress_view);
        tableLayout_checklist = (TableLayout) findViewById(R.id.table_checklist);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        recyclerView_dept = (RecyclerView) findViewById(R.id.recyclerview_department);
        textview_date = (TextView) findViewById(R.id.textview_date);
        textview_overall = (TextView) findViewById(R.id.textview_overall);
        textview_checklist_header = (TextView) findViewById(R.id.textview_checklist_header);
        textview_met_header = (TextView) findViewById(R.id.textview_met_header);
        textview_notmet = (TextView) findViewById(R.id.textview_notmet);

        // Header, department name and checklist table stay hidden until LoadDashboardData fills
        // them in. A location with no buildings hides them again.
        rl_header.setVisibility(View.INVISIBLE);
        textview_departmentname.setVisibility(View.INVISIBLE);
        tableLayout_checklist.setVisibility(View.INVISIBLE);

        Calendar c = Calendar.getInstance();
        // Month comes first, zero-padded, in Latin digits whatever the device's locale. It must stay
        // in the form the dashboard service expects for dtAuditDate.
        string_date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(c.getTime());

        mCircleProgressView.setTextEnabled(true);

        mCircleProgressView.setInterpolator(new AccelerateDecelerateInterpolator());
        mCircleProgressView.setStartAngle(270);

        string_locationid = prefs.getString("LocationID");
        string_userid = prefs.getString("User_UserID");
        string_Language = prefs.getString("Language");

        // The location request starts the chain. The building and dashboard requests are started
        // only from the spinner listeners below.
        WebService_Location web_location = new WebService_Location();
        web_location.execute();

        spinner_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any position but -1 counts as a selection. The position then indexes
                // locationlist directly, so it must be within the list's bounds.
                boolean selected = (i > -1) | (i != -1);
                if (selected) {
                    string_locationname = spinner_location.getSelectedItem().toString();
                    string_locationid = "" + locationlist.get(i).Get_Item_1();
                    WebService_Building web_building = new WebService_Building();
                    web_building.execute();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_building.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                boolean selected = (i > -1) | (i != -1);
                if (selected) {
                    string_buildingname = spinner_building.getSelectedItem().toString();
                    // Picking a building starts the dashboard request with the location and
                    // building IDs current at that moment.
                    string_buildingid = "" + buildinglist.get(i).Get_Item_1();
                    WebService_DashboardData data = new WebService_DashboardData();
                    data.execute();


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The saved text is a JSON array of objects, each holding a Control name and its text
        // under the key langauge, and unknown controls are ignored. If the text is not a JSON
        // array, or an element lacks a key, the JSONException is printed: labels applied before
        // that point stay, and the rest keep the layout's texts.
        try {
            JSONArray jsonArray = new JSONArray(string_Language);
            for (int i = 0; i < jsonArray.length(); i++) {
                String control = jsonArray.getJSONObject(i).getString("Control");
                String language = jsonArray.getJSONObject(i).getString("langauge");

                if (control.equals("spinner_selectedlocation")) {
                    spinner_location.setHint(language);
                    spinner_location.setFloatingLabelText(language);
                }

                if (control.equals("spinner_selectedbuiliding")) {
                    spinner_building.setHint(language);
                    spinner_building.setFloatingLabelText(language);
                }
                if (control.equals("textview_title_today")) {
                    textview_date.setText(language);
                }
                if (control.equals("textview_title_overall")) {
                    textview_overall.setText(language);
                }
                if (control.equals("textview_title_checklist")) {
                    textview_checklist_header.setText(language);
                }
                if (control.equals("textview_ck_completed")) {
                    textview_met_header.setText(language);
                }
                if (control.equals("textview_ck_notcompleted")) {
                    textview_notmet.setText(language);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the user's locations through GetLocationbyuserid and fills the location spinner.
     * onPostExecute runs on the UI thread, so it can touch the views and locationlist directly.
     */
    public class WebService_Location extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            Hashtable<String, String> input = new Hashtable<String, String>();
            input.put("userid", "" + string_userid);

            // Each key is paired with the value at the same index. Hashtable refuses null values,
            // so a null user ID makes put throw; the catch prints it and an empty result is
            // returned.
            String[] INPUT_KEY = {"userid"},
                    INPUT = {string_userid};

            String result_location = "";
            input.clear();

            try {
                for (int i = 0; i < INPUT_KEY.length; i++) {
                    input.put(INPUT_KEY[i], INPUT[i]);
                    Log.i("Data Sent", INPUT_KEY[i] + " : " + INPUT[i]);
                }

                NetworkCall networkCall_location = new NetworkCall(iDate_Dashboard.this);
                result_location = networkCall_location.postDataToSOAPService(input, "GetLocationbyuserid");

                Log.i("data:", "GetBuildingByLocation:" + result_location);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty result makes the JSONArray parse in onPostExecute throw. That exception is
            // caught and logged, the user is told, and the spinner is left as it was.
            return result_location;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Log.i("data:", "" + result);

                locationlist.clear();
                // Each element needs LocationID and LocationName. A missing key throws
                // JSONException, which is caught below, and the entries parsed so far stay in
                // locationlist without an adapter update.
                JSONArray jsonArray = new JSONArray(result);


                for (int i = 0; i < jsonArray.length(); i++) {
                    String string_id = jsonArray.getJSONObject(i).getString("LocationID");
                    String string_name = jsonArray.getJSONObject(i).getString("LocationName");

                    GetList getList = new GetList();
                    getList.Set_Item_1(string_id);
                    getList.Set_Item_2(string_name);
                    locationlist.add(getList);
                }

                ArrayAdapter<GetList> arrayAdapter = new ArrayAdapter<GetList>(iDate_Dashboard.this, android.R.layout.simple_spinner_item, locationlist);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_location.setAdapter(arrayAdapter);
                // When the spinner reports this selection, the listener in onCreate overwrites
                // string_locationid from the selected position and starts the building request.
                spinner_location.setSelection(1);

                // An empty array makes get(0) throw IndexOutOfBoundsException, and the catch then
                // shows the no-data toast.
                string_locationid = "" + locationlist.get(0).Get_Item_1();


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Sorry, No Data", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the buildings for string_locationid through GetBuildingByLocation. It refills the
     * building spinner, or clears the dashboard when there are none.
     */
    public class WebService_Building extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            Hashtable<String, String> input = new Hashtable<String, String>();
            input.put("LocationID", "" + string_locationid);
            String[] INPUT_KEY = {"LocationID"},
                    INPUT = {string_locationid};

            String result_building = "";
            input.clear();

            try {
                for (int i = 0; i < INPUT_KEY.length; i++) {
                    input.put(INPUT_KEY[i], INPUT[i]);
                    Log.i("Data Sent", INPUT_KEY[i] + " : " + INPUT[i]);
                }

                NetworkCall networkCall_building = new NetworkCall(iDate_Dashboard.this);
                result_building = networkCall_building.postDataToSOAPService(input, "GetBuildingByLocation");

                Log.i("data:", "GetBuildingByLocation:" + result_building);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result_building;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Log.i("data:", "" + result);

                buildinglist.clear();
                JSONArray jsonArray = new JSONArray(result);


                // If no buildings come back, the spinner and the figures are emptied and no
                // dashboard request starts from here.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element needs BuildingID and BuildingName. A missing key ends the
                        // loop through the catch below, and no adapter is set.
                        String string_id = jsonArray.getJSONObject(i).getString("BuildingID");
                        String string_name = jsonArray.getJSONObject(i).getString("BuildingName");

                        GetList getList = new GetList();
                        getList.Set_Item_1(string_id);
                        getList.Set_Item_2(string_name);
                        buildinglist.add(getList);
                    }


                    ArrayAdapter<GetList> arrayAdapter = new ArrayAdapter<GetList>(iDate_Dashboard.this, android.R.layout.simple_spinner_item, buildinglist);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_building.setAdapter(arrayAdapter);
                    // As with locations, the spinner's selection report runs the listener in
                    // onCreate, which sets string_buildingid and starts the dashboard request.
                    spinner_building.setSelection(1);

                    string_buildingid = "" + buildinglist.get(0).Get_Item_1();
                } else {
                    spinner_building.setAdapter(new ArrayAdapter<GetList>(iDate_Dashboard.this, android.R.layout.simple_spinner_item, buildinglist));
                    string_buildingid = "";
                    mCircleProgressView.setProgressWithAnimation(0, 2500);
                    recyclerView_dept.setAdapter(null);
                    rl_header.setVisibility(View.INVISIBLE);
                    textview_departmentname.setVisibility(View.INVISIBLE);
                    tableLayout_checklist.setVisibility(View.INVISIBLE);
                }


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Sorry, No Data", Toast.LENGTH_SHORT).show();
            }
        }
    }





    /**
     * Fetches the figures for the selected location, building, today's date and user through
     * GetDashboardDetails, behind a loading dialog. It then updates the gauge and the department
     * list from the reply.
     */
    public class WebService_DashboardData extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        JSONArray jsonArray_deptwise;
        TableRow row_dept;
        LinearLayout view_dept;

        String result_dashboarddata = "";

        int position_deptid = 0;

        @Override
        protected void onPreExecute() {
            // ProgressDialog.show already displays the dialog, and setContentView swaps in
            // layout_loading over a transparent window background. setCancelable(false) keeps Back
            // from closing it, so only onPostExecute dismisses it.
            dialog = ProgressDialog.show(iDate_Dashboard.this, "Dashboard Data", "Loading...\nPlease Wait");
            dialog.setContentView(R.layout.layout_loading);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);

            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            Hashtable<String, String> input = new Hashtable<String, String>();
            input.put("LocationID", "" + string_locationid);
            // These keys are lower case, unlike the LocationID key of the building request. The
            // four values are read from the fields at the moment the task runs.
            String[] INPUT_KEY = {"locationid",
                    "buildingid",
                    "dtAuditDate",
                    "userid"},

                    INPUT = {string_locationid,
                            string_buildingid,
                            string_date,
                            string_userid};

            String result_dashboard = "";
            input.clear();

            try {
                for (int i = 0; i < INPUT_KEY.length; i++) {
                    input.put(INPUT_KEY[i], INPUT[i]);
                    Log.i("Data Sent", INPUT_KEY[i] + " : " + INPUT[i]);
                }

                NetworkCall networkCall_dashboard = new NetworkCall(iDate_Dashboard.this);
                result_dashboard = networkCall_dashboard.postDataToSOAPService(input, "GetDashboardDetails");

                Log.i("data:", "GetDashboardDetails:" + result_dashboard);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result_dashboard;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Dismissed before any parsing, so a malformed reply does not leave the loading
                // dialog on screen.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.i("data:", "" + result);

                // An empty reply makes this throw JSONException. A reply of {} has no keys, so the
                // whole update is skipped and the previous figures stay.
                JSONObject jsonObject = new JSONObject(result);

                if (jsonObject.length() > 0) {
                    // overall may arrive as a nested object or as a string of JSON. getString
                    // yields its text either way, and that text is parsed again here.
                    String string_overall = jsonObject.getString("overall");
                    JSONObject object = new JSONObject(string_overall);

                    String string_met = object.getString("Met");
                    object.getString("NotMet");

                    // Met sets the gauge, so "62.5" animates to 62.5 over 2500 ms. A non-numeric
                    // Met throws NumberFormatException, and nothing after it is updated.
                    Float float_met = Float.parseFloat(string_met);
                    mCircleProgressView.setProgressWithAnimation(float_met, 2500);

                    String string_deptwise = jsonObject.getString("departmentwise");

                    jsonArray_deptwise = new JSONArray(string_deptwise);

                    String string_checkwise = jsonObject.getString("checklistwise");
                    // Stored in the activity field rather than shown now. LoadDashboardData
                    // filters it by department later.
                    jsonArray_checklistwise = new JSONArray(string_checkwise);


                    // A new adapter replaces the old one on every reply, so the list shows only
                    // the departments from this reply.
                    RecyclerViewAdapter_Dashboard_Department departmentAdapter = new RecyclerViewAdapter_Dashboard_Department(iDate_Dashboard.this, jsonArray_deptwise);
                    departmentAdapter.notifyDataSetChanged();
                    recyclerView_dept.setAdapter(departmentAdapter);


                }


            } catch (NumberFormatException e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();

                    Toast.makeText(getApplicationContext(), "Sorry, No Data", Toast.LENGTH_SHORT).show();
                }
                e.printStackTrace();
            } catch (JSONException e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();

                    Toast.makeText(getApplicationContext(), "Sorry, No Data", Toast.LENGTH_SHORT).show();
                }
                e.printStackTrace();
            } catch (Exception e) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    Toast.makeText(getApplicationContext(), "Sorry, No Data", Toast.LENGTH_SHORT).show();
                    alertDialog.dismiss();
                }

                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the checklist table for one department from jsonArray_checklistwise, showing its name
     * plus a Met and NotMet value with a band icon for each matching row. A dashboard reply must
     * have been parsed first, since that field starts null, and only JSONException is caught here.
     */
    public void LoadDashboardData(String string_departmentid, String string_departmentname) {
        try {
            textview_departmentname.setVisibility(View.INVISIBLE);
            rl_header.setVisibility(View.INVISIBLE);
            tableLayout_checklist.setVisibility(View.INVISIBLE);
            // Removes the previous department's rows so the table lists only this department's.
            tableLayout_checklist.removeAllViews();

            textview_departmentname.setVisibility(View.VISIBLE);
            rl_header.setVisibility(View.VISIBLE);
            tableLayout_checklist.setVisibility(View.VISIBLE);

            textview_departmentname.setText(string_departmentname);

            for (int i = 0; i < jsonArray_checklistwise.length(); i++) {
                String string_dept_id=jsonArray_checklistwise.getJSONObject(i).getString("DepartmentId");

                // DepartmentId is compared as text, so "7" does not match "07". A row lacking
                // DepartmentId throws JSONException and ends the loop, keeping the rows added so
                // far.
                if (string_dept_id.equals(string_departmentid)) {
                    String string_chklist = jsonArray_checklistwise.getJSONObject(i).getString("CheckList");
                    String string_met = jsonArray_checklistwise.getJSONObject(i).getString("Met");
                    String string_notMet = jsonArray_checklistwise.getJSONObject(i).getString("NotMet");

                    TableRow tableRow_checklist = (TableRow) LayoutInflater.from(iDate_Dashboard.this).inflate(R.layout.layout_dashboard_checklist, null);

                    TextView textView_ques = (TextView) tableRow_checklist.findViewById(R.id.textview_checklist);
                    TextView textView_met = (TextView) tableRow_checklist.findViewById(R.id.textview_met);
                    TextView textView_NotMet = (TextView) tableRow_checklist.findViewById(R.id.textview_notmet);

                    textView_ques.setText(string_chklist);
                    textView_met.setText(string_met);
                    textView_NotMet.setText(string_notMet);

                    ImageView imageView_met = (ImageView) tableRow_checklist.findViewById(R.id.imageview_met);
                    ImageView imageView_notmet = (ImageView) tableRow_checklist.findViewById(R.id.imageview_notmet);

                    // Both values must parse as numbers. NumberFormatException is not caught here
                    // and leaves this method.
                    Float float_met = Float.parseFloat(string_met);
                    Float float_notmet = Float.parseFloat(string_notMet);

                    // Met picks one of five icons by band: exactly 100; 75 up to under 100; 50 up
                    // to under 75; above 25 up to under 50; or 25 and below. For example, 80 gives
                    // image_met_75 and 25 gives image_met_default. A value above 100 matches no
                    // band, and the layout's own image stays.
                    if (float_met == 100) {
                        imageView_met.setImageResource(R.drawable.image_met_100);
                    }
                    if (float_met >= 75 && float_met < 100) {
                        imageView_met.setImageResource(R.drawable.image_met_75);
                    }

                    if (float_met >= 50 && float_met < 75) {
                        imageView_met.setImageResource(R.drawable.image_met_50);
                    }
                    if (float_met > 25 && float_met < 50) {
                        imageView_met.setImageResource(R.drawable.image_met_25);
                    }
                    if (float_met <= 25) {
                        imageView_met.setImageResource(R.drawable.image_met_default);
                    }

                    // NotMet uses the same bands with its own icons, so 50 gives image_notmet_50
                    // and 10 gives image_notmet_default.
                    if (float_notmet == 100) {
                        imageView_notmet.setImageResource(R.drawable.image_notmet_100);
                    }
                    if (float_notmet >= 75 && float_notmet < 100) {
                        imageView_notmet.setImageResource(R.drawable.image_notmet_75);
                    }

                    if (float_notmet >= 50 && float_notmet < 75) {
                        imageView_notmet.setImageResource(R.drawable.image_notmet_50);
                    }
                    if (float_notmet > 25 && float_notmet < 50) {
                        imageView_notmet.setImageResource(R.drawable.image_notmet_25);
                    }
                    if (float_notmet <= 25) {
                        imageView_notmet.setImageResource(R.drawable.image_notmet_default);
                    }

                    tableLayout_checklist.addView(tableRow_checklist);
                }
            }
        } catch (JSONException e) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            e.printStackTrace();
        }


    }





}
