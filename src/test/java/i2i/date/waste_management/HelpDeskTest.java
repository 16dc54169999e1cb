/*
 * Robolectric tests that walk the help desk from the home screen's icon, raising an issue, reading
 * the open and fixed tabs of the history screen and checking how the form rejects a submit.
 * newIssue always comes first, since it opens the form and waits for its wing spinner to fill.
 * addImage then feeds a camera or gallery result straight into the form. After a submit, the
 * StandIn rule's store holds the sent issue, and firstRow and picture wait for the history
 * screen's rows and their Picasso images. start clears Picasso's shared instance before each test
 * so no test reuses another's.
 */
package i2i.date.waste_management;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help desk: raise an issue with a photo, then the open and fixed issues. */
@RunWith(RobolectricTestRunner.class)
public class HelpDeskTest {

    /**
     * The rule's store() holds the issues that a submit sends, as a JSON "issues" array; stop()
     * makes later submits fail, which the last test relies on.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void start() throws Exception {
        // Picasso keeps one instance, its cache and the first test's context for the whole run.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        // The field is static, so the receiver is null; with it cleared, the next Picasso call
        // builds a new instance on this test's application.
        picasso.set(null, null);
    }

    /** The home screen's help-desk icon opens the new issue, once its wing spinner is filled. */
    private iDate_NewIssue newIssue() throws Exception {
        Session.home().findViewById(R.id.imageview_helpdesk).performClick();
        // Screens.nextStarted waits up to the given milliseconds for a started Intent and gives
        // null if none comes, which the third test asserts.
        final iDate_NewIssue screen = (iDate_NewIssue) Screens.start(Screens.nextStarted(5000));
        // The wing spinner fills after the building and floor are known, so reading the form
        // earlier would see a null selection.
        assertTrue(Screens.idleUntil(15000, () -> ((Spinner) screen.findViewById(R.id.spinner_wing)).getSelectedItem() != null));
        return screen;
    }

    /** Picks the dialog's camera or gallery and hands back the result; gives the request. */
    private Intent addImage(Activity screen, int source, Intent result) {
        screen.findViewById(R.id.imageview_addimage).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        // The dialog's choice starts the camera or gallery for a result; that request is taken
        // here so its Intent can be answered.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // RESULT_OK with the given Intent reaches the form's onActivityResult as if the picker had
        // answered.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Clearing the queue keeps the camera or gallery request from being taken later as the
        // next screen started.
        shadowOf(screen).clearNextStartedActivities();
        return request.intent;
    }

    /** The first row that the history screen's tab of this fragment type shows, once it shows. */
    private View firstRow(Activity history, Class<?> tab) throws Exception {
        Fragment page = null;
        // The loop keeps the last fragment of the wanted type; if none matches, page stays null
        // and the next line throws.
        for (Fragment f : ((iDate_ShootandShare) history).getSupportFragmentManager().getFragments()) {
            page = tab.isInstance(f) ? f : page;
        }
        // Both tabs use the same RecyclerView id, so only the fragment type tells them apart.
        final RecyclerView list = page.getView().findViewById(R.id.recycler_view_openissues);
        assertTrue(Screens.idleUntil(15000, () -> list.getChildCount() > 0));
        return list.getChildAt(0);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The building, floor and wing that the new issue's spinners show. */
    private String place(Activity screen) {
        // Joined with "|" so that one assertEquals checks all three, e.g. "Tower A|Ground
        // Floor|East Wing" on first open.
        return ((Spinner) screen.findViewById(R.id.spinner_building)).getSelectedItem() + "|"
                + ((Spinner) screen.findViewById(R.id.spinner_floor)).getSelectedItem() + "|"
                + ((Spinner) screen.findViewById(R.id.spinner_wing)).getSelectedItem();
    }

    /** Waits for Picasso to put into the row the picture that the stand-in serves, of this size. */
    private void picture(View row, int width, int height) throws Exception {
        final ImageView image = row.findViewById(R.id.imageview_issue);
        // Picasso batches its answers for 200 ms of the looper's clock, so the clock is let run.
        assertTrue(Screens.idleUntil(15000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Drawable d = image.getDrawable();
            // Checking the size as well as the type tells the served picture apart from any other
            // drawable the row might hold.
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width
                    && ((BitmapDrawable) d).getBitmap().getHeight() == height;
        }));
    }

    @Test
    public void raisedIssueAppearsInTheOpenListWithItsPhoto() throws Exception {
        final iDate_NewIssue screen = newIssue();
        // The first building, its first floor and that floor's first wing are selected by default.
        assertEquals("Tower A|Ground Floor|East Wing", place(screen));
        ((Spinner) screen.findViewById(R.id.spinner_building)).setSelection(2);
        // Choosing position 2 reloads the floors and wings, so the wait ends once they settle on
        // Tower B's first entries.
        assertTrue(Screens.idleUntil(15000, () -> place(screen).equals("Tower B|Ground Floor|Main Wing")));
        Intent camera = addImage(screen, R.id.imageview_camera,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // The camera is asked for with ACTION_IMAGE_CAPTURE, and its 40 by 30 bitmap comes back in
        // the "data" extra.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        ((EditText) screen.findViewById(R.id.input_feedback)).setText("Broken window");
        screen.findViewById(R.id.button_submit).performClick();

        // A successful submit moves on to the history screen, which may take up to 15 seconds.
        Activity history = Screens.start(Screens.nextStarted(15000));
        JSONObject issue = standIn.store().getJSONArray("issues").getJSONObject(0);
        // The stored issue carries the chosen building with its id 22, floor and wing, user 17 and
        // the one camera photo.
        assertEquals("Tower B|22|Ground Floor|Main Wing|17|1", issue.getString("building") + "|" + issue.getString("buildingid")
                + "|" + issue.getString("floor") + "|" + issue.getString("wing") + "|" + issue.getString("userid") + "|" + issue.getJSONArray("images").length());
        View row = firstRow(history, iDate_ShootandShare.Fragment_Open.class);
        // The row's id must be the one that the store gave the issue.
        assertEquals(issue.getString("IssueId"), text(row, R.id.textview_issueid));
        assertEquals("Broken window|Bengaluru|Open", text(row, R.id.textview_issuedesc) + "|"
                + text(row, R.id.textview_location) + "|" + text(row, R.id.textview_status));
        // The row shows the stored ReqDate and ReqTime, read as "MM/dd/yyyy HH:mm" and shown as
        // "E, MMM d, yyyy".
        assertEquals(new SimpleDateFormat("E, MMM d, yyyy").format(new SimpleDateFormat("MM/dd/yyyy HH:mm")
                .parse(issue.getString("ReqDate") + " " + issue.getString("ReqTime"))), text(row, R.id.textview_datetime));
        // The 40 by 30 size proves that the row shows the photo that was sent.
        picture(row, 40, 30);
    }

    @Test
    public void fixedTabListsTheFixedIssuesAndTheButtonOpensANewIssue() throws Exception {
        iDate_NewIssue screen = newIssue();
        // The history item of the form's menu opens the same history screen that a submit does.
        shadowOf(screen).clickMenuItem(R.id.action_history);
        Activity history = Screens.start(Screens.nextStarted(5000));
        View strip = history.findViewById(R.id.nts_title);
        // A tap at three quarters of the width and half the height of the title strip lands on its
        // right half.
        float x = strip.getWidth() * 3 / 4f, y = strip.getHeight() / 2f;
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Page 1 is the fixed tab, which the tap selects.
        assertEquals(1, ((ViewPager) history.findViewById(R.id.vp_fragment)).getCurrentItem());

        View row = firstRow(history, iDate_ShootandShare.Fragment_Fixed.class);
        // Issue 9001 comes from the served data, not from this test.
        assertEquals("9001|Leaking tap in the east washroom|Bengaluru|Fixed|Fri, Mar 1, 2024", text(row, R.id.textview_issueid) + "|"
                + text(row, R.id.textview_issuedesc) + "|" + text(row, R.id.textview_location) + "|"
                + text(row, R.id.textview_status) + "|" + text(row, R.id.textview_datetime));
        picture(row, 64, 64);
        // No issue is raised in this test, so the open tab shows its empty text.
        assertTrue(Screens.texts(history).contains("No open issues"));

        history.findViewById(R.id.fab).performClick();
        // The floating button starts a new issue form.
        assertEquals(iDate_NewIssue.class.getName(), Screens.nextStarted(5000).getComponent().getClassName());
    }

    @Test
    public void submitWithoutDescriptionOrCameraPhotoSendsNothing() throws Exception {
        iDate_NewIssue screen = newIssue();
        screen.findViewById(R.id.button_submit).performClick();
        // An empty description sets an error on the field instead of sending.
        assertEquals("Please Tell about the Issue to Us", ((EditText) screen.findViewById(R.id.input_feedback)).getError().toString());

        ((EditText) screen.findViewById(R.id.input_feedback)).setText("Broken window");
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The resolver is given a 20 by 20 PNG for the picked Uri, so the form can read the
        // gallery picture.
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        Intent gallery = addImage(screen, R.id.imageview_gallery, new Intent().setData(picked));
        // The gallery request wraps an ACTION_PICK Intent in its EXTRA_INTENT, as a chooser does.
        assertEquals(Intent.ACTION_PICK, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The preview is the picked picture scaled to fit 1024 by 1024.
        assertEquals(1024, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageview_addimage)).getDrawable()).getBitmap().getWidth());
        screen.findViewById(R.id.button_submit).performClick();
        assertEquals("Please Add Image about the Issue", ShadowToast.getTextOfLatestToast());
        // A gallery picture alone is refused: a toast, no new screen, and the store still empty.
        assertNull(Screens.nextStarted(2000));
        assertEquals(0, standIn.store().getJSONArray("issues").length());

        // With a camera photo but no network, the user is told that nothing was sent.
        addImage(screen, R.id.imageview_camera, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // With the rule stopped, the submit's upload can no longer reach the store.
        standIn.stop();
        screen.findViewById(R.id.button_submit).performClick();
        assertTrue(Screens.idleUntil(15000, () -> "Sorry! Please Try Again Later".equals(ShadowToast.getTextOfLatestToast())));
        // After the failure toast the form stays open.
        assertNull(Screens.nextStarted(1000));
    }
}
