/*
 * Starts the app as its host would and follows the chain of screens. It resolves the package's
 * launch intent, builds each activity in turn, and moves on to whichever activity that one starts.
 * Along the way it lets the splash's delay run on the looper clock and taps Skip on the intro.
 * When nothing more is started, the last screen's view tree is printed by print, and for the tabs
 * screen the More menu is printed too, once registration has completed. Optional system properties
 * put a stored account in place before the launch.
 */
package com.calrevex.one;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.one.dialer.SplashActivity;
import com.calrevex.one.registration.intro.Intro;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/**
 * Starts the program as its host does and prints what the user then sees. The portal stand-in
 * runs on loopback; the host resolves the launcher intent to the splash, creates VippieApplication,
 * and brings up each screen the start opens in turn, letting the splash's 3 s pass on its clock and
 * tapping the intro's Skip; the texts and controls of the last one are printed. Run it with
 *
 *   mvn -B -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 *
 * for a fresh install, and add -Dstart.login=NAME -Dstart.password=SECRET for an install whose
 * settings already hold a registered account (the portal stand-in knows it too).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PortalServer portal = new PortalServer();
        portal.start();
        // With no start.login property the settings stay as on a fresh install.
        String login = System.getProperty("start.login");
        if (login != null) {
            LoggedIn.storeAccount(portal, login, System.getProperty("start.password", ""));
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = null;
        // Each activity is built from the intent the previous one started. The loop ends when
        // getNextStartedActivity returns null, leaving screen as the last activity built.
        while (intent != null) {
            // asSubclass throws if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, intent).setup().get();
            if (screen instanceof SplashActivity) {
                // idleFor advances the looper clock by 3 s, so the splash's delayed step runs
                // without real waiting.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            } else if (screen instanceof Intro) {
                screen.findViewById(R.id.skip).performClick();
            }
            // A further idle processes whatever the tap or the delayed step posted before the next
            // started activity is read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + type.getName());
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        print(screen.getWindow().getDecorView(), "");
        if (screen instanceof DialerTabsActivity) {
            // The registered state shows in the More menu, next to the own avatar.
            LoggedIn.waitFor(() -> VippieApplication.getSipManager().isRegistered());
            DialerTabsActivity tabs = (DialerTabsActivity) screen;
            tabs.getTabWidget().getChildAt(4).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== More menu");
            print(tabs.moreMenuPopup.getContentView(), "");
        }
        portal.stop();
    }

    /**
     * Prints one line per shown view, indenting each level of children by two more spaces. An
     * invisible view returns before the recursion, so its whole subtree is skipped. The instanceof
     * order matters: EditText and CompoundButton are checked before the more general TextView and
     * Button, and ImageButton before ImageView.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String shown = null;
        if (view instanceof EditText) {
            shown = "[edit: " + ((EditText) view).getText() + " | " + ((EditText) view).getHint() + "]";
        } else if (view instanceof CompoundButton) {
            shown = "[" + (((CompoundButton) view).isChecked() ? "x" : " ") + "] " + ((TextView) view).getText();
        } else if (view instanceof Button) {
            shown = "[" + ((Button) view).getText() + "]";
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown = ((TextView) view).getText().toString();
        } else if (view instanceof ImageButton) {
            shown = "[" + name(view) + "]";
        } else if (view instanceof ImageView && view.getId() == R.id.avatar_status_icon) {
            int shownIcon = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            shown = "(status: " + view.getResources().getResourceEntryName(shownIcon) + ")";
        }
        if (shown != null) {
            System.out.println(indent + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * The label is the content description if there is one, otherwise the id's resource entry
     * name, and "button" for a view with no id.
     */
    private static String name(View view) {
        if (view.getContentDescription() != null) {
            return view.getContentDescription().toString();
        }
        return view.getId() == View.NO_ID ? "button" : view.getResources().getResourceEntryName(view.getId());
    }
}
