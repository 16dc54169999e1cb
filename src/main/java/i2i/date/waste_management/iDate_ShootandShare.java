/*
 * Shows the signed-in user's reported issues in two swipeable tabs, one for open issues and one
 * for fixed ones, and offers a button to report a new issue. The activity links a two-page
 * ViewPager to a NavigationTabStrip. Each page is a fragment that reads the user id from
 * Preferences when its view is built and then starts an AsyncTask. The task posts a userid/status
 * pair to the GetRequestDetails SOAP method on a worker thread. Back on the main thread, it parses
 * the reply as a JSON array into one map per issue, keyed by the shared static key strings, and
 * gives the list to RecyclerViewAdapter_Issues.
 */
package i2i.date.waste_management;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gigamole.navigationtabstrip.NavigationTabStrip;

import i2i.date.waste_management.Webservice.NetworkCall_ShootandShare;
import i2i.date.waste_management.adapter.RecyclerViewAdapter_Issues;
import i2i.date.waste_management.preferences.Preferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;

public class iDate_ShootandShare extends AppCompatActivity {

    SectionsPagerAdapter sectionsPagerAdapter;
    ViewPager viewPager_fragment;
    NavigationTabStrip navigationTabStrip;

    String string_barcode_buildingid = "", string_barcode_floorid = "", string_barcode_wingid = "", string_barcode_categoryid = "",
            string_userid = "";

    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idate_shootandshare);
        // Both calls dereference getSupportActionBar, which returns null when the activity's theme
        // supplies no action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        navigationTabStrip = (NavigationTabStrip) findViewById(R.id.nts_title);
        viewPager_fragment = (ViewPager) findViewById(R.id.vp_fragment);
        sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // The pager gets its adapter before the tab strip is bound, so the strip attaches to a
        // pager that already has its two pages.
        viewPager_fragment.setAdapter(sectionsPagerAdapter);
        navigationTabStrip.setViewPager(viewPager_fragment);

        FloatingActionButton fab_add = (FloatingActionButton) findViewById(R.id.fab);
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(iDate_ShootandShare.this, iDate_NewIssue.class);
                // With CLEAR_TOP, if an iDate_NewIssue is already in the task, the activities
                // above it are closed instead of a second copy being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
    }

    /**
     * Supplies the two pages. FragmentPagerAdapter keeps each created fragment in the
     * FragmentManager and calls getItem only for a position that has no fragment yet.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the open list and position 1 is the fixed list. Because getCount
            // returns 2, the pager asks only for these two, so it never reaches the null branch.
            switch (position) {
                case 0:
                    return new Fragment_Open();
                case 1:
                    return new Fragment_Fixed();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


    /**
     * Open tab: each time its view is created, it loads the issues whose status is "open", behind
     * a modal progress dialog.
     */
    public static class Fragment_Open extends Fragment {

        Preferences prefs;
        String string_userid = "";

        /**
         * The task's onPreExecute creates this dialog and its onPostExecute dismisses it. It lives
         * on the fragment so both steps reach the same instance.
         */
        ProgressDialog pDialog;

        TextView textView_noissues;

        RecyclerView recyclerView_issuesopened;
        private final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Puts the section number under section_number in a new fragment's arguments.
         * SectionsPagerAdapter builds its fragments with the plain constructor instead.
         */
        public Fragment_Open newInstance(int sectionNumber) {
            Fragment_Open fragment = new Fragment_Open();
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            prefs = new Preferences(getActivity());
            // Read before the task starts, because doInBackground sends this field as the userid
            // value.
            string_userid = prefs.getString("User_UserID");
            View view = inflater.inflate(R.layout.fragment_issues_open, container, false);
            recyclerView_issuesopened = (RecyclerView) view.findViewById(R.id.recycler_view_openissues);
            textView_noissues = (TextView) view.findViewById(R.id.text_noopenedissues);
            // A new task starts each time the view is built, so returning to the tab after its
            // view was destroyed fetches the list again.
            new WebService_GetHistory_Open().execute();

            return view;
        }

        /**
         * onPreExecute and onPostExecute run on the main thread and doInBackground runs on a
         * worker thread. The list field carries the parsed rows into the adapter.
         */
        public class WebService_GetHistory_Open extends AsyncTask<String, Integer, String> {

            ArrayList<HashMap<String, String>> arraylist_openissues = new ArrayList<HashMap<String, String>>();

            @Override
            protected void onPreExecute() {

                pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
                pDialog.setMessage("Please wait...");
                // Not cancelable, so the back key cannot close it; only onPostExecute dismisses
                // it.
                pDialog.setCancelable(false);
                pDialog.show();
            }

            @Override
            protected String doInBackground(String... args) {

                String string_data = "";

                //WebService for Posting Data

                Hashtable<String, String> table = new Hashtable<String, String>();
                table.put("userID", string_userid);

                String webmethodName = "GetRequestDetails";

                String SOAP_KEY[] = {"userid", "status",};
                String data[] = {string_userid, "open"};
                // The clear drops the userID entry put above, so the request carries only the two
                // keys added in the loop below.
                table.clear();

                int count = 0;
                // Pairs SOAP_KEY[i] with data[i]. The two arrays must keep the same length and
                // order, or a key gets the wrong value or the index runs past data.
                for (String s : SOAP_KEY) {
                    table.put(s, data[count]);
                    Log.i("Data Sent", s + " : " + data[count]);
                    count++;
                }

                // Any failure in the call is only logged. string_data then stays empty, and
                // onPostExecute cannot parse an empty string as JSON.
                try {
                    NetworkCall_ShootandShare serviceAccess = new NetworkCall_ShootandShare(getActivity());
                    string_data = serviceAccess.postDataToSOAPService(table, webmethodName);
                    Log.i("data:", "" + string_data);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return string_data;
            }

            @Override
            protected void onPostExecute(String s) {
                Log.i("data:", "" + s);

                try {
                    // An empty or non-array reply throws JSONException here. Control jumps to the
                    // catch, which shows the retry message and closes the dialog.
                    JSONArray json_array = new JSONArray(s);

                    // With zero entries the no-issues text stays visible, and an empty adapter is
                    // still installed below.
                    if(json_array.length() > 0) {
                        textView_noissues.setVisibility(View.GONE);
                    }

                    for (int i = 0; i < json_array.length(); i++) {
                        // getString throws JSONException when a key is absent, so one incomplete
                        // entry abandons the whole list and falls through to the catch.
                        String string_status = json_array.getJSONObject(i).getString("TicketStatus");
                        String string_issueid = json_array.getJSONObject(i).getString("IssueId");
                        String string_issuename = json_array.getJSONObject(i).getString("Issue");
                        String string_location = json_array.getJSONObject(i).getString("locationCity");
                        String string_date = json_array.getJSONObject(i).getString("ReqDate");
                        String string_time = json_array.getJSONObject(i).getString("ReqTime");
                        String string_imagelink = json_array.getJSONObject(i).getString("FirstImage");

                        String string_datetime = "";
                        // Date and time are joined with a space to fit the input pattern. They are
                        // then printed as weekday, month name, day and year in the device's
                        // default locale, and the time of day is dropped.
                        SimpleDateFormat Input_DateandTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                        SimpleDateFormat Output_DateandTimeFormat = new SimpleDateFormat("E, MMM d, yyyy");
                        try {
                            string_datetime = Output_DateandTimeFormat.format(Input_DateandTimeFormat.parse(string_date + " " + string_time));
                        } catch (ParseException e) {
                            // A reply whose date or time does not fit the input pattern keeps the
                            // row, with an empty datetime, instead of skipping it.
                            e.printStackTrace();
                        }

                        // One map per issue, keyed by the activity's static key strings, so each
                        // row uses the same six keys.
                        HashMap<String, String> hashmap_tempdata = new HashMap<String, String>();
                        hashmap_tempdata.put(issueid, string_issueid);
                        hashmap_tempdata.put(issuename, string_issuename);
                        hashmap_tempdata.put(location, string_location);
                        hashmap_tempdata.put(datetime, string_datetime);
                        hashmap_tempdata.put(imagelink, string_imagelink);
                        hashmap_tempdata.put(issuestatus, string_status);

                        arraylist_openissues.add(hashmap_tempdata);
                    }

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView_issuesopened.setLayoutManager(linearLayoutManager);
                    RecyclerViewAdapter_Issues adapter = new RecyclerViewAdapter_Issues(getActivity(), arraylist_openissues);
                    adapter.notifyDataSetChanged();
                    recyclerView_issuesopened.setAdapter(adapter);

                    // Dismissed only after the adapter is in place, so the dialog covers the whole
                    // load.
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The error reuses the no-issues TextView, and the progress dialog is closed
                    // on this path too.
                    textView_noissues.setText("Sorry! Please Try Again Later");
                    pDialog.dismiss();
                }
            }
        }

    }

    /**
     * Fixed tab: builds the same request and rows as the open tab but asks for status "fixed", and
     * it shows no progress dialog while loading.
     */
    public static class Fragment_Fixed extends Fragment {

        Preferences prefs;
        String string_userid = "";

        TextView textView_noissues;

        RecyclerView recyclerView_issuesfixed;
        private final String ARG_SECTION_NUMBER = "section_number";

        public Fragment_Fixed newInstance(int sectionNumber) {
            Fragment_Fixed fragment = new Fragment_Fixed();
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            prefs = new Preferences(getActivity());
            string_userid = prefs.getString("User_UserID");
            View view = inflater.inflate(R.layout.fragment_issues_fixed, container, false);
            recyclerView_issuesfixed = (RecyclerView) view.findViewById(R.id.recycler_view_openissues);
            textView_noissues = (TextView) view.findViewById(R.id.text_nofixedissues);
            // Runs on every view creation, as in the open tab.
            new WebService_GetHistory_Fixed().execute();

            return view;
        }

        public class WebService_GetHistory_Fixed extends AsyncTask<String, Integer, String> {

            ArrayList<HashMap<String, String>> arraylist_fixedissue = new ArrayList<HashMap<String, String>>();

            /**
             * Left empty: this tab loads without a progress dialog.
             */
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... args) {

                String string_data = "";

                //WebService for Posting Data

                Hashtable<String, String> table = new Hashtable<String, String>();
                table.put("userID", string_userid);

                String webmethodName = "GetRequestDetails";

                String SOAP_KEY[] = {"userid", "status",};
                // Only this status value differs from the open tab's request.
                String data[] = {string_userid, "fixed"};
                table.clear();

                int count = 0;
                for (String s : SOAP_KEY) {
                    table.put(s, data[count]);
                    Log.i("Data Sent", s + " : " + data[count]);
                    count++;
                }

                try {
                    NetworkCall_ShootandShare serviceAccess = new NetworkCall_ShootandShare(getActivity());
                    // A failed call leaves string_data empty, which sends onPostExecute to its
                    // catch.
                    string_data = serviceAccess.postDataToSOAPService(table, webmethodName);
                    Log.i("data:", "" + string_data);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return string_data;
            }

            @Override
            protected void onPostExecute(String s) {
                Log.i("data:", "" + s);

                try {
                    // An empty or malformed reply goes to the catch below, as in the open tab.
                    JSONArray json_array = new JSONArray(s);

                    if(json_array.length() > 0) {
                        textView_noissues.setVisibility(View.GONE);
                    }

                    for (int i = 0; i < json_array.length(); i++) {
                        String string_status = json_array.getJSONObject(i).getString("TicketStatus");
                        String string_issueid = json_array.getJSONObject(i).getString("IssueId");
                        String string_issuename = json_array.getJSONObject(i).getString("Issue");
                        String string_location = json_array.getJSONObject(i).getString("locationCity");
                        String string_date = json_array.getJSONObject(i).getString("ReqDate");
                        String string_time = json_array.getJSONObject(i).getString("ReqTime");
                        String string_imagelink = json_array.getJSONObject(i).getString("FirstImage");

                        String string_datetime = "";
                        SimpleDateFormat Input_DateandTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                        SimpleDateFormat Output_DateandTimeFormat = new SimpleDateFormat("E, MMM d, yyyy");
                        try {
                            // Same formatting as the open tab: a date or time that cannot be
                            // parsed leaves datetime empty.
                            string_datetime = Output_DateandTimeFormat.format(Input_DateandTimeFormat.parse(string_date + " " + string_time));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        HashMap<String, String> hashmap_tempdata = new HashMap<String, String>();
                        hashmap_tempdata.put(issueid, string_issueid);
                        hashmap_tempdata.put(issuename, string_issuename);
                        hashmap_tempdata.put(location, string_location);
                        hashmap_tempdata.put(datetime, string_datetime);
                        hashmap_tempdata.put(imagelink, string_imagelink);
                        hashmap_tempdata.put(issuestatus, string_status);

                        arraylist_fixedissue.add(hashmap_tempdata);
                    }

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView_issuesfixed.setLayoutManager(linearLayoutManager);
                    // With zero entries this installs an empty list and leaves the no-issues text
                    // showing.
                    RecyclerViewAdapter_Issues adapter = new RecyclerViewAdapter_Issues(getActivity(), arraylist_fixedissue);
                    adapter.notifyDataSetChanged();
                    recyclerView_issuesfixed.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Sets the retry message on the no-issues TextView; this tab has no dialog to
                    // close.
                    textView_noissues.setText("Sorry! Please Try Again Later");
                }
            }
        }

    }

    /**
     * Map keys for every issue row both fragments build. They are public static, so any class can
     * use the same keys to read a row back.
     */
    public static String issueid = "issueid", issuename = "issuename", location = "location", datetime = "datetime",
            imagelink = "imagelink", issuestatus = "issuestatus";
}
