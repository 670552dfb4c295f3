package com.zalrimex.passenger;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program on its host here, Robolectric, against the stand-in servers (README), prints
 * what the first screen shows and saves a PNG of it to target/screen.png. Not a test: surefire
 * runs it only when named, `mvn -B -ntp test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Activity screen = Host.launch();
        Host.idleUntil(() -> false, 3000);
        System.out.println(Host.describe(screen));
        File png = new File("target/screen.png");
        Host.savePng(screen, png);
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }
}
