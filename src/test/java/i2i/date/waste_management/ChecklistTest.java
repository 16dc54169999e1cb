/*
 * Drives the checklist screen end to end. Starting from the home screen, it opens
 * iDate_Questions_Table for a code, answers questions, feeds camera pictures and signatures back
 * as activity results, then submits. The helpers open, photo and sign each wait for, or hand back,
 * the Intent the screen has just started, so they must be called in the order the screen expects.
 * The tests check what reached standIn.store() when online, which rows the local database holds
 * when offline, and which toast a refused submit shows.
 */
package i2i.date.waste_management;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import i2i.date.waste_management.offline.DatabaseHandler;
import i2i.date.waste_management.preferences.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checklist: answer, photograph, sign, then submit online or save offline. */
@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {

    /**
     * JUnit applies this rule around each test, and the tests read what the app sent from its
     * store().
     */
    @Rule
    public final StandIn standIn = new StandIn();
    private final Context context = RuntimeEnvironment.getApplication();

    /** Types the code on the home screen and chooses the checklist in the chooser. */
    static iDate_Questions_Table open(iDate_Scan home, String code) throws Exception {
        ((EditText) home.findViewById(R.id.edtScannedBarCode)).setText(code);
        home.findViewById(R.id.btnGetIssueDetails).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imageview_checklist).performClick();
        // Waits up to five seconds for the checklist screen to be started, then runs it.
        return (iDate_Questions_Table) Screens.start(Screens.nextStarted(5000));
    }

    /** Hands the camera's answer, a picture of one colour, to the checklist. */
    static void photo(iDate_Questions_Table table, int colour) {
        table.imagebutton_camera.performClick();
        Intent camera = Screens.nextStartedForResult();
        // Each call fills the picture with one colour, so calls with different colours give images
        // that can be told apart after upload.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        // The picture goes under "data", where the system camera puts its small picture when it is
        // given no output file.
        shadowOf(table).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    /** Opens the signature screen from a button, draws a stroke on the pad, then saves or leaves. */
    static void sign(Activity table, int button, boolean save) {
        table.findViewById(button).performClick();
        // The request is kept so the signature's result can be returned against it.
        Intent request = Screens.nextStartedForResult();
        Activity screen = Robolectric.buildActivity(iDate_GetSignatureActivity.class, request).setup().get();
        View pad = screen.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        // Down, move and up make one stroke, which fires onStartSigning and so enables the save
        // button.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 60, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 120, 30, 0));
        if (save) {
            screen.findViewById(R.id.button_save).performClick();
        } else {
            // Leaving by back sets no result, so the checklist receives RESULT_CANCELED with no
            // Intent.
            screen.onBackPressed();
        }
        ShadowActivity shadow = shadowOf(screen);
        // Whatever the signature screen set, saved or cancelled, reaches the checklist as its
        // activity result.
        shadowOf(table).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void submitsOnlineWithTwoPhotosAndBothSignaturesThenRefusesTheSameSlot() throws Exception {
        iDate_Scan home = Session.home();
        // The slot is the hour that the checklist opens in: both openings must fall in one hour.
        while (Calendar.getInstance().get(Calendar.MINUTE) * 60 + Calendar.getInstance().get(Calendar.SECOND) > 3540) {
            Thread.sleep(1000);
        }
        iDate_Questions_Table table = open(home, "AREA101");
        String shown = Screens.texts(table);
        assertTrue(shown, shown.contains("Floor mopped and dry") && shown.contains("Bins emptied") && !shown.contains("Lights working"));

        ((TextView) table.question_table.getChildAt(1).findViewById(2)).performClick();
        ((EditText) table.question_table.getChildAt(0).findViewById(R.id.edittext_checklistremarks)).setText("Wet & <slippery>");
        ((EditText) table.findViewById(R.id.edtremarks)).setText("All fine");
        ((EditText) table.findViewById(R.id.edtauditorname)).setText("Ann");
        // The two pictures have different colours and are checked later as two different uploads.
        photo(table, Color.RED);
        photo(table, Color.BLUE);
        // Both signature buttons open the signature screen, and both signatures are saved here.
        sign(table, R.id.img_auditor_sign, true);
        sign(table, R.id.imgcleintsign, true);
        // The uploads start only after the submit has named every photo, as on a busy thread pool.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        table.findViewById(R.id.btn_submit).performClick();
        // The executor is restored before the held tasks run, so any task they start runs at once.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);

        // Gives the submit up to fifteen seconds to open the home screen again.
        Intent next = Screens.nextStarted(15000);
        assertEquals(iDate_Scan.class.getName(), next.getComponent().getClassName());
        assertEquals("Data Submitted Successfully", ShadowToast.getTextOfLatestToast());
        JSONObject checklists = standIn.store().getJSONObject("checklists");
        // Exactly one checklist reached the store, so the submit was not sent twice.
        assertEquals(1, checklists.length());
        JSONObject sent = checklists.getJSONObject(checklists.keys().next());
        assertEquals("AREA101", sent.getString("qrcode"));
        assertEquals("5", sent.getString("auditid"));
        assertEquals("17", sent.getString("userid"));
        assertEquals("21 31 41 51", sent.getString("buildingid") + " " + sent.getString("floorid") + " "
                + sent.getString("wingid") + " " + sent.getString("categoryid"));
        // Characters 11 and 12 of scanstarttime hold the hour. For hour 10, the slot must be 11
        // and the start time 10:00.
        int hour = Integer.parseInt(sent.getString("scanstarttime").substring(11, 13));
        assertEquals("" + (hour + 1), sent.getString("slotid"));
        assertEquals(hour + ":00", sent.getString("starttime"));
        JSONArray answers = sent.getJSONArray("answers");
        // Question 101 keeps score 1 without a tap, and its remarks arrive with & and < exactly as
        // typed.
        assertEquals("101 1 Wet & <slippery>", answers.getJSONObject(0).getString("questionid") + " "
                + answers.getJSONObject(0).getString("scoreid") + " " + answers.getJSONObject(0).getString("remarks"));
        // Tapping the view with id 2 in the second row gave question 102 score 2.
        assertEquals("102 2", answers.getJSONObject(1).getString("questionid") + " " + answers.getJSONObject(1).getString("scoreid"));
        assertEquals(3, answers.length());
        assertEquals("All fine", sent.getString("remarks"));
        // Ann is the name typed into edtauditorname; Sam is not typed anywhere in this test.
        assertEquals("Ann Sam", sent.getString("hkname") + " " + sent.getString("supname"));
        // More than 100 characters each shows that both signatures arrived as image text, not as
        // empty values.
        assertTrue(sent.getString("hksign").length() > 100 && sent.getString("supsign").length() > 100);

        // Each photo arrives under the name that uploadfilename lists for it.
        HashSet<String> listed = new HashSet<>(Arrays.asList(sent.getString("uploadfilename").split("#")));
        assertEquals(2, listed.size());
        // The images may arrive after the checklist, so the test idles up to ten seconds until two
        // are stored.
        assertTrue(Screens.idleUntil(10000, () -> standIn.store().optJSONObject("checklist_images") != null
                && standIn.store().getJSONObject("checklist_images").length() == 2));
        JSONObject images = standIn.store().getJSONObject("checklist_images");
        for (String guid : listed) {
            assertEquals(guid + ".png", images.getJSONObject(guid).getString("filename"));
        }
        // The red and the blue picture must give different image text, so the same photo was not
        // sent twice.
        assertNotEquals(images.getJSONObject((String) listed.toArray()[0]).getString("image"),
                images.getJSONObject((String) listed.toArray()[1]).getString("image"));

        // Reopening the same code within the same hour shows the already-submitted text.
        iDate_Questions_Table again = open((iDate_Scan) Screens.start(next), "AREA101");
        assertTrue(Screens.texts(again).contains("Data Already Submitted"));
    }

    @Test
    public void savesOfflineAndRaisesThePendingCount() throws Exception {
        iDate_Scan home = Session.home();
        // The pending count is 0 before the offline save.
        assertEquals("0", ((TextView) home.findViewById(R.id.textview_pendingdatacount)).getText().toString());
        // With no active network, the submit stores the checklist locally instead of sending it.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        iDate_Questions_Table table = open(home, "AREA101");
        photo(table, Color.GREEN);
        // Only the supervisor's signature is given here, and with one photo that is enough for the
        // save.
        sign(table, R.id.imgcleintsign, true);
        table.findViewById(R.id.btn_submit).performClick();

        Intent next = Screens.nextStarted(5000);
        assertEquals(iDate_Scan.class.getName(), next.getComponent().getClassName());
        // The saved checklist's answer XML holds question 103.
        assertEquals(1, Session.rows("idate_submit WHERE submit_QRcode = 'AREA101' AND submit_xml LIKE '%questionid=\"103\"%'"));
        // The photo's stored name is its image GUID followed by '#', the same separator that
        // splits uploadfilename.
        assertEquals(1, Session.rows("idate_images, idate_submit WHERE submit_imagename = image_guid || '#'"));
        assertEquals(1, Session.rows("idate_data"));
        // The reopened home screen counts the saved checklist as pending.
        assertEquals("1", ((TextView) Screens.start(next).findViewById(R.id.textview_pendingdatacount)).getText().toString());
        // Nothing was sent to the store while offline.
        assertEquals(0, standIn.store().getJSONObject("checklists").length());
    }

    @Test
    public void refusesASubmitWithoutPhotoSupervisorSignatureOrScore() throws Exception {
        Session.home();
        // Set up as the home screen routes a code: the code and the department in preferences.
        new Preferences(context).setString("Barcode_GUID", "AREA102");
        new Preferences(context).setString("DepartmentID", "5");
        // A question that comes with no score of its own shows with none chosen.
        new DatabaseHandler(context).getWritableDatabase().execSQL("UPDATE idate_mapper SET mapper_scoreid = '' WHERE mapper_questionid = '105'");
        iDate_Questions_Table table = (iDate_Questions_Table) Screens.start(new Intent(context, iDate_Questions_Table.class));
        // The checks run in a fixed order: photo, then signatures and names, then scores. Each
        // refused submit below uncovers the next check.
        table.findViewById(R.id.btn_submit).performClick();
        assertEquals("Capture Minimum of 1 Image", ShadowToast.getTextOfLatestToast());

        photo(table, Color.GRAY);
        sign(table, R.id.img_auditor_sign, true);
        // Cancelling the supervisor's signature leaves it missing, so the next submit fails on
        // signatures.
        sign(table, R.id.imgcleintsign, false);
        table.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Check the Signature and Names Given or not!", ShadowToast.getTextOfLatestToast());
        sign(table, R.id.imgcleintsign, true);
        table.findViewById(R.id.btn_submit).performClick();
        // Question 105 now has no score chosen, so the last check refuses the submit.
        assertEquals("Please Select a Score for Every Question!", ShadowToast.getTextOfLatestToast());
        // No screen starts within half a second, and neither the database nor the store holds a
        // checklist.
        assertNull(Screens.nextStarted(500));
        assertEquals(0, Session.rows("idate_submit"));
        assertEquals(0, standIn.store().getJSONObject("checklists").length());
    }
}
