package i2i.date.waste_management;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import i2i.date.waste_management.offline.DatabaseHandler;

import static org.robolectric.Shadows.shadowOf;

/** Brings the app, through its own screens, to a logged-in user with the offline data downloaded. */
final class Session {

    static final String USER = "supervisor";
    static final String PASSWORD = "pass123";

    private Session() {
    }

    /**
     * Grants what the user grants, gives the device the id that a phone has and the host leaves
     * unset, and empties the app's folder on external storage, which is fixed when DatabaseHandler
     * loads, in the first test's external storage.
     */
    static void fresh() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        File folder = new File(DatabaseHandler.DATABASE_FILE_PATH, "iDate_DataBase");
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        folder.mkdirs();
    }

    /** Fills in and sends the login screen; gives the next screen's Intent, or null. */
    static Intent login(String user, String password, boolean remember) throws Exception {
        send(user, password, remember);
        return Screens.nextStarted(15000);
    }

    static Activity send(String user, String password, boolean remember) {
        Activity login = Robolectric.buildActivity(iDate_LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edittext_username)).setText(user);
        ((EditText) login.findViewById(R.id.edittext_password)).setText(password);
        if (remember) {
            login.findViewById(R.id.checkbox_rememberme).performClick();
        }
        login.findViewById(R.id.button_login).performClick();
        return login;
    }

    /** Runs the daily sync that a login opens until its Next button shows, then presses it. */
    static iDate_Scan sync(Intent syncData) throws Exception {
        final Activity sync = Screens.start(syncData);
        Screens.idleUntil(30000, () -> sync.findViewById(R.id.button_next).getVisibility() == View.VISIBLE);
        sync.findViewById(R.id.button_next).performClick();
        return (iDate_Scan) Screens.start(Screens.nextStarted(5000));
    }

    /** How many rows the app's database holds in a table, or in a FROM ... WHERE query's. */
    static int rows(String from) {
        Cursor cursor = new DatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM " + from, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /** Logs in as a new user would and runs the daily sync: the home screen it ends on. */
    static iDate_Scan home() throws Exception {
        fresh();
        return sync(login(USER, PASSWORD, false));
    }
}
