package i2i.date.waste_management;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import i2i.date.waste_management.Webservice.NetworkCall;
import i2i.date.waste_management.offline.DatabaseHandler;
import i2i.date.waste_management.preferences.Preferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Screen that downloads the user's offline data in a fixed chain of tasks, each started from the
 * previous one's onPostExecute: barcodes (20), then checklist questions (45) and scores (60 or
 * 100) when ischecklist is "true", then templates (70), equipments (80), parameters (90) and
 * subparameters (100) when islogsheet is "true".
 */
public class iDate_SyncData extends AppCompatActivity {

    DatabaseHandler db = new DatabaseHandler(this);

    boolean isInternetAvailable = false;

    String         string_userid = "";
    String         string_ischecklist = "";
    String         string_islogsheet = "";
    String         string_Language = "";

    ProgressBar    progress_download;
    ImageView      ImageView_download;
    private Button button_next;

    Preferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_syncdata);

        prefs = new Preferences(getApplicationContext());

        button_next = (Button)findViewById( R.id.button_next);
        button_next.setVisibility(View.GONE);
        // Relaxes the main-thread policy so disk or network work done on the UI thread is not
        // flagged by StrictMode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();

        string_userid= prefs.getString("User_UserID");
        string_ischecklist= prefs.getString("ischecklist");
        string_islogsheet= prefs.getString("islogsheet");
        string_Language = prefs.getString("Language");



        //<editor-fold desc="Progress Bar Downloads">
        progress_download = (ProgressBar)findViewById(R.id.progress_download);
        ImageView_download = (ImageView)findViewById(R.id.fab_download);
        //</editor-fold>



        int rowCount = db.Count_Barcode();
        // Runs synchronously before the first task is started, so the clearing is finished before
        // any bulk insert begins.
        db.deletealldatatables(string_userid);

        // The first task uses execute() and later ones the thread pool, but each stage starts only
        // in its predecessor's onPostExecute, so stages never overlap.
        new WebService_Download_GetBarCode().execute();


        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Date c = Calendar.getInstance().getTime();
                System.out.println("Current time => " + c);

                // No locale is passed, so the month abbreviation follows the device's default
                // locale.
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                String formattedTodayDate = df.format(c);

                Log.e("formattedTodayDate=",formattedTodayDate);

                // Marks today as synced only when the user leaves through this button, which is
                // shown only after the last stage of the chain.
                db.InsertSyncDataDaily( formattedTodayDate, true);

                Intent intent = new Intent(iDate_SyncData.this, iDate_Scan.class);
                // If iDate_Scan is already in the back stack, the activities above it are cleared;
                // finish() also removes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        //<editor-fold desc="Language setup">
        JSONArray languageArray = null;
        try {
            // Expects an array of objects with "Control" and "langauge" keys; only the
            // "button_next" entry is used. A parse error stops the loop, and any later entries are
            // not applied.
            languageArray = new JSONArray(string_Language);
            for (int i = 0; i < languageArray.length(); i++) {

                String string_control = languageArray.getJSONObject(i).getString("Control");
                String string_value = languageArray.getJSONObject(i).getString("langauge");

                if (string_control.equals("button_next")) {
                    button_next.setText(string_value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //</editor-fold>
    }


    /**
     * Shown when a stage fails, it offers a re-sync: Yes clears the user's tables again and
     * restarts the chain from the barcode stage.
     */
    protected void DownloadData_Dialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(iDate_SyncData.this, AlertDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("Do you want to Sync data?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        db.deletealldatatables(string_userid);
                        new WebService_Download_GetBarCode().execute();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Unlike button_next, this path records no daily sync and does not finish
                        // this activity.
                        Intent intent = new Intent(iDate_SyncData.this, iDate_Scan.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }).show();
    }


    /**
     * ---------------------------------------------------------------------------------------------------------------------------------------------------
     * Web Services : Get Logsheet Details By Barcode
     * Web Services : Get Checklist Questions
     * Web Services : Get Scores
     * Web Services : Get Logsheet Details By Template
     * Web Services : Get Logsheet Equipments
     * Web Services : Get Logsheet Parameters
     * Web Services : Get Logsheet Details By SubParameters
     * ---------------------------------------------------------------------------------------------------------------------------------------------------
     **/


    /**
     * AsyncTask
     * doInBackground: call webservice function getallscore From WebServices and Bulk Insert Scores Into DB.
     * onPostExecute: Set Progress Bar, continue with the Template download or finish the sync.
     */
    public class WebService_Download_Score extends AsyncTask<String, String, String> {
        Hashtable<String, String> ht;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            ht = new Hashtable<String, String>();
            String[] keys = {"userid"};
            String[] values = {string_userid + ""};

            for (int i = 0; i < keys.length; i++) {
                ht.put(keys[i], values[i]);
                Log.i("Data Sent", "" + keys[i] + " : " + values[i]);
            }

            String response = "";
            try {
                NetworkCall mCall = new NetworkCall(iDate_SyncData.this);
                response = mCall.postDataToSOAPService(ht, "getallscore");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            try {
                Log.i("getallscore:", "" + response);

                db.BulkInsert_InsertScore(response);

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception eFinal) {
                    eFinal.printStackTrace();
                }
                return null;
            }

            return response;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String result) {

            // A failed stage offers the sync again and marks no day as synced.
            if (result == null) {
                DownloadData_Dialog();
                return;
            }

            // With the logsheet flag on, the chain continues to templates; otherwise the score
            // stage is the last one and completes the progress.
            if (string_islogsheet.equals("true")) {
                progress_download.setProgress (60);
                // Started from onPostExecute on the UI thread, so the score data is already
                // inserted before the template stage begins.
                new WebService_Download_Template().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else {
                progress_download.setProgress(100);
                ImageView_download.setImageResource(R.drawable.image_geofencedclient);
                button_next.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * AsyncTask
     * doInBackground: call webservice function getlogsheetbyequipmentsubparamdetails From WebServices and Bulk Insert SubParameters Into DB.
     * onPostExecute: Complete Progress Bar and show the Next button.
     */
    public class WebService_Download_SubParameters extends AsyncTask<String, String, String> {
        Hashtable<String, String> ht;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            ht = new Hashtable<String, String>();
            String[] keys = {"userid"};
            String[] values = {string_userid + ""};

            for (int i = 0; i < keys.length; i++) {
                ht.put(keys[i], values[i]);
                Log.i("Data Sent", "" + keys[i] + " : " + values[i]);
            }

            String response = "";
            try {
                NetworkCall mCall = new NetworkCall(iDate_SyncData.this);
                response = mCall.postDataToSOAPService(ht, "getlogsheetbyequipmentsubparamdetails");
            } catch (Exception e) {
                return null;
            }
            try {
                Log.i("getlogsheetsubparam:", "" + response);

                db.BulkInsert_InsertSubParameters(response);

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception eFinal) {
                }
                return null;
            }

            return response;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String result) {

            Log.i("Company:", "" + result);

            // A failed stage offers the sync again and marks no day as synced.
            if (result == null) {
                DownloadData_Dialog();
                return;
            }

            // Last stage of the logsheet branch: every stage got its answer, so button_next
            // becomes visible.
            progress_download.setProgress (100);
            ImageView_download.setImageResource(R.drawable.image_geofencedclient);
            button_next.setVisibility(View.VISIBLE);
        }
    }


    /**
     * AsyncTask
     * doInBackground: call webservice function getequipmentparameterdetails From WebServices and Bulk Insert Parameters Into DB.
     * onPostExecute: Set Progress Bar and start the SubParameters download.
     */
    public class WebService_Download_Parameters extends AsyncTask<String, String, String> {
        Hashtable<String, String> ht;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            ht = new Hashtable<String, String>();
            String[] keys = {"userid"};
            String[] values = {string_userid + ""};

            for (int i = 0; i < keys.length; i++) {
                ht.put(keys[i], values[i]);
                Log.i("Data Sent", "" + keys[i] + " : " + values[i]);
            }

            String response = "";
            try {
                NetworkCall mCall = new NetworkCall(iDate_SyncData.this);
                response = mCall.postDataToSOAPService(ht, "getequipmentparameterdetails");
            } catch (Exception e) {
                return null;
            }
            try {
                Log.i("getequipmentparameters:", "" + response);

                db.BulkInsert_InsertParameters(response);

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception eFinal) {
                }
                return null;
            }

            return response;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String result) {

            // A failed stage offers the sync again and marks no day as synced.
            if (result == null) {
                DownloadData_Dialog();
                return;
            }

            // Parameters are always followed by subparameters; there is no branch at this stage.
            progress_download.setProgress (90);

            new WebService_Download_SubParameters().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }


    /**
     * AsyncTask
     * doInBackground: call webservice function getlogsheetbyequipmenttemplatedetails From WebServices and Bulk Insert Equipments Into DB.
     * onPostExecute: Set Progress Bar and start the Parameters download.
     */
    public class WebService_Download_Equipments extends AsyncTask<String, String, String> {
        Hashtable<String, String> ht;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            ht = new Hashtable<String, String>();
            String[] keys = {"userid"};
            String[] values = {string_userid + ""};

            for (int i = 0; i < keys.length; i++) {
                ht.put(keys[i], values[i]);
                Log.i("Data Sent", "" + keys[i] + " : " + values[i]);
            }

            String response = "";
            try {
                NetworkCall mCall = new NetworkCall(iDate_SyncData.this);
                response = mCall.postDataToSOAPService(ht, "getlogsheetbyequipmenttemplatedetails");
            } catch (Exception e) {
                return null;
            }
            try {
                Log.i("getlogsheetbyequipment:", "" + response);

                db.BulkInsert_InsertEquipments(response);

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception eFinal) {
                }
                return null;
            }

            return response;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String result) {

            // A failed stage offers the sync again and marks no day as synced.
            if (result == null) {
                DownloadData_Dialog();
                return;
            }

            // Equipments are always followed by parameters.
            progress_download.setProgress (80);
            new WebService_Download_Parameters().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }


    /**
     * AsyncTask
     * doInBackground: call webservice function getlogsheetbyequipmenttemplate From WebServices and Bulk Insert Equipment Templates Into DB.
     * onPostExecute: Set Progress Bar and start the Equipments download.
     */
    public class WebService_Download_Template extends AsyncTask<String, String, String> {
        Hashtable<String, String> ht;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            ht = new Hashtable<String, String>();
            String[] keys = {"userid"};
            String[] values = {string_userid + ""};

            for (int i = 0; i < keys.length; i++) {
                ht.put(keys[i], values[i]);
                Log.i("Data Sent", "" + keys[i] + " : " + values[i]);
            }

            String response = "";
            try {
                NetworkCall mCall = new NetworkCall(iDate_SyncData.this);
                response = mCall.postDataToSOAPService(ht,  "getlogsheetbyequipmenttemplate");
            } catch (Exception e) {
                return null;
            }
            try {
                Log.i("getlogsheettemp:", "" + response);

                db.BulkInsert_InsertEquipmentTemplates(response);

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception eFinal) {
                }
                return null;
            }

            return response;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String result) {

            Log.i("Company:", "" + result);

            // A failed stage offers the sync again and marks no day as synced.
            if (result == null) {
                DownloadData_Dialog();
                return;
            }

            // Templates are always followed by equipments.
            progress_download.setProgress (70);
            new WebService_Download_Equipments().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * AsyncTask
     * doInBackground: call webservice function GetQuestionbyuserid From WebServices and Bulk Insert Questions Into DB.
     * onPostExecute: Set Progress Bar and start the Score download.
     */
    public class WebService_Download_CheckList extends AsyncTask<String, String, String> {
        Hashtable<String, String> ht;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            ht = new Hashtable<String, String>();
            String[] keys = {"userid"};
            String[] values = {string_userid + ""};

            for (int i = 0; i < keys.length; i++) {
                ht.put(keys[i], values[i]);
                Log.i("Data Sent", "" + keys[i] + " : " + values[i]);
            }

            String response = "";
            try {
                NetworkCall mCall = new NetworkCall(iDate_SyncData.this);
                response = mCall.postDataToSOAPService(ht,  "GetQuestionbyuserid");
            } catch (Exception e) {
                return null;
            }
            try {
                Log.i("GetQuestionbyuserid:", "" + response);

                db.BulkInsert_Question(response, string_userid);

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception eFinal) {
                }
                return null;
            }

            return response;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String result) {

            Log.i("GetQuestionbyuserid:", "" + result);

            // A failed stage offers the sync again and marks no day as synced.
            if (result == null) {
                DownloadData_Dialog();
                return;
            }

            // The checklist branch always continues to scores; the logsheet flag is checked only
            // after that.
            progress_download.setProgress (45);
            new WebService_Download_Score().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * AsyncTask
     * doInBackground: call webservice function getlogsheetbybarcode From WebServices and Bulk Insert Barcodes Into DB.
     * onPostExecute: Set Progress Bar and start the CheckList or Template download, depending on the user's settings.
     */
    public class WebService_Download_GetBarCode extends AsyncTask<String, String, String> {
        Hashtable<String, String> ht;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            ht = new Hashtable<String, String>();
            String[] keys = {"userid"};
            // The + "" turns a null user id into the text "null", so Hashtable.put, which rejects
            // null values, does not throw here. The same request, with only "userid", is built by
            // every stage.
            String[] values = {string_userid + ""};

            for (int i = 0; i < keys.length; i++) {
                ht.put(keys[i], values[i]);
                Log.i("Data Sent", "" + keys[i] + " : " + values[i]);
            }

            String response = "";
            try {
                NetworkCall mCall = new NetworkCall(iDate_SyncData.this);
                response = mCall.postDataToSOAPService(ht, "getlogsheetbybarcode");
            } catch (Exception e) {
                // A network exception ends the work with no response; onPostExecute then offers
                // the sync again instead of starting the next stage.
                return null;
            }
            try {
                Log.i("getlogsheetbybarcode:", "" + response);

                // An insert failure that reaches here ends the stage as a network failure does.
                db.BulkInsert_Barcodes(response);

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception eFinal) {
                }
                return null;
            }

            return response;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                progress_download.setProgress(20);

                Log.i("QRCODE:", "" + result);

                // A failed stage offers the sync again and marks no day as synced.
                if (result == null) {
                    DownloadData_Dialog();
                    return;
                }

                // The checklist branch takes precedence and reaches the logsheet stages later
                // through the score stage. If neither flag is "true", there is nothing more to
                // download and the sync completes here.
                if (string_ischecklist.equals("true")) {

                    new WebService_Download_CheckList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (string_islogsheet.equals("true")) {

                    new WebService_Download_Template().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else {
                    progress_download.setProgress(100);
                    ImageView_download.setImageResource(R.drawable.image_geofencedclient);
                    button_next.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){}

        }
    }
}
