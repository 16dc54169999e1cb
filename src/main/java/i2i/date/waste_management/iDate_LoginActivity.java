/*
 * Signs a user in and routes to the next screen. With a connected network it checks
 * GetLoginDetails in the WebService_Login task; without one it checks against the users table that
 * an earlier online login filled. Both paths write the user through SaveUser into the default
 * SharedPreferences, both via Preferences and directly. The task's string result decides in
 * onPostExecute between OpenNext and an error toast, while the offline path goes straight to the
 * home screen. pDialog is shared by the activity and the task: onPreExecute creates and shows it,
 * and onPostExecute dismisses it.
 */
package i2i.date.waste_management;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import i2i.date.waste_management.getset.GetSet;
import i2i.date.waste_management.offline.DatabaseHandler;
import i2i.date.waste_management.offline.WebService;
import i2i.date.waste_management.preferences.Preferences;
import i2i.date.waste_management.tools.Utility;

/**
 * Login screen. Online, GetLoginDetails checks the user, and what later screens read is kept: the
 * user's settings, departments and company logo, and a copy of the user for a login without a
 * network. Then the daily sync opens, or the home screen when today's sync is done.
 */
public class iDate_LoginActivity extends AppCompatActivity {

    EditText edittext_username, edittext_password;
    CheckBox checkbox_rememberme;
    Button button_login;

    /**
     * Both are made in onCreate and used by the offline path, SaveUser, OpenNext and
     * WebService_Login.
     */
    Preferences prefs;
    DatabaseHandler db;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        prefs = new Preferences(getApplicationContext());
        db = new DatabaseHandler(this);

        // The database lives in this folder, and nothing else creates it.
        new File(Environment.getExternalStorageDirectory() + "/iDate_DataBase").mkdirs();
        Utility.checkPermission(this);

        edittext_username = (EditText) findViewById(R.id.edittext_username);
        edittext_password = (EditText) findViewById(R.id.edittext_password);
        checkbox_rememberme = (CheckBox) findViewById(R.id.checkbox_rememberme);
        button_login = (Button) findViewById(R.id.button_login);

        button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user name is trimmed but the password is not, so spaces typed in a password
                // count when it is matched.
                String username = edittext_username.getText().toString().trim();
                String password = edittext_password.getText().toString();
                // The check runs after the trim, so a user name of only spaces counts as empty and
                // nothing is sent or looked up.
                if (username.length() == 0 || password.length() == 0) {
                    Toast.makeText(iDate_LoginActivity.this, "Enter User Name and Password", Toast.LENGTH_SHORT).show();
                    return;
                }

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo gives null when no network is active; both that case and a
                // network that is not connected take the offline path.
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    new WebService_Login(username, password).execute();
                } else {
                    LoginOffline(username, password);
                }
            }
        });
    }

    /**
     * Logs in against the copy of the user that an online login kept. The settings that only the
     * service gives (check list, log sheet, app types, language) stay as they were. The home screen
     * opens on the offline data as it stands; the daily sync waits for the next online login.
     */
    private void LoginOffline(String username, String password) {
        // A count above zero means the users table has a row for this name and password; its
        // fields then fill the same keys an online login writes.
        if (db.iAudit_CheckUsers(username, password) > 0) {
            GetSet user = db.iAudit_GetUsers(username, password);
            // The "" + prefix turns the user ID into text, because SaveUser takes only strings.
            SaveUser("" + user.getIntUserID(), user.getStrFName(), user.getStr_usershortname(), user.getStrmailid(),
                    user.getStrCompanyID(), user.getOffCompanyName(), user.getStrLocationID(), user.getStrLName());
            startActivity(new Intent(this, iDate_Scan.class));
            finish();
        } else {
            Toast.makeText(this, "Invalid User Name or Password", Toast.LENGTH_LONG).show();
        }
    }

    private void SaveUser(String userid, String firstname, String shortname, String emailid, String companyid,
                          String companyname, String locationid, String locationname) {
        // The first name and the location name are each written under two keys with the same
        // value.
        prefs.setString("User_UserID", userid);
        prefs.setString("User_Firstname", firstname);
        prefs.setString("FirstName", firstname);
        prefs.setString("User_Shortname", shortname);
        prefs.setString("EmailID", emailid);
        prefs.setString("CompanyID", companyid);
        prefs.setString("CompanyName", companyname);
        prefs.setString("LocationID", locationid);
        prefs.setString("LocationName", locationname);
        prefs.setString("User_Location", locationname);

        // commit writes at once, before the next screen starts. Remember-me is stored as the text
        // "true" or "false", taken from the checkbox at the moment of login.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putString("sp_str_date_userid", userid)
                .putString("sp_str_date_companyid", companyid)
                .putString("sp_str_date_firstname", firstname)
                .putString("RememberMe_SP", checkbox_rememberme.isChecked() ? "true" : "false")
                .commit();
    }

    /**
     * Opens the daily sync, unless it is recorded as done today (in iDate_SyncData's date form).
     */
    private void OpenNext() {
        // If this pattern changes, iDate_SyncData must change with it, or a sync done today would
        // no longer be found and the sync screen would open again.
        String today = new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());
        // true from GET_SyncData_Daily opens the home screen; false opens the daily sync.
        Intent intent = new Intent(this, db.GET_SyncData_Daily(today) ? iDate_Scan.class : iDate_SyncData.class);
        startActivity(intent);
        finish();
    }

    /**
     * doInBackground: checks the user with GetLoginDetails and keeps the user's departments, logo
     * and offline copy. Gives "1" when logged in, "0" when the service refused the user and ""
     * when it could not be reached.
     */
    public class WebService_Login extends AsyncTask<String, String, String> {

        String username, password;

        WebService_Login(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the user cannot dismiss it while the login runs.
            pDialog = new ProgressDialog(iDate_LoginActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...\nLogging in...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // This runs on a background thread. A reply that is not a JSON array makes the next
            // line throw, and the task then gives "".
            String result = WebService.WebService_Login(username, password);
            try {
                JSONArray users = new JSONArray(result);
                // An empty array means the service refused the name and password, and is shown as
                // invalid rather than as a failed connection.
                if (users.length() == 0) {
                    return "0";
                }
                // Only the first object is read. Any missing key throws JSONException and ends the
                // login with "".
                JSONObject user = users.getJSONObject(0);
                String userid = user.getString("UserID");
                String companyid = user.getString("CompanyID");
                String locationid = user.getString("LocationID");

                SaveUser(userid, user.getString("FirstName"), user.getString("ShortName"), user.getString("EmailID"),
                        companyid, user.getString("CompanyName"), locationid, user.getString("LocationName"));
                prefs.setString("ischecklist", user.getString("ischecklist"));
                prefs.setString("islogsheet", user.getString("islogsheet"));
                prefs.setString("AppTypes", user.getString("AppTypes"));
                prefs.setString("Language", user.getString("Language"));

                // This user's old departments are removed first, so repeated logins do not pile up
                // duplicate rows.
                db.deletedepartment(userid);
                db.InsertDepartment(user.getString("Departments"), userid, locationid, companyid);
                // The typed name and password are stored so that LoginOffline can match them later
                // without a network.
                db.iAudit_InsertUsers(username, password, userid, user.getString("FirstName"), companyid,
                        user.getString("CompanyName"), locationid, user.getString("LocationName"),
                        user.getString("EmailID"), user.getString("MobileNo"), user.getString("ShortName"));

                // parseInt or the logo reply can throw here, after the user is already saved; the
                // task still gives "", and the try-again toast shows.
                JSONObject logo = new JSONArray(WebService.WebService_GetLogo(Integer.parseInt(companyid))).getJSONObject(0);
                db.iDate_InsertCompanyLogo(companyid, logo.getString("CompanyLogo"), logo.getString("LogoUrl"));
                return "1";
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the branch, so it closes on every result.
            pDialog.dismiss();
            // doInBackground returns only "1", "0" or "", so result is never null here.
            if (result.equals("1")) {
                OpenNext();
            } else if (result.equals("0")) {
                Toast.makeText(iDate_LoginActivity.this, "Invalid User Name or Password", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(iDate_LoginActivity.this, "Sorry! Please Try Again Later", Toast.LENGTH_LONG).show();
            }
        }
    }
}
