package host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import au.com.brirenix.mobile.activity.AppLaunchActivity;

/**
 * The start command (see README): starts the app in its host and drives it by the steps in the
 * system property app.steps, separated by ';':
 *   type:ID=TEXT   types TEXT into the text field with view id ID
 *   tap:ID         taps the view with id ID
 *   text:TEXT      taps the view that shows TEXT
 *   back           presses back
 *   shot:FILE      saves a screenshot
 *   print          prints the screen
 * At the end it prints the screen and saves a screenshot to app.screenshot (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {
    private AppHost host;

    @Test
    public void run() throws Exception {
        host = AppHost.start();
        System.out.println("[host] stand-in bank server on 127.0.0.1:" + host.server.port());
        host.launch(AppLaunchActivity.class);
        for (String step : System.getProperty("app.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("[host] " + step);
            int colon = step.indexOf(':');
            String verb = colon < 0 ? step : step.substring(0, colon);
            String arg = colon < 0 ? "" : step.substring(colon + 1);
            switch (verb) {
                case "type":
                    int eq = arg.indexOf('=');
                    host.type(arg.substring(0, eq), arg.substring(eq + 1));
                    break;
                case "tap":
                    host.tap(arg);
                    break;
                case "text":
                    host.tapText(arg);
                    break;
                case "back":
                    host.back();
                    break;
                case "shot":
                    host.screenshot(arg);
                    break;
                case "print":
                    System.out.println(host.screenText());
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
        }
        System.out.println(host.screenText());
        System.out.println("[host] screenshot: "
            + host.screenshot(System.getProperty("app.screenshot", "target/screen.png")).getAbsolutePath());
    }

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }
}
