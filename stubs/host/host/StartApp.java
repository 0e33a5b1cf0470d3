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
 *   type:ID=TEXT   types TEXT into a text field: ID is its view id, the id of the app's field view around
 *                  it, or the hint or label text it shows
 *   code:ID        types the last SMS or email code that the server sent to the logged-in customer into ID
 *   tap:ID         taps the view with id ID
 *   text:TEXT      taps where a finger on TEXT lands (the view showing it, a button under the words, an item of
 *                  the list that is open), or the link in a sentence that shows TEXT
 *   hold:ID        a long press on the view with id ID (a finger held there for the long-press time)
 *   holdtext:TEXT  a long press where a finger on TEXT lands
 *   drag:FROM=TO   holds the list row showing FROM and drags it onto the row showing TO
 *   swipe:TEXT=left, swipe:TEXT=right
 *                  swipes the list row showing TEXT sideways (a finger moved across most of its width)
 *   pull           pulls down on the screen's refresh layout
 *   allow, deny    answers the system's permission question that is up (e.g. for the contacts)
 *   pick:NAME      picks the contact NAME in the contacts app that the app opened for a pick
 *   wait:SECONDS   lets SECONDS pass for the app
 *   back           presses back (a list that is open, then a dialog that is up, gets it first)
 *   fingerprint    enrols a fingerprint on the device (a sensor, a secure lock screen, one enrolled finger)
 *   finger         touches the fingerprint sensor with that finger, where the app listens to it
 *   link:URI       opens a deep link as the app's notifications hand it over; link:website:URI as the bank's
 *                  website does (the browser, with the page as referrer), link:chat:URI as the app's chat does
 *   launch:NAME    launches the app's launcher entry NAME (activity simple or full class name)
 *   shot:FILE      saves a screenshot
 *   print          prints the screen (and the dialog that is up, after "[dialog]", and a list that is open, after "[list]";
 *                  then a toast that is showing, after "[toast]", and what the clipboard holds, after "[clipboard]")
 * Steps scroll lists and scroll views to reach what they name (and on while a view floating over them covers the point
 * where the finger lands); a disabled view takes no tap; while a dialog is up,
 * the screen behind it is out of reach.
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
                case "code":
                    host.typeCode(arg);
                    break;
                case "link":
                    if (arg.startsWith("website:")) {
                        host.openWebsiteLink(arg.substring("website:".length()));
                    } else if (arg.startsWith("chat:")) {
                        host.openChatLink(arg.substring("chat:".length()));
                    } else {
                        host.openLink(arg);
                    }
                    break;
                case "launch":
                    host.launchEntry(arg);
                    break;
                case "tap":
                    host.tap(arg);
                    break;
                case "text":
                    host.tapText(arg);
                    break;
                case "hold":
                    host.hold(arg);
                    break;
                case "holdtext":
                    host.holdText(arg);
                    break;
                case "drag":
                    int to = arg.indexOf('=');
                    host.drag(arg.substring(0, to), arg.substring(to + 1));
                    break;
                case "swipe":
                    int side = arg.lastIndexOf('=');
                    host.swipe(arg.substring(0, side), arg.substring(side + 1).equals("right"));
                    break;
                case "download":
                    host.openDownload();
                    break;
                case "pull":
                    host.pull();
                    break;
                case "allow":
                    host.answerPermission(true);
                    break;
                case "deny":
                    host.answerPermission(false);
                    break;
                case "pick":
                    host.pickContact(arg);
                    break;
                case "wait":
                    host.waitFor(Integer.parseInt(arg));
                    break;
                case "back":
                    host.back();
                    break;
                case "fingerprint":
                    host.enrolFingerprint();
                    break;
                case "finger":
                    host.touchFingerprintSensor();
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
        if (host.current() != null) {
            System.out.println("[host] screenshot: "
                + host.screenshot(System.getProperty("app.screenshot", "target/screen.png")).getAbsolutePath());
        }
    }

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }
}
