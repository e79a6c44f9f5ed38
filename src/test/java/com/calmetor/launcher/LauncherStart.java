package com.calmetor.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the launcher under Robolectric as Android would and prints its home screen:
 *
 *     mvn -B -ntp test -Dtest=LauncherStart
 *
 * The device stand-in (DeviceApps) registers a handful of apps with Robolectric's package
 * manager. The application class and the Launcher activity are the ones the manifest names; the
 * model loads from the real provider, then each screen's items (title and cell) and the dock's
 * items are printed, and target/launcher-start.png is written with Robolectric's native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStart {

    @Test
    public void start() throws Exception {
        DeviceApps.install(RuntimeEnvironment.getApplication());
        ActivityController<Launcher> controller = HomeScreenHarness.start();
        Launcher launcher = controller.get();

        ViewGroup workspace = launcher.getWorkspaceView();
        System.out.println("== Home screen: " + workspace.getChildCount() + " screens, showing screen "
                + launcher.getWorkspaceView().getCurrentScreen());
        for (int s = 0; s < workspace.getChildCount(); s++) {
            System.out.println("-- screen " + s);
            for (String line : HomeScreenHarness.items((ViewGroup) workspace.getChildAt(s))) {
                System.out.println("   " + line);
            }
        }
        System.out.println("-- dock");
        for (String line : HomeScreenHarness.items(launcher.getDockbar())) {
            System.out.println("   " + line);
        }

        View root = launcher.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File out = new File("target/launcher-start.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("== screenshot: " + out.getAbsolutePath());
        }
    }
}
