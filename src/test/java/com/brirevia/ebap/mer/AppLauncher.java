package com.brirevia.ebap.mer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): mvn -q test -Dtest=AppLauncher. Starts the loopback servers, launches the
 * app as the manifest says, agrees to the privacy tips and leaves the guide as a first-time user
 * does, and prints the screen it settles on (activity, then each shown view's id and text).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Prints the settled screen, showing which activity the launch ends on and what it
        // displays.
        System.out.println(new AppRunner().launchToHome().screen());
    }
}
