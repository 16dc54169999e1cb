/*
 * Lists the equipment templates held in the local database for the scanned GUID. Before that, it
 * shows the client logo and checks that the current hour falls within the GUID's time slot for the
 * saved department. Each equipment row becomes a map of string keys, and the maps go, with the
 * aEntityId intent extra, to the RecyclerView adapter. Leaving the screen by Back or through the
 * out-of-hours dialog opens iDate_Scan with FLAG_ACTIVITY_CLEAR_TOP.
 */
package i2i.date.waste_management;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import i2i.date.waste_management.adapter.RecyclerViewAdapter_EquipmentTemplate;
import i2i.date.waste_management.getset.GetList;
import i2i.date.waste_management.getset.GetSet;
import i2i.date.waste_management.offline.DatabaseHandler;
import i2i.date.waste_management.preferences.Preferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class iDate_EquipmentTemplate extends Activity {

    RecyclerViewAdapter_EquipmentTemplate templateAdapter;

    ArrayList<HashMap<String, String>> arraylist_templatelist = new ArrayList<>();

    DatabaseHandler db;
    Preferences prefs;
    RecyclerView recyclerView_templates;

    String strTime = "";
    /**
     * Keys for the per-row maps built in onCreate and given to the adapter.
     */
    public static String templateid = "templateid";
    public static String templatename = "templatename";
    public static String categoryid = "categoryid";
    public static String categoryname = "categoryname";
    public static String guid = "guid";

    public static String EquipmentID = "EquipmentId";
    public static String EquipmentName = "EquipmentName";

    /**
     * string_guid is the GUID saved under Scan_Barcode_GUID. It selects both the time slot and the
     * equipment list.
     */
    String string_guid = "", string_departmentid = "";
    String aEntityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_equipmenttemplates);

        TextView tv;
        ImageView logo, image_clientlogo;

        View top_question = findViewById(R.id.top_question);
        tv = (TextView) top_question.findViewById(R.id.text1);
        logo = (ImageView) top_question.findViewById(R.id.Iv_logo);
        image_clientlogo = (ImageView) findViewById(R.id.imageview_clientlogo);


        db = new DatabaseHandler(this);

        prefs = new Preferences(this);

        recyclerView_templates = (RecyclerView) findViewById(R.id.recycler_view);

        string_guid = prefs.getString("Scan_Barcode_GUID");
        // The "" + prefix turns a null preference into the text "null" rather than null.
        string_departmentid = "" + prefs.getString("DepartmentID");

        logo.setVisibility(View.VISIBLE);
        tv.setText("Waste Management");
        tv.setTextSize(18);

        // The company ID is read from the default shared preferences, not the Preferences wrapper.
        // It selects the Base64 logo stored in the database.
        String string_companyid = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("sp_str_date_companyid", "");
        String string_companylogo = db.iDate_GetCompanyLogo(string_companyid);

        try {
            // If StringToBitMap returns null for a bad or missing string, the image is cleared.
            image_clientlogo.setImageBitmap(StringToBitMap(string_companylogo));

        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }

        // aEntityId is only passed on to the adapter, and it is null when the extra is absent.
        aEntityId = getIntent().getStringExtra("aEntityId");

        // With no time slot for this GUID and department, or outside its hours, a dialog sends the
        // user back to scanning. The template list below is still built.
        GetSet getSet_gettime = db.iDate_GetTimeByGuid(string_guid, string_departmentid);

        if (getSet_gettime != null) {

            try {
                Calendar c = Calendar.getInstance();
                // The current time is formatted in 24-hour form so its hour part can be compared
                // with the slot hours.
                strTime = new SimpleDateFormat("HH:mm").format(c.getTime());


                String string_starttime = "" + getSet_gettime.get_submit_starttime();
                String string_endtime = "" + getSet_gettime.get_submit_endtime();

                Log.i("Time Slot For Question", "St:" + string_starttime + " Et:" + string_endtime);


                // Times are expected as "HH:mm". Only the hour parts are compared, as for the
                // checklist: with 08:00-20:00 the templates may be filled from 08:00 through 19:59,
                // and a night-shift slot is open at all hours. A non-numeric hour is logged and
                // leaves the list open.
                String[] starttime = string_starttime.split(":");
                String[] endtime = string_endtime.split(":");
                String[] currenttime = strTime.split(":");

                int int_st = Integer.parseInt(starttime[0]);
                int int_et = Integer.parseInt(endtime[0]);
                int int_ct = Integer.parseInt(currenttime[0]);
                // Using "true".equals keeps a null night flag from throwing and treats it as not a
                // night slot.
                if ((int_ct < int_st || int_ct >= int_et) && !"true".equals(getSet_gettime.getString_isnightactivity())) {
                    AlertBox_NoData();
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            AlertBox_NoData();
        }

        // Items 1 to 4 of each result are the template ID, template name, equipment ID and
        // equipment name. They are copied as text, so a null becomes "null".
        List<GetList> list_template = db.iDate_GetEquipments(string_guid);
        arraylist_templatelist.clear();


        for (GetList getList : list_template) {
            String string_templateid = "" + getList.Get_Item_1();
            String string_templatename = "" + getList.Get_Item_2();
            String string_equipmentid = "" + getList.Get_Item_3();
            String string_equipmentname = "" + getList.Get_Item_4();


            HashMap<String, String> map = new HashMap<>();

            map.put(iDate_EquipmentTemplate.templateid, string_templateid);
            map.put(iDate_EquipmentTemplate.templatename, string_templatename);
            map.put(iDate_EquipmentTemplate.EquipmentID, string_equipmentid);
            map.put(iDate_EquipmentTemplate.EquipmentName, string_equipmentname);
            // The same scanned GUID goes into every row.
            map.put(iDate_EquipmentTemplate.guid, string_guid);

            arraylist_templatelist.add(map);

        }

        LinearLayoutManager manager = new LinearLayoutManager(iDate_EquipmentTemplate.this);
        recyclerView_templates.setLayoutManager(manager);
        templateAdapter = new RecyclerViewAdapter_EquipmentTemplate(iDate_EquipmentTemplate.this, arraylist_templatelist, aEntityId);

        templateAdapter.notifyDataSetChanged();
        recyclerView_templates.setAdapter(templateAdapter);


    }

    /**
     * Decodes Base64 text to bytes and then to a Bitmap. Any exception gives null, and
     * BitmapFactory itself returns null for bytes that are not an image.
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
     * Back is consumed: returning true skips the default finish, and the scan screen is opened
     * instead.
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
     * With CLEAR_TOP, if iDate_Scan is already in the task, the activities above it, this one
     * included, are finished.
     */
    protected void exitByBackKey() {
        Intent i = new Intent(iDate_EquipmentTemplate.this, iDate_Scan.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * setCancelable(false) is applied to the dialog returned by show(), so Back and outside taps
     * do not close it. Ok is the only way out, and it leads to the scan screen.
     */
    protected void AlertBox_NoData() {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("Error!")
                .setMessage("Sorry\nThis Category is not available for this Activity")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent i = new Intent(iDate_EquipmentTemplate.this, iDate_Scan.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                }).show().setCancelable(false);
    }

}
