/*
 * Shows an animated splash screen, then sends the user on: to the scan screen when the remember-me
 * preference is "true", otherwise to login. When a network is available, it first asks a version
 * service through Retrofit for the latest version number. A match, an empty reply or a failed call
 * lets the splash continue. A mismatch shows a blocking dialog that leads either to the store page
 * or out of the app. Without a network, the splash continues at once and shows a toast. Navigation
 * happens only in StartAnimations, after a fixed pause.
 */
package i2i.date.waste_management;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import i2i.date.waste_management.ApiRequest.ApiCall;
import i2i.date.waste_management.model.VersionCheck;
import i2i.date.waste_management.other.FileOperations;
import i2i.date.waste_management.preferences.Preferences;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class iDate_SplashActivity extends AppCompatActivity {

    // Splash screen timer
    private static int intSplashTimeOut = 4000;
    Activity splashact;
    FileOperations fileoperations;

    Thread splashTread;
    String string_ifazilityurl = "https://drive.google.com/uc?export=download&id=YOUR_FILE_ID";
    int int_version = 0;
    int versionCode = 1;
    String versionName = "1.0";
    Preferences prefs;

    String rememberme_sp, currentVersion;
    boolean boolean_checkinternet=false;

    private ProgressDialog pDialog;

    /**
     * Holds the stored Version_SP when one is saved, otherwise "0".
     */
    String string_temp_version = "0";

    boolean boolean_success = false;

    AlertDialog alertVersion;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            // Permits every operation on the main thread, disk and network included, without
            // StrictMode flagging it. This applies only above Gingerbread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        prefs = new Preferences(getApplicationContext());

        TextView textView_versionname = (TextView) findViewById(R.id.textview_versionname);
        textView_versionname.setText("Build " + versionName);

        // Read from the default shared preferences rather than the Preferences wrapper. A missing
        // value yields "", which routes to login.
        rememberme_sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("RememberMe_SP", "");

        fileoperations = new FileOperations();
        File idateversion_dir = new File(Environment.getExternalStorageDirectory() + "/iDate_DataBase/iDate_Version");
        if (prefs.getString("Version_SP").length() > 0) {
            string_temp_version = prefs.getString("Version_SP");
        }
        if (!idateversion_dir.exists()) {
            // mkdir creates only the last folder, so it succeeds only when iDate_DataBase already
            // exists on external storage.
            idateversion_dir.mkdir();
        }

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.translate);
        anim.reset();
        ImageView logo = (ImageView) findViewById(R.id.imgLogo);
        logo.clearAnimation();
        logo.startAnimation(anim);

        try {
            boolean_checkinternet = checkinternetconnection();
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            currentVersion = info.versionName;

            // The version lookup is asynchronous, so onCreate returns before it answers. The
            // offline branch starts the timer thread at once.
            if(boolean_checkinternet) {
                GetVersionCheck();
            } else {
                StartAnimations();
                Toast.makeText(this, "Network Not Available!\nLogging in with offline Data", Toast.LENGTH_LONG).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void StartAnimations() {

        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    // 25 sleeps of 100 ms make the 2500 ms pause. An interrupt during any sleep
                    // ends the thread without opening a screen.
                    int waited = 0;
                    // Splash screen pause time
                    while (waited < 2500) {
                        sleep(100);
                        waited += 100;
                    }

                    // Only the exact string "true" counts as remembered; any other value goes to
                    // login.
                    if (rememberme_sp.equals("true")) {
                        Intent intent = new Intent(iDate_SplashActivity.this, iDate_Scan.class);
                        startActivity(intent);
                        // finish keeps the splash out of the back stack, so back does not return
                        // to it.
                        iDate_SplashActivity.this.finish();
                    } else {
                        Intent intent = new Intent(iDate_SplashActivity.this, iDate_LoginActivity.class);
                        startActivity(intent);
                        iDate_SplashActivity.this.finish();
                    }
                } catch (InterruptedException e) {
                    // do nothing
                }
            }

        };
        splashTread.start();

    }

    /**
     * Closing the splash during its pause interrupts the thread, which then opens no screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashTread != null) {
            splashTread.interrupt();
        }
    }

    private void GetVersionCheck() {

        Retrofit client=  new Retrofit.Builder().baseUrl("http://vendor.example/Changelog/api/").addConverterFactory(GsonConverterFactory.create()).build();
        ApiCall apicall = client.create(ApiCall.class);

        // This relative path, query string included, is resolved against the base URL above.
        String Identifier = "ChangeLog/Getdetails?Toolid=65&Devicemasterid=1";

        Log.e("GET_VERION_CHECK_Url", Identifier);

        Call<ArrayList<VersionCheck>>  getVersionCheck = apicall.VersionCheck(Identifier);

        // enqueue runs the request off the main thread. Retrofit on Android delivers these
        // callbacks on the main thread, so showing a dialog from them is allowed.
        getVersionCheck.enqueue(new retrofit2.Callback<ArrayList<VersionCheck>>() {
            @Override
            public void onResponse(Call<ArrayList<VersionCheck>> call, Response<ArrayList<VersionCheck>> response) {

                // body() is null for an unsuccessful HTTP status. That case is handled like an
                // empty list, and the splash continues.
                ArrayList<VersionCheck> arr_check = response.body();
                if(arr_check != null && arr_check.size() > 0) {
                    // Only the first entry's VersionNo is compared, ignoring case, against the
                    // versionName field, which holds "1.0".
                    String string_version = arr_check.get(0).getVersionNo();

                    if(versionName.equalsIgnoreCase(string_version)) {
                        prefs.setString("Version_SP", "" + versionName);
                        boolean_success = true;

                        StartAnimations();
                    } else {
                        // A mismatch does not start the timer thread, so the user must choose in
                        // the dialog.
                        alertVersion("Please upgrade to new version to access latest features", "Upgrade your version");
                    }
                } else {
                    StartAnimations();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<VersionCheck>> call, Throwable t) {
                // The version server could not be reached: move on as the offline start does.
                StartAnimations();
            }
        });
    }

    public void alertVersion(String msg, String title) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        // Not cancelable, so neither back nor a touch outside the dialog can skip the choice.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Connectivity is checked again. If offline, the press only closes the
                        // dialog and the splash stays on screen.
                        boolean_checkinternet = checkinternetconnection();
                        if (boolean_checkinternet) {
                            if(alertVersion != null) {
                                alertVersion.dismiss();
                                final String appPackageName = getPackageName(); // package name of the app
                                try {
                                    // Opens the store listing for this package through
                                    // ACTION_VIEW.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }
                        }
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (alertVersion != null) {
                            alertVersion.dismiss();
                        }
                        // Cancel closes the splash without opening any other screen.
                        iDate_SplashActivity.this.finish();
                    }
                });
        // Assigned before show, so the click handlers above find it non-null when pressed.
        alertVersion = builder.create();
        alertVersion.show();
    }

    /**
     * Also writes the result into boolean_checkinternet. If the lookup throws, the field's
     * previous value is returned.
     */
    public boolean checkinternetconnection() {
        try {
            ConnectivityManager cm;
            cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network, which counts as offline.
            if (networkInfo != null && networkInfo.isConnected()) {
                boolean_checkinternet = true;
            } else {
                boolean_checkinternet = false;
            }
            return boolean_checkinternet;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return boolean_checkinternet;
    }
}
