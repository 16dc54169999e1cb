/*
 * Robolectric tests of how records saved without a network later leave the local database. The
 * main test cuts the network, then submits a checklist with a photo and signature, a logsheet
 * reading and an equipment-off entry. It checks the pending-data screen, restores the network and
 * fires scheduled alarms until delivered() holds. Last, it compares each record in the rule's
 * store with what was typed. A second test calls AlarmReceiver directly, and a third reads back
 * text written through both FileOperations classes.
 */
package i2i.date.waste_management;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import i2i.date.waste_management.offline.AlarmReceiver;
import i2i.date.waste_management.offline.DatabaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background upload of what was saved without a network, and the pending data screen. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * JUnit applies this rule around every test; store() gives its JSONObject of received records,
     * keyed by kind such as "checklists" or "logsheets".
     */
    @Rule
    public final StandIn standIn = new StandIn();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fails, with the kind as message, unless exactly one record of that kind arrived, and returns
     * it, so the field checks below cannot compare the wrong record.
     */
    private JSONObject only(String kind) throws Exception {
        JSONObject records = standIn.store().getJSONObject(kind);
        assertEquals(kind, 1, records.length());
        return records.getJSONObject(records.keys().next());
    }

    /**
     * Polled by the loop and idleUntil below; true only when the answer, logsheet and image counts
     * sum to 0 and the store holds exactly one checklist and one checklist image.
     */
    private boolean delivered() throws Exception {
        DatabaseHandler db = new DatabaseHandler(context);
        JSONObject store = standIn.store();
        return db.iDate_AnswersCount() + db.iDate_LogsheetCount_total() + db.iDate_ImageCount() == 0
                && store.getJSONObject("checklists").length() == 1 && store.getJSONObject("checklist_images").length() == 1;
    }

    @Test
    public void theAlarmDeliversEachSavedRecordWithItsOwnValues() throws Exception {
        iDate_Scan home = Session.home();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        iDate_Questions_Table checklist = ChecklistTest.open(home, "AREA101");
        ChecklistTest.photo(checklist, Color.GREEN);
        ChecklistTest.sign(checklist, R.id.imgcleintsign, true);
        checklist.findViewById(R.id.btn_submit).performClick();
        // Submitting the checklist starts a new home screen, and the later steps use that
        // instance.
        home = (iDate_Scan) Screens.start(Screens.nextStarted(5000));

        Activity on = LogsheetTest.pick(LogsheetTest.templates(home, "AREA103"));
        LogsheetTest.type(LogsheetTest.row(on, 1), R.id.parameter_value, "4.0");
        on.findViewById(R.id.button_submit).performClick();
        LogsheetTest.signAndSubmit(ShadowDialog.getLatestDialog(), "Sam");

        Activity off = LogsheetTest.pick(LogsheetTest.templates(home, "AREA104"));
        off.findViewById(R.id.radiogroup_onoff).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LogsheetTest.type(dialog.getWindow().getDecorView(), R.id.input_remarks, "Bin under repair");
        LogsheetTest.signAndSubmit(dialog, "Ravi");
        Screens.nextStarted(5000);

        // The pending screen must show 1 checklist, 2 logsheet records (the reading and the off
        // entry), 1 image and the area name.
        home.findViewById(R.id.textview_pendingdata).performClick();
        String pending = Screens.texts(Screens.start(Screens.nextStarted(5000)));
        assertTrue(pending, pending.contains("Total Checklist Data in offline : 1") && pending.contains("Total Log Sheet Data in Offline : 2")
                && pending.contains("Total Checklist Images in Offline : 1") && pending.contains("Washroom"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // At most 10 alarms, each followed by up to 2000 ms of idling, so a stalled upload fails
        // the assertion instead of hanging the test.
        for (int i = 0; i < 10 && !delivered(); i++) {
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            Screens.idleUntil(2000, this::delivered);
        }
        assertTrue(delivered());

        JSONObject sheet = only("logsheets");
        JSONObject equipmentOff = only("off_equipments");
        // The last reading in the array is the one typed on row 1.
        JSONObject reading = sheet.getJSONArray("readings").getJSONObject(sheet.getJSONArray("readings").length() - 1);
        // Fields are joined with "|" so a single failure message shows every mismatch.
        assertEquals("83|904|4.0|Sam", reading.getString("equipnameid") + "|" + reading.getString("equipparamid") + "|"
                + reading.getString("readings") + "|" + sheet.getString("spname"));
        assertEquals("84|Bin under repair|Ravi", equipmentOff.getString("equipementId") + "|" + equipmentOff.getString("remarks")
                + "|" + equipmentOff.getString("spname"));
        // Each submit must carry its own device guid, so the second record cannot have reused the
        // first one's values.
        assertNotEquals(sheet.getString("deviceguid"), equipmentOff.getString("deviceguid"));
        JSONObject sent = only("checklists");
        assertEquals("AREA101", sent.getString("qrcode"));
        // The uploaded file name, with "#" removed, must be a key in checklist_images, which ties
        // the checklist to its image.
        assertTrue(standIn.store().getJSONObject("checklist_images").has(sent.getString("uploadfilename").replace("#", "")));

        // Restarting home with its own intent reads both pending counters afresh; each must be 0.
        iDate_Scan after = (iDate_Scan) Screens.start(home.getIntent());
        assertEquals("0 0", ((TextView) after.findViewById(R.id.textview_pendingdatacount)).getText() + " "
                + ((TextView) after.findViewById(R.id.textview_ls_pendingdatacount)).getText());
    }

    @Test
    public void anAnswerWithAnEmptyIdStaysAndTheNextIsSent() throws Exception {
        DatabaseHandler db = new DatabaseHandler(context);
        // Two answers differ only in the second argument ("" or "12") and in the guid built from
        // it ("guid" or "guid12").
        for (String company : new String[] {"", "12"}) {
            db.iDate_InsertSubmit("17", company, "2", "3", "4", "5", "5", "51", "<root><q questionid=\"1\"/></root>", "12/17/2026 10:00", "",
                    "", "", "", "", "Sam", "1", "00:00", "24:00", "1", "guid" + company, "dev", "1", "10:00", "1", "AREA101", "false");
        }
        // The receiver runs up to 5 times, idling up to 5000 ms after each run, until one answer
        // remains. The test needs the empty-id row to stay and guid12 to reach the store, so one
        // bad row must not block the next.
        for (int i = 0; i < 5 && db.iDate_AnswersCount() != 1; i++) {
            new AlarmReceiver().onReceive(context, new Intent());
            Screens.idleUntil(5000, () -> db.iDate_AnswersCount() == 1);
        }
        assertEquals(1, db.iDate_AnswersCount());
        assertTrue(standIn.store().getJSONObject("checklists").has("guid12"));
    }

    @Test
    public void aFileWrittenIsReadBackFromItsFolder() {
        // Each FileOperations class must return what it wrote under the same name.
        assertTrue(new i2i.date.waste_management.offline.FileOperations().write("ImageDate(g1)", "Image Name : a.png"));
        assertEquals("Image Name : a.png", new i2i.date.waste_management.offline.FileOperations().read("ImageDate(g1)"));
        assertTrue(new i2i.date.waste_management.other.FileOperations().write("version", "1.0"));
        assertEquals("1.0", new i2i.date.waste_management.other.FileOperations().read("version"));
    }
}
