/*
 * Shows how much offline data is still waiting to be sent: counts of checklist answers, log sheet
 * entries and their images, plus a table with one row per pending submission. The same four counts
 * are read from DatabaseHandler in three places: once in onCreate, every five seconds from a
 * background thread that posts the work to the UI thread, and when the refresh icon is tapped.
 * LoadData builds the table only once, during onCreate. The company logo is loaded from the
 * database as a Base64 string and decoded by StringToBitMap.
 */
package i2i.date.waste_management;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import i2i.date.waste_management.getset.GetSet;
import i2i.date.waste_management.offline.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class PendingData extends AppCompatActivity {


    /**
     * Source of every count, the logo and the pending rows. It is created in onCreate before any
     * of them is read.
     */
    private DatabaseHandler dbManager;


    /**
     * LoadData clears this list and then replaces it with the list returned by iDate_PendingData.
     */
    List<GetSet> questions = new ArrayList<GetSet>();

    TableLayout pendingdata;
    /**
     * The copy inflated in onCreate is never added to the table, because LoadData inflates a fresh
     * row for each record and reassigns this field.
     */
    TableRow pendingdata_row;
    TextView Tv_checklistDataCount,Tv_logSheetDataCount;

    ImageView imageview_clientlogo;
    TextView textview_title;
    ImageView Iv_refresh;

    String str_companyid;


    TextView textView_totalchklistimages;
    TextView textView_totallogsheetimages;
    /**
     * The polling runnable, the refresh listener and onCreate all write these two counts, and all
     * of them run on the UI thread.
     */
    int int_checklistimagecount = 0;
    int int_loghsheetimagecount = 0;

    /**
     * Started after the initial counts are shown and interrupted in onDestroy, which ends its
     * loop.
     */
    Thread t;

    public PendingData() {
        str_companyid = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_data);

        // With permitAll, StrictMode stops checking disk and network access on the calling thread.
        // The database reads below run on the main thread, so they raise no thread-policy
        // violations.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        dbManager = new DatabaseHandler(this);

        View headers = findViewById(R.id.top_question);
        textview_title = (TextView) headers.findViewById(R.id.text1);
        Iv_refresh = (ImageView)headers.findViewById(R.id.Iv_refresh);
        textView_totalchklistimages = (TextView)findViewById(R.id.textview_totalchkimages);
        textView_totallogsheetimages = (TextView)findViewById(R.id.textview_totallogimages);
        Tv_checklistDataCount = (TextView)findViewById(R.id.Tv_checklistDataCount);
        Tv_logSheetDataCount = (TextView)findViewById(R.id.Tv_logSheetDataCount);

        textview_title.setText("Pending Offline Data");
        Iv_refresh.setVisibility(View.VISIBLE);


        pendingdata = (TableLayout) findViewById(R.id.tablelayout_pendingdata);
        pendingdata_row = (TableRow) LayoutInflater.from(PendingData.this).inflate(R.layout.pending_table_row, null);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The company id is read from the default preferences and is empty when the key is absent.
        // It only selects which logo to load.
        str_companyid = sp.getString("sp_str_date_companyid","");

        imageview_clientlogo = (ImageView) findViewById(R.id.imageview_clientlogo);
        String image_str = dbManager.iDate_GetCompanyLogo(str_companyid);

        // StringToBitMap returns null instead of throwing on bad data, so a missing logo leaves
        // the image empty. This catch only handles other failures.
        try {
            imageview_clientlogo.setImageBitmap(StringToBitMap(image_str));
        } catch(Exception e) {
            e.getMessage();
            e.printStackTrace();
        }


        // These are the same four queries and label strings as in the polling runnable and the
        // refresh listener. A change to the wording or to the counts must be made in all three
        // places.
        try{
            int int_offlinedata = dbManager.iDate_AnswersCount();
            int int_offlinelogdata = dbManager.iDate_LogsheetCount_total();
            int_checklistimagecount = dbManager.iDate_ImageCount();
            int_loghsheetimagecount = dbManager.iDate_EquipmentImageCount();
            textView_totalchklistimages.setText("Total Checklist Images in Offline : "+int_checklistimagecount);
            textView_totallogsheetimages.setText("Total Logsheet Images in Offline : "+int_loghsheetimagecount);
            Tv_checklistDataCount.setText("Total Checklist Data in offline : "+String.valueOf(int_offlinedata));
            Tv_logSheetDataCount.setText("Total Log Sheet Data in Offline : "+String.valueOf(int_offlinelogdata));
        }catch (Exception e){
            e.printStackTrace();
        }


        // Refreshes the offline counts every 5 seconds
        t = new Thread() {

            @Override
            public void run() {
                try {
                    // Sleep comes first in each pass; only the interrupt from onDestroy ends the
                    // loop, and the InterruptedException is swallowed.
                    while (!isInterrupted()) {
                        Thread.sleep(5000);
                        // Only the sleep happens on the worker thread. The queries and the setText
                        // calls are posted to the UI thread, because views may only be touched
                        // there. The first update arrives about 5 seconds after onCreate.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    int int_offlinedata = dbManager.iDate_AnswersCount();
                                    int int_offlinelogdata = dbManager.iDate_LogsheetCount_total();
                                    int_checklistimagecount = dbManager.iDate_ImageCount();
                                    int_loghsheetimagecount = dbManager.iDate_EquipmentImageCount();
                                    textView_totalchklistimages.setText("Total Checklist Images in Offline : "+int_checklistimagecount);
                                    textView_totallogsheetimages.setText("Total Logsheet Images in Offline : "+int_loghsheetimagecount);
                                    Tv_checklistDataCount.setText("Total Checklist Data in offline : "+String.valueOf(int_offlinedata));
                                    Tv_logSheetDataCount.setText("Total Log Sheet Data in Offline : "+String.valueOf(int_offlinelogdata));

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

        t.start();


        // This runs once. Neither the five-second poll nor the refresh icon rebuilds the table, so
        // rows stay as they were when the screen opened while the counts keep changing.
        LoadData();



        Iv_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The manual refresh runs the same queries synchronously on the UI thread and then
                // shows a toast.
                int int_offlinedata = dbManager.iDate_AnswersCount();
                int int_offlinelogdata = dbManager.iDate_LogsheetCount_total();

                int_checklistimagecount = dbManager.iDate_ImageCount();
                int_loghsheetimagecount = dbManager.iDate_EquipmentImageCount();

                textView_totalchklistimages.setText("Total Checklist Images in Offline : "+int_checklistimagecount);
                textView_totallogsheetimages.setText("Total Logsheet Images in Offline : "+int_loghsheetimagecount);

                Tv_checklistDataCount.setText("Total Checklist Data in offline : "+String.valueOf(int_offlinedata));
                Tv_logSheetDataCount.setText("Total Log Sheet Data in Offline : "+String.valueOf(int_offlinelogdata));
                Toast.makeText(PendingData.this,"Refreshing..",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Decodes with Base64.DEFAULT flags. BitmapFactory returns null when the bytes are not a
     * supported image, and any exception, such as malformed Base64 or null input, also returns
     * null. Callers therefore have to expect null rather than an exception.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch(Exception e) {
            e.getMessage();
            return null;
        }
    }

    private void LoadData(){
        try {
            // The list is cleared and the table emptied first, so calling this method again does
            // not append duplicate rows.
            questions.clear();

            if(pendingdata != null){
                pendingdata.removeAllViews();
            }

            questions = dbManager.iDate_PendingData();

            Log.i("Offline Data",""+questions);

            // Each GetSet becomes one TableRow. The get_submit_ values fill the visible text
            // cells, and the Get_string_ ids are used only to count that record's images.
            for (GetSet cn : questions) {
                String submitcompanyname = cn.get_submit_companyid();
                String submitlocationname = cn.get_submit_locationid();
                String submitbuildingname = cn.get_submit_buildingid();
                String submitfloorname = cn.get_submit_floorid();
                String submitwingname = cn.get_submit_wingid();
                cn.get_submit_wingid();


                String str_userid = cn.Get_string_getuserid();
                // This local variable shadows the str_companyid field, so the field used for the
                // logo is not changed here.
                String str_companyid = cn.Get_string_getcompanyid();
                String str_locationid = cn.Get_string_getlocationid();
                String str_sectorid = cn.Get_string_getsectorid();
                String str_floorid = cn.Get_string_getfloorid();
                String str_wingid = cn.Get_string_getwingid();
                String str_auditid = cn.Get_string_getauditid();
                String str_categoryid = cn.Get_string_getcategoryid();
                String str_categoryname = cn.Get_string_getcategoryname();
                String str_slotid = cn.Get_string_getslotid();




                Log.i("Offline Data", "companyname:" + submitcompanyname+ " locationname:" + submitlocationname+" buildingname:" + submitbuildingname+" floorname:" + submitfloorname+" wingname:" + submitwingname);

                pendingdata_row   = (TableRow) LayoutInflater.from(PendingData.this).inflate(R.layout.pending_table_row, null);
                TextView textview_companyname = (TextView) pendingdata_row.findViewById(R.id.textview_companyname);
                TextView textview_locationname = (TextView) pendingdata_row .findViewById(R.id.textview_locationname);
                TextView textview_buildingname = (TextView) pendingdata_row .findViewById(R.id.textview_building);
                TextView textview_floorname = (TextView) pendingdata_row .findViewById(R.id.textview_floor);
                TextView textview_wingname = (TextView) pendingdata_row .findViewById(R.id.textview_wing);
                TextView textview_categoryname = (TextView) pendingdata_row .findViewById(R.id.textview_categoryname);

                textview_companyname.setText(submitcompanyname);
                textview_locationname.setText(submitlocationname);
                textview_buildingname.setText(submitbuildingname);
                textview_floorname.setText(submitfloorname);
                textview_wingname.setText(submitwingname);
                textview_categoryname.setText(str_categoryname);

                // Prefixing with "" turns a null id into the literal string "null" rather than
                // passing null to the query.
                int int_iDate_ImageCount = dbManager.iDate_ImageCount(""+str_userid,""+str_companyid,""+str_locationid,""+str_sectorid,""+str_floorid,""+str_wingid,""+str_auditid,""+str_categoryid,""+str_slotid);
                Log.i("ImageCount",""+int_iDate_ImageCount);

                String imagetext = null;

                // Only counts above one take the plural. For example, 0 and 1 both show "Image",
                // and 2 shows "Images".
                if(int_iDate_ImageCount > 1){
                    imagetext = "Images";
                }else {
                    imagetext = "Image";

                }


                TextView textview_imagecount = (TextView) pendingdata_row .findViewById(R.id.imagecount);
                TextView textview_imagetext = (TextView) pendingdata_row .findViewById(R.id.textview_images);
                textview_imagecount.setText(""+int_iDate_ImageCount);
                textview_imagetext.setText(""+imagetext);

                // The row is attached only after all its cells are filled. An exception on an
                // earlier line skips this row and every later one, because the catch sits outside
                // the loop.
                pendingdata.addView(pendingdata_row);

            }


        }catch (Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        // interrupt() makes the sleeping worker throw InterruptedException, which ends its loop
        // and the thread. Without it, the thread would keep posting UI updates after the activity
        // is gone.
        super.onDestroy();
        t.interrupt();
    }


}
