package eu.quamerix;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import eu.quamerix.ui.UIState;
import eu.quamerix.ui.menu.MainActivity;

import java.io.File;
import java.time.Duration;

import menuserver.MenuServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test: starts the menu server stand-in, then does what Android
 * does to start the app (the application, then the launcher activity up to resumed) and runs its
 * loopers for a few seconds, printing each section the app reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        MenuServer.start(8080, new File("stubs/menu-server-data.json"));
        QuameRixApplication app = QuameRixApplication.getInstance();
        // installed with a target SDK below 23: the manifest's permissions are granted
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        UIState shown = null;
        for (int step = 0; step < 300; step++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (activity.getLastUIState() != shown) {
                shown = activity.getLastUIState();
                System.out.println("QuameRix section: " + shown.getActiveSections());
            }
        }
        controller.pause().stop().destroy();
    }
}
