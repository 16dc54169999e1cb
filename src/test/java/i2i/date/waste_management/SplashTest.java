/*
 * Launches the splash activity, lets its version check run against the server that StandIn runs,
 * and checks which screen it opens next. Each test starts its own StandIn and @After stops it. One
 * test starts none, so the server cannot be reached.
 */
package i2i.date.waste_management;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: the version check against the stand-in, then the login or the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Not a rule, so movesOnWhenTheServerIsDown can run with no server. It is null in that test.
     */
    private StandIn standIn;

    @After
    public void stopStandIn() throws InterruptedException {
        if (standIn != null) {
            standIn.stop();
        }
    }

    private String nextScreen() throws Exception {
        Robolectric.buildActivity(iDate_SplashActivity.class).setup();
        Intent next = Screens.nextStarted(10000);
        // Gives null when no activity starts within 10 s.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void opensLoginWithoutRememberMe() throws Exception {
        standIn = new StandIn().start();
        assertEquals(iDate_LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void opensHomeWhenRemembered() throws Exception {
        standIn = new StandIn().start();
        // commit() writes the flag before the splash activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("RememberMe_SP", "true").commit();
        assertEquals(iDate_Scan.class.getName(), nextScreen());
    }

    @Test
    public void anotherPublishedVersionAsksForUpgrade() throws Exception {
        // A different published version in the seeded data makes the splash screen show an upgrade
        // prompt.
        standIn = new StandIn().start().restartWith("\"VersionNo\": \"1.0\"", "\"VersionNo\": \"2.0\"");
        final Activity splash = Robolectric.buildActivity(iDate_SplashActivity.class).setup().get();
        assertTrue(Screens.idleUntil(10000, () -> Screens.texts(splash).contains("Upgrade your version")));
        // While the prompt shows, no screen starts within 3 s.
        assertNull(Screens.nextStarted(3000));
    }

    @Test
    public void movesOnWhenTheServerIsDown() throws Exception {
        // Nothing is listening on port 80, yet the splash still moves on to login.
        assertEquals(iDate_LoginActivity.class.getName(), nextScreen());
    }
}
