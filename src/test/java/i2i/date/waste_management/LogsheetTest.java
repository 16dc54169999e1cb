/*
 * Exercises the log sheet screens reached from the home screen: weights typed or read from a
 * Bluetooth scale, the camera photo, the signature dialog, online submission, offline saving, the
 * slot and hours rules, and switching equipment off. Tests reach a sheet through templates() then
 * pick(): type an area code, choose the log sheet, then tap the list's first equipment. open()
 * keeps the list in the templates field so a test can pick again. Online results are read back
 * from the records the server stored, through store(), and offline ones from the
 * EquipmentTransaction table. ShadowScale and scale() together give the app a socket whose input
 * the test feeds and whose output it reads.
 */
package i2i.date.waste_management;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.LocalTime;
import java.util.Collections;
import java.util.UUID;

import i2i.date.waste_management.offline.DatabaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log sheets: weights typed or read from the scale, photo, signature, submit or save; equipment off. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LogsheetTest.ShadowScale.class)
public class LogsheetTest {

    /** The host shadows no hidden createRfcommSocket(int): the scale answers on the socket the host hands out. */
    @Implements(BluetoothDevice.class)
    public static class ShadowScale extends ShadowBluetoothDevice {
        /**
         * The channel number is ignored and a null UUID is passed on, so every channel request
         * goes through the host's service-record socket.
         */
        @Implementation
        protected BluetoothSocket createRfcommSocket(int channel) throws IOException {
            return createRfcommSocketToServiceRecord(null);
        }
    }

    /**
     * Each test gets a fresh server state folder, so count() and only() see just this test's
     * records.
     */
    @Rule
    public final StandIn standIn = new StandIn();
    /**
     * Set by open() and reused by tests that pick again from the same list. It stays null when a
     * test calls templates() directly.
     */
    private Activity templates;
    private final Context context = RuntimeEnvironment.getApplication();

    /** Logs in, types the code on the home screen, takes the log sheet and opens the list's first equipment. */
    private Activity open(String code) throws Exception {
        // Session.home runs fresh() and a full login and sync before the code is typed.
        templates = templates(Session.home(), code);
        return pick(templates);
    }

    /** Types the code on the home screen and takes the log sheet: the template list it opens. */
    static Activity templates(iDate_Scan home, String code) throws Exception {
        ((EditText) home.findViewById(R.id.edtScannedBarCode)).setText(code);
        // The details button either shows a chooser dialog or starts the next screen itself.
        home.findViewById(R.id.btnGetIssueDetails).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog from an earlier step, hence the isShowing check.
        // With no chooser showing, the already started screen is simply awaited.
        if (chooser != null && chooser.isShowing()) {
            chooser.findViewById(R.id.imageview_loghseet).performClick();
        }
        return Screens.start(Screens.nextStarted(5000));
    }

    /** Taps the template list's first equipment, and gives its log sheet. */
    static Activity pick(Activity templates) throws Exception {
        RecyclerView list = templates.findViewById(R.id.recycler_view);
        // Position 0 must already be bound to a view holder after the list's layout; otherwise
        // this returns null and the click throws.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Screens.start(Screens.nextStarted(5000));
    }

    /**
     * Gives the parameter table's child at index i, one row per parameter in display order. On
     * AREA103, row 0 holds the material sub-table my_table and row 1 the total.
     */
    static View row(Activity sheet, int i) {
        return ((TableLayout) sheet.findViewById(R.id.tablelayout_equipmentparams)).getChildAt(i);
    }

    /**
     * setText fires the app's text watchers, which is how the net weight in the first test
     * updates.
     */
    static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /** Signs the pad of the save dialog with one stroke, names the signer and submits. */
    static void signAndSubmit(Dialog dialog, String name) {
        // Runs pending main-looper work so the dialog's views are ready before the touch events
        // arrive.
        shadowOf(Looper.getMainLooper()).idle();
        SignaturePad pad = dialog.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        // A single down, move and up stroke at 0, 40 and 80 ms, moving from (20,20) to (140,90),
        // so the pad holds a signature.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 140, 90, 0));
        assertFalse(pad.isEmpty());
        // The name field is found through the dialog's decor view, since type() takes a parent
        // view.
        type(dialog.getWindow().getDecorView(), R.id.input_svname, name);
        dialog.findViewById(R.id.button_submit).performClick();
    }

    private int count(String kind) throws Exception {
        // The store maps each kind to an object keyed by record. A kind the app never sent is
        // absent and counts as zero.
        JSONObject records = standIn.store().optJSONObject(kind);
        return records == null ? 0 : records.length();
    }

    private JSONObject only(String kind) throws Exception {
        // Requires exactly one record of the kind, so taking the first key returns it whatever the
        // key order.
        assertEquals(1, count(kind));
        JSONObject records = standIn.store().getJSONObject(kind);
        return records.getJSONObject(records.keys().next());
    }

    @Test
    public void submitsOnlineTheWeightsPhotoAndSignature() throws Exception {
        final Activity sheet = open("AREA101");
        // AREA101's template list holds two equipments.
        assertEquals(2, ((RecyclerView) templates.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        View row = row(sheet, 0);
        type(row, R.id.parameter_value, "10.0");
        type(row, R.id.Et_pin_weight, "1.5");
        TextView net = row.findViewById(R.id.Tv_actualWeight);
        // The net weight is overall minus bin: 10.0 − 1.5 = 8.5.
        assertEquals("8.5", net.getText().toString());
        type(row, R.id.Et_pin_weight, "");
        // With the bin weight emptied, the net falls back to the overall 10.0. The bin weight is
        // then re-typed so the submission carries 8.5, 1.5 and 10.0.
        assertEquals("10.0", net.getText().toString());
        type(row, R.id.Et_pin_weight, "1.5");

        sheet.findViewById(R.id.imageview_cam).performClick();
        // The camera icon starts an ACTION_IMAGE_CAPTURE for a result. The test answers with a
        // 40×30 bitmap in the "data" extra.
        ShadowActivity.IntentForResult camera = shadowOf(sheet).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(sheet).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));

        sheet.findViewById(R.id.button_submit).performClick();
        signAndSubmit(ShadowDialog.getLatestDialog(), "Ravi");
        // Waits up to 15 s for the sheet to finish and for the photo to arrive as its own record.
        assertTrue(Screens.idleUntil(15000, () -> sheet.isFinishing() && count("logsheet_images") == 1));

        JSONObject sent = only("logsheets");
        JSONObject reading = sent.getJSONArray("readings").getJSONObject(0);
        // Joins equipment id, parameter id, net, bin and overall weights into one string: 81, 901,
        // 8.5, 1.5 and 10.0.
        assertEquals("81|901|8.5|1.5|10.0", reading.getString("equipnameid") + "|" + reading.getString("equipparamid") + "|"
                + reading.getString("readings") + "|" + reading.getString("binweight") + "|" + reading.getString("overallweight"));
        assertEquals("Ravi", sent.getString("spname"));
        // Only the length of the signature data is checked, showing the pad's stroke was sent.
        assertTrue(sent.getString("spsign").length() > 100);
        String photo = standIn.store().getJSONObject("logsheet_images").keys().next();
        // The sheet refers to its photo by the key the image was stored under, followed by "#".
        assertEquals(photo + "#", sent.getString("images"));
        // An online submission leaves no local transaction row.
        assertEquals(0, Session.rows("EquipmentTransaction"));
    }

    @Test
    public void savesOfflineForTheBackgroundUpload() throws Exception {
        final Activity sheet = open("AREA103");
        // (?s) lets .* cross line breaks. The pattern fixes the order in which the equipment, the
        // materials and the total appear.
        assertTrue(Screens.texts(sheet).matches("(?s).*Dry Bin 103.*Paper.*Plastic.*Glass.*Total Dry Waste Weight.*"));
        TableLayout materials = row(sheet, 0).findViewById(R.id.my_table);
        // Paper gets 2.5 and plastic 1.0, while glass is left empty.
        type(materials.getChildAt(0), R.id.sub_parameter_value, "2.5");
        type(materials.getChildAt(1), R.id.sub_parameter_value, "1.0");
        type(row(sheet, 1), R.id.parameter_value, "4.0");
        // A bin weight of just "." is entered, and the save below still goes through.
        type(row(sheet, 1), R.id.Et_pin_weight, ".");
        // With no active network, submitting saves locally instead of sending.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        sheet.findViewById(R.id.button_submit).performClick();
        signAndSubmit(ShadowDialog.getLatestDialog(), "Sam");
        // The sheet is finished at once, with no wait, because the save is local.
        assertTrue(sheet.isFinishing());
        // One row is marked "on" for equipment 83. Its XMLData holds sub-parameter 951 read as 2.5
        // and parameter 904 read as 4.0.
        assertEquals(1, Session.rows("EquipmentTransaction WHERE OnOff = 'on' AND EquipmentID = '83' AND XMLData LIKE '%equipsubparamid=\"951\" equiplimitid=\"0\" readings=\"2.5\"%'"
                + " AND XMLData LIKE '%equipparamid=\"904\"%readings=\"4.0\"%'"));
        // Nothing reached the server.
        assertEquals(0, count("logsheets"));
    }

    @Test
    public void refusesASecondLogSheetForTheSameSlot() throws Exception {
        // Both opens must fall within the same hour slot, so the last 30 s of an hour are avoided.
        clearOfTheHourEnd();
        final Activity sheet = open("AREA105");
        assertFalse(Screens.texts(sheet).contains("Already been Submitted"));
        type(row(sheet, 0), R.id.Et_pin_weight, "12");
        sheet.findViewById(R.id.button_submit).performClick();
        signAndSubmit(ShadowDialog.getLatestDialog(), "Sam");
        assertTrue(Screens.idleUntil(15000, () -> sheet.isFinishing()));
        // The bin weight typed as "12" is sent as "12.0".
        assertEquals("12.0", only("logsheets").getJSONArray("readings").getJSONObject(0).getString("binweight"));

        // Picks the same first equipment from the kept template list within the same slot. The
        // sheet then reports it as already submitted, and OK returns to the template screen.
        Activity again = pick(templates);
        assertTrue(Screens.texts(again).contains("Logsheet Already been Submitted for this Slot"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(iDate_EquipmentTemplate.class.getName(), Screens.nextStarted(2000).getComponent().getClassName());
    }

    @Test
    public void checksEveryBinWeightButNotTheEmployeeCount() throws Exception {
        iDate_Scan home = Session.home();
        // Two extra parameters, 9061 and 9062, are inserted under AREA105 after the sync, giving
        // the sheet rows 1 and 2.
        for (String id : new String[]{"9061", "9062"}) {
            new DatabaseHandler(context).InsertEquipmentParameters("AREA105", "74", "Count of Employees", "85", "Staff Count 105",
                    id, "Waste " + id, "False", "0-50 kg");
        }
        Activity sheet = pick(templates(home, "AREA105"));
        type(row(sheet, 0), R.id.Et_pin_weight, "7");
        type(row(sheet, 1), R.id.parameter_value, "10");
        type(row(sheet, 1), R.id.Et_pin_weight, "12");
        type(row(sheet, 2), R.id.parameter_value, "5");
        sheet.findViewById(R.id.button_submit).performClick();
        // Row 1's bin weight of 12 exceeds its overall weight of 10, so submission stops with this
        // toast.
        assertEquals("Invalid Bin Weight", ShadowToast.getTextOfLatestToast());
        // Lowering the bin weight to 2 lets submission reach the signature dialog, although row 2
        // has no bin weight at all.
        type(row(sheet, 1), R.id.Et_pin_weight, "2");
        sheet.findViewById(R.id.button_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.signature_pad) != null);
    }

    @Test
    public void refusesTheTemplatesOutsideTheSubmissionHours() throws Exception {
        clearOfTheHourEnd();
        iDate_Scan home = Session.home();
        // Every mapper row gets a window starting one hour after the current hour: at 14:xx it
        // becomes 15:00 to 16:00, so now falls outside it.
        int hour = LocalTime.now().getHour();
        new DatabaseHandler(context).getWritableDatabase().execSQL("UPDATE idate_mapper SET mapper_starttime = ?, mapper_endtime = ?",
                new Object[]{(hour + 1) + ":00", (hour + 2) + ":00"});
        assertTrue(Screens.texts(templates(home, "AREA101")).contains("not available for this Activity"));
    }

    /** The slot is the hour of the day: a test that opens the same slot twice does not straddle two. */
    private static void clearOfTheHourEnd() throws InterruptedException {
        // Sleeps in 0.5 s steps while the clock is in the last 30 s of an hour, which takes at
        // most about 30 s.
        while (LocalTime.now().getMinute() == 59 && LocalTime.now().getSecond() >= 30) {
            Thread.sleep(500);
        }
    }

    @Test
    public void recordsEquipmentOffWithTheRemarksAndNameTyped() throws Exception {
        final Activity sheet = open("AREA103");
        // The form's own remarks are typed, but the record below carries the dialog's remarks
        // instead.
        type(sheet.getWindow().getDecorView(), R.id.edittext_remarks, "form note");
        sheet.findViewById(R.id.radiogroup_onoff).performClick();
        // Switching the equipment off hides the parameter table and opens the off dialog.
        assertEquals(View.GONE, sheet.findViewById(R.id.tablelayout_equipmentparams).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.input_remarks, "Bin under repair");
        signAndSubmit(dialog, "Ravi");
        // After the off record is sent, the app returns to the template screen.
        assertEquals(iDate_EquipmentTemplate.class.getName(), Screens.nextStarted(15000).getComponent().getClassName());

        JSONObject off = only("off_equipments");
        // The off record joins the dialog remarks, the signer, equipment 83 and user 17.
        assertEquals("Bin under repair|Ravi|83|17", off.getString("remarks") + "|" + off.getString("spname") + "|"
                + off.getString("equipementId") + "|" + off.getString("userid"));
        assertTrue(off.getString("supsign").length() > 100);
        assertEquals(0, Session.rows("EquipmentTransaction"));
    }

    /** Pairs the scale and gives the socket that carries its readings. */
    private static BluetoothSocket scale() throws Exception {
        BluetoothDevice scale = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(scale).setName("ESSAE WS:00");
        // The adapter is enabled and the named device is its only bonded device.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(scale));
        // The host's socket for the scale has no device: the app reaches the device through it.
        BluetoothSocket socket = scale.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // Sets the socket's hidden mDevice field so the socket reports the scale as its device.
        ReflectionHelpers.setField(socket, "mDevice", scale);
        return socket;
    }

    @Test
    public void fillsTheScaleReadingIntoTheTappedField() throws Exception {
        BluetoothSocket socket = scale();
        // The reading and its line end are fed before the sheet opens, so the bytes are already
        // waiting when the app reads.
        shadowOf(socket).getInputStreamFeeder().write("12.50kg\r\n".getBytes("UTF-8"));

        Activity sheet = open("AREA103");
        final EditText total = row(sheet, 1).findViewById(R.id.parameter_value);
        total.performClick();
        // The tap returns before the reading: the scale is waited for off the UI thread.
        assertEquals("", total.getText().toString());
        // "12.50kg\r\n" is entered as "12.50", without the unit or the line end.
        assertTrue(Screens.idleUntil(5000, () -> total.getText().toString().equals("12.50")));
        // The first byte the app wrote to the scale must be 5.
        assertEquals(5, shadowOf(socket).getOutputStreamSink().read());
    }

    @Test
    public void takesAWholeNumberReadingFromTheScale() throws Exception {
        // A whole reading "8kg" is fed, then the paper field of row 0's material table is tapped.
        shadowOf(scale()).getInputStreamFeeder().write("8kg\r\n".getBytes("UTF-8"));
        final EditText paper = ((TableLayout) row(open("AREA103"), 0).findViewById(R.id.my_table)).getChildAt(0).findViewById(R.id.sub_parameter_value);
        paper.performClick();
        // The reading is entered as "8", with no decimal part added.
        assertTrue(Screens.idleUntil(5000, () -> paper.getText().toString().equals("8")));
    }
}
