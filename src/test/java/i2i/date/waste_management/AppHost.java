package i2i.date.waste_management;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: starts the manifest's MAIN/LAUNCHER activity as a phone's launcher does,
 * follows the activities that the app starts, answers its permission prompts as a user who taps
 * Allow and prints each screen reached. Its name keeps it out of `mvn test`; the README gives the
 * command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        while (intent != null) {
            Activity screen = Screens.start(intent);
            intent = Screens.nextStarted(10000);
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            if (intent != null && intent.getComponent() == null && asked != null) {
                // The permission prompt: the user taps Allow (new int[]: all PERMISSION_GRANTED).
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                intent = Screens.nextStarted(10000);
            }
            System.out.println(screen.getClass().getSimpleName() + Screens.texts(screen));
        }
    }
}
