/*
 * Drives the login screen end to end under Robolectric against the server that the StandIn rule
 * runs, then checks the preferences, the local database and the next screen that each outcome
 * leaves. Before each test, Session.fresh() grants permissions and empties the external database
 * folder. Session.login, sync and home walk the app through its own screens, and
 * Screens.nextStarted reports which activity the app launched. Some tests rewrite the seeded
 * server data with restartWith before logging in, so the server's answer picks the branch under
 * test. Offline login is reached by dropping the active network and stopping the server after a
 * first online login.
 */
package i2i.date.waste_management;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import i2i.date.waste_management.offline.DatabaseHandler;
import i2i.date.waste_management.preferences.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in (online, offline, refused), the daily sync and log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Starts a server with an empty state folder before each test and stops it afterwards, so
     * records stored in one test never reach another.
     */
    @Rule
    public final StandIn standIn = new StandIn();
    /**
     * The application context the activities run in, so the preferences and database read through
     * it are the app's own.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        Session.fresh();
    }

    /** Logs out from the home screen's logout icon; the login screen opens. */
    private static void logOut(iDate_Scan home) throws Exception {
        // The logout icon asks for confirmation in an AlertDialog, and its positive button
        // confirms.
        home.findViewById(R.id.image_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to 5 s for the login activity to launch. A null Intent, meaning nothing was
        // started, fails here on getComponent().
        assertEquals(iDate_LoginActivity.class.getName(), Screens.nextStarted(5000).getComponent().getClassName());
    }

    @Test
    public void logsInOnlineThenOfflineWithTheOfflineData() throws Exception {
        // Passing true ticks Remember Me. A first login with a network goes to the sync screen,
        // not to home.
        Intent next = Session.login(Session.USER, Session.PASSWORD, true);
        assertEquals(iDate_SyncData.class.getName(), next.getComponent().getClassName());
        Preferences prefs = new Preferences(context);
        // The user id and location come from the server's user record, and the checklist flag is
        // stored as the text "true".
        assertEquals("17", prefs.getString("User_UserID"));
        assertEquals("Main Campus", prefs.getString("User_Location"));
        assertEquals("true", prefs.getString("ischecklist"));
        // The user id and the Remember Me flag are also kept, as strings, in the default shared
        // preferences.
        assertEquals("17", PreferenceManager.getDefaultSharedPreferences(context).getString("sp_str_date_userid", ""));
        assertEquals("true", PreferenceManager.getDefaultSharedPreferences(context).getString("RememberMe_SP", ""));
        assertEquals(2, Session.rows("Department"));
        // The logo stored for company "12" is only required to be longer than 20 characters, which
        // shows that content arrived.
        assertTrue(new DatabaseHandler(context).iDate_GetCompanyLogo("12").length() > 20);
        // The database lives in the app's internal database path, not in the external folder that
        // Session.fresh empties.
        assertTrue(context.getDatabasePath("iDATE_V4.db").exists());
        assertFalse(new File(DatabaseHandler.DATABASE_FILE_PATH, "iDate_DataBase/iDATE_V4.db").exists());

        // Logs out from the home screen that the finished sync opens.
        logOut(Session.sync(next));
        // Clearing the user id means the offline login has to restore it from local data, which is
        // checked below.
        new Preferences(context).setString("User_UserID", "");
        // With no active network info the app sees itself as offline. Stopping the server also
        // ensures no request can succeed.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        standIn.stop();
        next = Session.login(Session.USER, Session.PASSWORD, false);
        // An offline login skips the sync screen and opens home directly.
        assertEquals(iDate_Scan.class.getName(), next.getComponent().getClassName());
        assertEquals("17", prefs.getString("User_UserID"));
        assertEquals("false", PreferenceManager.getDefaultSharedPreferences(context).getString("RememberMe_SP", ""));
        // The five codes and the mapper, score and template tables from the earlier online sync
        // are still present.
        assertEquals(5, Session.rows("Barcode"));
        assertTrue(Session.rows("idate_mapper") > 0);
        assertTrue(Session.rows("idate_score") > 0);
        assertTrue(Session.rows("EquipmentTemplate") > 0);

        // Typing a code on the home screen while offline still opens the equipment template
        // screen, served from local tables.
        HomeTest.type((iDate_Scan) Screens.start(next), "AREA103");
        assertEquals(iDate_EquipmentTemplate.class.getName(), Screens.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void refusesAWrongPassword() throws Exception {
        Session.send(Session.USER, "wrong", false);
        // The refusal shows only as a toast, so the looper is run for up to 15 s until that text
        // appears.
        assertTrue(Screens.idleUntil(15000, () -> "Invalid User Name or Password".equals(ShadowToast.getTextOfLatestToast())));
        // No screen is started within 100 ms, and the user id stays empty, as it was after
        // Session.fresh.
        assertNull(Screens.nextStarted(100));
        assertEquals("", new Preferences(context).getString("User_UserID"));
    }

    @Test
    public void dailySyncFillsTheOfflineTablesAndOpensHome() throws Exception {
        // A login without Remember Me, followed by the daily sync, ending on the home screen.
        iDate_Scan home = Session.sync(Session.login(Session.USER, Session.PASSWORD, false));
        assertEquals(5, Session.rows("Barcode"));
        // Every downloaded code row has its imageCount filled in.
        assertEquals(0, Session.rows("Barcode WHERE imageCount IS NULL"));
        assertTrue(Session.rows("idate_mapper") > 0);
        assertTrue(Session.rows("idate_score") > 0);
        assertTrue(Session.rows("EquipmentTemplateDetails") > 0);
        assertTrue(Session.rows("EquipmentParameters") > 0);
        assertTrue(Session.rows("EquipmentSubParameters") > 0);
        // The sync marks today, formatted as day, short month name and four-digit year, as synced.
        assertTrue(new DatabaseHandler(context).GET_SyncData_Daily(new SimpleDateFormat("dd-MMM-yyyy").format(new Date())));

        String user = ((TextView) home.findViewById(R.id.textview_user)).getText().toString();
        // The header shows both the user's name and location. The message argument prints the
        // actual text if the check fails.
        assertTrue(user, user.contains("Sam") && user.contains("Main Campus"));
        assertEquals(2, ((Spinner) home.findViewById(R.id.spinner_department)).getCount());
        assertNotNull(((ImageView) home.findViewById(R.id.imageview_clientlogo)).getDrawable());

        // A second login on the same day goes straight to home, because the day is already marked
        // as synced.
        assertEquals(iDate_Scan.class.getName(), Session.login(Session.USER, Session.PASSWORD, false).getComponent().getClassName());
    }

    @Test
    public void aUserWithoutChecklistOrLogSheetEndsTheSyncAfterTheCodes() throws Exception {
        // In a copy of the seeded data, the first match of the text that sets both flags to "true"
        // is replaced so both become "false".
        standIn.restartWith("\"ischecklist\": \"true\", \"islogsheet\": \"true\"", "\"ischecklist\": \"false\", \"islogsheet\": \"false\"");
        final Activity sync = Screens.start(Session.login(Session.USER, Session.PASSWORD, false));
        assertTrue(Screens.idleUntil(10000, () -> sync.findViewById(R.id.button_next).getVisibility() == View.VISIBLE));
        assertEquals(5, Session.rows("Barcode"));
    }

    @Test
    public void aFailedSyncOffersItAgainAndMarksNoDay() throws Exception {
        // The code AREA101 lacks its image count, so the server fails the codes' look-up.
        standIn.restartWith("\"imagecount\": \"0\", ", "");
        // The codes' look-up fails on the server, and the sync screen then offers a retry in a
        // dialog while Next stays hidden.
        final Activity sync = Screens.start(Session.login(Session.USER, Session.PASSWORD, false));
        assertTrue(Screens.idleUntil(10000, () -> Screens.texts(sync).contains("Do you want to Sync data?")));
        assertEquals(View.GONE, sync.findViewById(R.id.button_next).getVisibility());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(iDate_Scan.class.getName(), Screens.nextStarted(1000).getComponent().getClassName());
        // No day is marked, so the next login runs the sync again.
        assertFalse(new DatabaseHandler(context).GET_SyncData_Daily(new SimpleDateFormat("dd-MMM-yyyy").format(new Date())));
    }

    @Test
    public void logOutOpensLoginAndTheNextLoginSyncsAgain() throws Exception {
        // Session.home logs in fresh and syncs, so the logout starts from a real home screen.
        logOut(Session.home());
        // Logging out stores Remember Me as "false".
        assertEquals("false", PreferenceManager.getDefaultSharedPreferences(context).getString("RememberMe_SP", ""));
        // The next login opens the sync screen again instead of home.
        assertEquals(iDate_SyncData.class.getName(), Session.login(Session.USER, Session.PASSWORD, false).getComponent().getClassName());
    }
}
