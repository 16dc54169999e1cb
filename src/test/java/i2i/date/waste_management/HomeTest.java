/*
 * Robolectric tests of the iDate_Scan home screen: its department spinner, how a typed or scanned
 * code is routed by its category, the offline download into the DatabaseHandler's SQLite tables,
 * the question-image download and the release of receiver and threads on destroy. type and scan
 * drive the screen as a user would. scan builds a real QRBARcodeScanner, hands it a ZXing-drawn QR
 * picture as the camera's answer and relays its result back to the home screen. column,
 * Session.rows and Preferences then read what the app stored. The download helpers confirm the
 * latest dialog and wait for the toast that ends each run.
 */
package i2i.date.waste_management;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import i2i.date.waste_management.offline.AlarmReceiver;
import i2i.date.waste_management.offline.DatabaseHandler;
import i2i.date.waste_management.preferences.Preferences;
import i2i.date.waste_management.scan.QRBARcodeScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: departments, a typed or scanned code routed, the offline data and images downloaded. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The rule serves the app's data; restartWith(a, b) serves it again with text a swapped for b,
     * and stop() takes it down.
     */
    @Rule
    public final StandIn standIn = new StandIn();
    /**
     * The application context lets Preferences and DatabaseHandler here read the same storage that
     * the screens write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private List<String> column(String query) {
        // The first column of every row comes back as a string, in the query's order; the cursor
        // is closed, the database left open.
        SQLiteDatabase db = new DatabaseHandler(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    private static void idle() {
        // Letting 100 ms of the main looper's clock pass runs the work that a click posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String started(Intent intent) {
        // Null stays null, so a missing start compares equal to assertNull or to a null
        // expectation.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Types a code and presses the go button. */
    static void type(iDate_Scan home, String code) {
        ((EditText) home.findViewById(R.id.edtScannedBarCode)).setText(code);
        home.findViewById(R.id.btnGetIssueDetails).performClick();
        // The click's routing runs on the looper, so it is idled before the caller checks dialogs
        // or started screens.
        idle();
    }

    /** A picture holding a QR code, as the camera app hands it back. */
    private static Bitmap qrCode(String text) throws Exception {
        // The matrix is 160 by 160 modules; each set bit becomes a black pixel and each clear bit
        // a white one.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Pixels are stored row by row: with width 160, x = 3 and y = 2 land at index 2 *
                // 160 + 3 = 323.
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Presses the scan button, lets the camera app answer the scanner with the picture (null:
     * the user cancels) and hands the scanner's result back to the home screen.
     */
    private static QRBARcodeScanner scan(iDate_Scan home, Bitmap picture) {
        home.findViewById(R.id.btnScanImage).performClick();
        // The home screen starts the scanner for a result, and this test takes that request to
        // build the scanner itself.
        Intent toScanner = Screens.nextStartedForResult();
        assertEquals(QRBARcodeScanner.class.getName(), started(toScanner));
        QRBARcodeScanner scanner = Robolectric.buildActivity(QRBARcodeScanner.class, toScanner).setup().get();
        // On start the scanner at once asks the camera for a picture, also for a result.
        Intent camera = Screens.nextStartedForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(scanner).receiveResult(camera, picture == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                picture == null ? null : new Intent().putExtra("data", picture));
        // The scanner finishes itself as soon as the camera answers, whether it was cancelled or
        // not.
        assertTrue(scanner.isFinishing());
        // The scanner's result code and Intent are passed to the home screen as if its own request
        // had returned.
        shadowOf(home).receiveResult(toScanner, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
        return scanner;
    }

    /** Taps the chooser's checklist and opens the checklist screen that it starts. */
    private static void openChecklist(Dialog chooser) throws Exception {
        // The chooser's checklist must start iDate_Questions_Table, which is then built to prove
        // it opens.
        chooser.findViewById(R.id.imageview_checklist).performClick();
        Intent next = Screens.nextStarted(1000);
        assertEquals(iDate_Questions_Table.class.getName(), started(next));
        Screens.start(next);
    }

    /** Presses the image download, confirms it and waits for its closing toast. */
    private static void downloadImages(iDate_Scan home) throws Exception {
        // Resetting drops any earlier toast, so a leftover one with the same text cannot end the
        // wait early.
        ShadowToast.reset();
        home.findViewById(R.id.im_imagedownload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // String.valueOf turns a missing toast into "null", so startsWith never throws while
        // polling.
        assertTrue(Screens.idleUntil(30000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Images are Downloaded")));
    }

    /** Confirms the offered download and waits for the toast that ends it; whether the dialog still shows. */
    private static boolean download(String toast) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.idleUntil(30000, () -> toast.equals(ShadowToast.getTextOfLatestToast())));
        // The tests expect false, which means the download dismissed its dialog when it ended.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    /** Whether a thread that the screen started still runs a second after the screen is destroyed. */
    private static boolean stillRuns(Activity screen) throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only a thread whose class is declared inside the screen's class can belong to it.
            if (thread.getClass().getEnclosingClass() == screen.getClass()) {
                // The synthetic this$0 field holds an inner class's outer instance;
                // getDeclaredField throws if the class is static and has none.
                Field outer = thread.getClass().getDeclaredField("this$0");
                outer.setAccessible(true);
                if (outer.get(thread) == screen) {
                    // Only the first thread that matches is checked; a second's grace lets a
                    // thread that was told to stop end.
                    thread.join(1000);
                    return thread.isAlive();
                }
            }
        }
        return false;
    }

    /** Opens the log sheet of the first equipment of the screen's list, as a tap does. */
    private static void openFirstEquipment(Activity template) throws Exception {
        // LogsheetTest.pick taps the first equipment of the list, and the screen it opens must be
        // iDate_EquipmentList.
        assertTrue(LogsheetTest.pick(template) instanceof iDate_EquipmentList);
    }

    @Test
    public void listsTheUsersDepartmentsAndHandsTheSelectedOneOn() throws Exception {
        iDate_Scan home = Session.home();
        Spinner spinner = (Spinner) home.findViewById(R.id.spinner_department);
        // The logged-in user belongs to exactly two departments, listed in this order.
        assertEquals(2, spinner.getCount());
        assertEquals("Housekeeping", spinner.getItemAtPosition(0).toString());
        assertEquals("M&E", spinner.getItemAtPosition(1).toString());

        type(home, "AREA103");
        // Housekeeping, selected by default, is stored as department 5 when a code is routed.
        assertEquals("5", new Preferences(context).getString("DepartmentID"));
        assertEquals(iDate_EquipmentTemplate.class.getName(), started(Screens.nextStarted(1000)));

        spinner.setSelection(1);
        idle();
        type(home, "AREA103");
        // After choosing M&E the same code stores department 6.
        assertEquals("6", new Preferences(context).getString("DepartmentID"));
        assertEquals(iDate_EquipmentTemplate.class.getName(), started(Screens.nextStarted(1000)));
        home.findViewById(R.id.imageview_helpdesk).performClick();
        // Opening the help desk stores the spinner's department id and name under their own SP_
        // keys.
        assertEquals("6", new Preferences(context).getString("SP_DepartmentID"));
        assertEquals("M&E", new Preferences(context).getString("SP_DepartmentName"));
    }

    @Test
    public void aTypedCodeIsRoutedByItsType() throws Exception {
        iDate_Scan home = Session.home();
        Dialog before = ShadowDialog.getLatestDialog();
        type(home, "AR");
        // "AR" opens no dialog and starts no screen.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertNull(Screens.nextStarted(200));

        // "2", log sheet only: the equipment list, then an equipment's log sheet.
        type(home, "AREA103");
        // A routed code is kept under Scan_Barcode_GUID.
        assertEquals("AREA103", new Preferences(context).getString("Scan_Barcode_GUID"));
        Intent next = Screens.nextStarted(1000);
        assertEquals(iDate_EquipmentTemplate.class.getName(), started(next));
        openFirstEquipment(Screens.start(next));

        // "3", both: the chooser, whose checklist opens the checklist and log sheet the equipment list.
        type(home, "AREA101");
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        // A typed code is labelled "Barcode:", a scanned one "QR Code : ".
        assertEquals("Barcode:AREA101", ((TextView) chooser.findViewById(R.id.textview_qrcode)).getText().toString());
        openChecklist(chooser);
        chooser.findViewById(R.id.imageview_loghseet).performClick();
        assertEquals(iDate_EquipmentTemplate.class.getName(), started(Screens.nextStarted(1000)));
        chooser.findViewById(R.id.button_cancel).performClick();
        assertFalse(chooser.isShowing());

        // "1", checklist only.
        type(home, "AREA102");
        // A checklist-only code is refused with a toast, and nothing starts.
        assertEquals("CheckList not support", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.nextStarted(200));

        // "0", unknown here.
        type(home, "AREA999");
        String alert = Screens.texts(home);
        // The message is passed in so that a failure shows what the screen did say.
        assertTrue(alert, alert.contains("This Category is not available for this Activity"));
    }

    @Test
    public void aScannedCodeIsDecodedAndRouted() throws Exception {
        iDate_Scan home = Session.home();

        // The spaces round the encoded code are trimmed away before the code is stored and routed.
        QRBARcodeScanner scanner = scan(home, qrCode(" AREA103 "));
        // The scanner's result code is 0, yet it still hands back an Intent, and the routing below
        // still happens.
        assertEquals(0, shadowOf(scanner).getResultCode());
        assertNotNull(shadowOf(scanner).getResultIntent());
        assertEquals("AREA103", new Preferences(context).getString("Scan_Barcode_GUID"));
        Intent next = Screens.nextStarted(1000);
        assertEquals(iDate_EquipmentTemplate.class.getName(), started(next));
        openFirstEquipment(Screens.start(next));

        scan(home, qrCode("AREA101"));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        assertEquals("QR Code : AREA101", ((TextView) chooser.findViewById(R.id.textview_qrcode)).getText().toString());
        assertEquals("Checklist", ((TextView) chooser.findViewById(R.id.textview_checklist)).getText().toString());
        assertEquals("Log sheet", ((TextView) chooser.findViewById(R.id.textview_logsheet)).getText().toString());
        openChecklist(chooser);
        chooser.findViewById(R.id.button_cancel).performClick();

        // Cancelled, or a picture without a code: no Intent, and the home screen does nothing.
        scanner = scan(home, null);
        assertNull(shadowOf(scanner).getResultIntent());
        scanner = scan(home, Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888));
        assertNull(shadowOf(scanner).getResultIntent());
        assertEquals("No code found in the picture", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.nextStarted(200));
        // Neither scan changed the stored code, so it is still the chooser's earlier AREA101.
        assertEquals("AREA101", new Preferences(context).getString("Scan_Barcode_GUID"));
    }

    @Test
    public void theDownloadFillsTheTablesWithImageCount() throws Exception {
        Session.fresh();
        // A fresh login as this second user, then a sync, leaves two codes in the Barcode table.
        iDate_Scan home = Session.sync(Session.login("inspector", "insp456", false));
        assertEquals(2, Session.rows("Barcode"));

        // Fewer than five codes: the typed code offers the download.
        type(home, "AREA201");
        // With fewer than five codes stored, the typed code opens a dialog that offers the
        // download instead of routing.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(home).contains("NO Offline Data Available"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The last stage, the sub-parameters (none for this user's equipment), ends with this toast.
        assertTrue(Screens.idleUntil(60000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Data Downloaded Completely")));

        assertEquals(2, Session.rows("Barcode"));
        assertEquals(0, Session.rows("Barcode WHERE imageCount IS NULL"));
        // Every code gets an imageCount; AREA201 has none, so its count is "0".
        assertEquals("0", new DatabaseHandler(context).CheckImageforGUID("AREA201"));
        assertTrue(Session.rows("idate_mapper") > 0);
        assertTrue(Session.rows("idate_score") > 0);
        assertTrue(Session.rows("EquipmentTemplate") > 0);
        assertTrue(Session.rows("EquipmentTemplateDetails") > 0);
        assertTrue(Session.rows("EquipmentParameters") > 0);

        // The checklist and the log sheet open on the downloaded data.
        scan(home, qrCode("AREA201"));
        Dialog chooser = ShadowDialog.getLatestDialog();
        openChecklist(chooser);
        chooser.findViewById(R.id.imageview_loghseet).performClick();
        Intent next = Screens.nextStarted(1000);
        assertEquals(iDate_EquipmentTemplate.class.getName(), started(next));
        openFirstEquipment(Screens.start(next));
    }

    @Test
    public void questionImagesAreStoredAndKeptOnASecondRun() throws Exception {
        iDate_Scan home = Session.home();
        String query = "SELECT mapper_image FROM idate_mapper WHERE mapper_questionid IN ('101', '103') ORDER BY mapper_questionid";
        // Before the image download the mapper rows hold links, ordered by question id.
        assertEquals("[http://soap-host.example/images/q_washroom.png, http://soap-host.example/images/q_bins.png]",
                column(query).toString());

        List<String> first = null;
        // Two runs, with a new home screen after each, show that a second download keeps what the
        // first stored.
        for (int run = 0; run < 2; run++) {
            downloadImages(home);
            List<String> images = column(query);
            assertEquals(2, images.size());
            for (String image : images) {
                // Each stored image is now Base64 text longer than 100 characters rather than a
                // link.
                assertTrue(image, image.length() > 100 && !image.startsWith("http"));
                byte[] png = Base64.decode(image, Base64.DEFAULT);
                Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
                // The decoded PNG is the served 64 by 64 picture.
                assertEquals(64, picture.getWidth());
                assertEquals(64, picture.getHeight());
            }
            if (first != null) {
                // The second run's values match the first's exactly.
                assertEquals(first, images);
            }
            first = images;
            home = (iDate_Scan) Screens.start(new Intent(context, iDate_Scan.class));
        }

        // A link that answers with no picture, which decodes to null as on a phone: that image
        // is left empty, the other kept.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        new DatabaseHandler(context).getWritableDatabase().execSQL("UPDATE idate_mapper SET mapper_image ="
                + " 'http://vendor.example/Changelog/api/ChangeLog/Getdetails' WHERE mapper_questionid = '101'");
        downloadImages(home);
        // Ordered by question id, 101 comes first and is now empty, while 103 keeps its image from
        // the runs above.
        assertEquals(Arrays.asList("", first.get(1)), column(query));
    }

    @Test
    public void aFailedDownloadSaysSoAndFreesTheScreen() throws Exception {
        // A score without its department: the server fails the scores' look-up, not the questions'.
        standIn.restartWith("\"score\": \"1\", \"auditid\": \"7\", ", "\"score\": \"1\", ");
        Session.fresh();
        Session.login("inspector", "insp456", false);
        type((iDate_Scan) Screens.start(new Intent(context, iDate_Scan.class)), "AREA201");
        // The failed stage shows the retry toast and dismisses the download dialog.
        assertFalse(download("Sorry!\nPlease Try Again Later"));

        // A user with log sheets only, and the server down: the codes' stage fails and ends it.
        new Preferences(context).setString("ischecklist", "false");
        standIn.stop();
        type((iDate_Scan) Screens.start(new Intent(context, iDate_Scan.class)), "AREA201");
        assertFalse(download("Network Error !\nPlease Check Internet Settings"));
        // The last dialog shown is titled Barcode, the stage that failed.
        assertEquals("Barcode", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        // No completion toast follows within a second, so the failure ended the download.
        assertFalse(Screens.idleUntil(1000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Data Downloaded")));
    }

    @Test
    public void theHomeAndPendingScreensLetGoOfTheirReceiverAndThreadsWhenClosed() throws Exception {
        Session.fresh();
        ActivityController<iDate_Scan> home = Robolectric.buildActivity(iDate_Scan.class).setup();
        // Pausing and resuming twice must not register the alarm receiver more than once.
        home.pause().resume().pause().resume();
        Intent alarm = new Intent(AlarmReceiver.RECEIVER_PASS);
        // Exactly one receiver answers the AlarmReceiver.RECEIVER_PASS action while the screen
        // lives.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(alarm).size());
        home.get().findViewById(R.id.textview_pendingdatacount).performClick();
        // The pending-count text starts PendingData, built here so it can be destroyed with the
        // home screen.
        ActivityController<PendingData> pending = Robolectric.buildActivity(PendingData.class, Screens.nextStarted(1000)).setup();

        pending.pause().stop().destroy();
        home.pause().stop().destroy();
        // Once both screens are destroyed, no receiver answers the action.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(alarm).size());
        assertFalse(stillRuns(home.get()));
        // Neither screen leaves a thread of its own running a second after its destroy.
        assertFalse(stillRuns(pending.get()));
    }
}
