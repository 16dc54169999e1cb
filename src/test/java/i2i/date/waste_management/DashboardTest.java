/*
 * Checks that the dashboard shows locations, buildings and per-department met figures, and that
 * these change after a checklist is submitted or a location or building is chosen. Each test
 * creates and starts its own standIn in the test body, and stop runs after every test. open goes
 * from the home screen's client logo to iDate_Dashboard and waits until the screen's texts end
 * with the expected figures. showsSoon polls those texts, overall reads the overall ring, and tap
 * reads the table shown under a tapped department ring.
 */
package i2i.date.waste_management;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.eralp.circleprogressview.CircleProgressView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.UUID;

import i2i.date.waste_management.offline.WebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard: locations, buildings, and the met / not met figures of today's checklists. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private StandIn standIn;
    private iDate_Dashboard dash;

    @After
    public void stop() throws InterruptedException {
        standIn.stop();
    }

    /** Home screen, client logo, and the dashboard once it shows the departments' figures. */
    private void open(String figures) throws Exception {
        Session.home().findViewById(R.id.imageview_clientlogo).performClick();
        dash = (iDate_Dashboard) Screens.start(Screens.nextStarted(5000));
        // The screen's texts serve as the failure message, so a timeout shows what was actually on
        // screen.
        assertTrue(Screens.texts(dash), showsSoon(figures));
    }

    /** Whether the screen soon ends with these texts (the department list is last until one is tapped). */
    private boolean showsSoon(String text) throws Exception {
        return Screens.idleUntil(15000, () -> Screens.texts(dash).endsWith(text));
    }

    private float overall() {
        // Advances the main looper by three seconds before reading the ring, so work posted with a
        // delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return ((CircleProgressView) dash.findViewById(R.id.circle_progress_view)).getProgress();
    }

    /** Taps a department's ring and gives what shows under the rings: its name and checklist table. */
    private String tap(int department) {
        ((RecyclerView) dash.findViewById(R.id.recyclerview_department)).getChildAt(department).performClick();
        String shown = Screens.texts(dash);
        // 5 is the length of "% met", so the result is whatever follows the last ring's label: the
        // tapped department's table.
        return shown.substring(shown.lastIndexOf("% met") + 5);
    }

    @Test
    public void figuresFollowASubmittedChecklist() throws Exception {
        standIn = new StandIn().start();
        open("Main Campus | Tower A | Today | Overall | Housekeeping | 0 | % met | M&E | 0 | % met");
        // Nothing has been submitted yet, so the overall ring reads 0.
        assertEquals(0f, overall(), 0.001f);

        // What the checklist screen sends for AREA101 (Tower A), Housekeeping, Washroom, slot 10:00-11:00 today.
        String day = dash.string_date;
        String reply = WebService.WebService_SubmitData_New(12, 3, 1, 5, day + " 10:05:00", 51,
                "<root><facilitydate questionid=\"101\" scoreid=\"1\" remarks=\"\"/></root>", "", "", null, "",
                "c2lnbg==", "Sam", "device-1", UUID.randomUUID().toString(), 17, 11, "10:00", "11:00", "1",
                21, 31, 41, day + " 10:00:00", "AREA101", "300000");
        // The reply is a JSON array, and status "1" in its first object is taken as accepted.
        assertEquals("1", new JSONArray(reply).getJSONObject(0).getString("status"));

        Spinner building = dash.findViewById(R.id.spinner_building);
        // Switching to Tower B and waiting for its figures, then returning to Tower A, makes the
        // dashboard load Tower A's figures again after the submit.
        building.setSelection(2);
        assertTrue(Screens.texts(dash), showsSoon("Tower B | Today | Overall | Housekeeping | 0 | % met"));
        building.setSelection(1);
        // 1 of Tower A's 96 slots today (4 checklists x 24), 1 of Housekeeping's 48, 1 of its Washroom's 24.
        assertTrue(Screens.texts(dash), showsSoon("Tower A | Today | Overall | Housekeeping | 2.08 | % met | M&E | 0 | % met"));
        // 1 of 96 slots is 1/96*100 = 1.04 for the overall ring, while Housekeeping's 1 of 48
        // gives 2.08.
        assertEquals(1.04f, overall(), 0.001f);

        // 1 of 24 Washroom slots gives 4.17 under Not met and 100 - 4.17 = 95.83 under Met; Pantry
        // had no submit.
        assertEquals(" | Housekeeping | Not met | Met | Checklist | Washroom | 4.17 | 95.83 | Pantry | 0 | 100", tap(0));
        // No checklist was submitted for M&E, so each of its rows reads 0 and 100.
        assertEquals(" | M&E | Not met | Met | Checklist | Washroom | 0 | 100 | Pantry | 0 | 100", tap(1));
    }

    @Test
    public void anotherLocationReloadsItsBuildingsAndFigures() throws Exception {
        // With the changed data, the expected texts show a second location, Harbour Park, with
        // building Dock House and department Security.
        standIn = new StandIn().start().restartWith("\"departments\": [\"5\", \"6\"], \"codes\": [\"AREA101\"",
                "\"departments\": [\"5\", \"6\", \"7\"], \"codes\": [\"AREA201\", \"AREA101\"");
        open("Main Campus | Tower A | Today | Overall | Housekeeping | 0 | % met | M&E | 0 | % met");

        ((Spinner) dash.findViewById(R.id.spinner_location)).setSelection(2);
        assertTrue(Screens.texts(dash), showsSoon("Harbour Park | Dock House | Today | Overall | Security | 0 | % met"));
    }

    @Test
    public void aLocationWithoutBuildingsShowsNoBuildingNorFigures() throws Exception {
        standIn = new StandIn().start().restartWith("\"LocationID\": \"3\"", "\"LocationID\": \"9\"",
                "\"locations\": {", "\"locations\": {\"9\": {\"name\": \"Lake View\", \"city\": \"Mysuru\", \"companyid\": \"12\"}, ");
        // The user's location has no buildings, so the building spinner stays on its prompt and no
        // department rings show.
        open("Lake View | Select Building | Today | Overall");
        Spinner location = dash.findViewById(R.id.spinner_location);
        location.setSelection(2);
        assertTrue(Screens.texts(dash), showsSoon("Main Campus | Tower A | Today | Overall | Housekeeping | 0 | % met | M&E | 0 | % met"));
        // Returning to a location without buildings clears Tower A's figures and leaves no
        // building chosen, which string_buildingid shows as "".
        location.setSelection(1);
        assertTrue(Screens.texts(dash), showsSoon("Lake View | Select Building | Today | Overall"));
        assertEquals("", dash.string_buildingid);
    }
}
