/*
 * Checks that each activity the package manager lists for the app gets through Robolectric's full
 * setup of create, start and resume. The test reads the declared activities and looks up a
 * prepared intent for the screens that need caller extras; any other screen gets an empty intent.
 * It collects every failure instead of stopping at the first, so one run reports all broken
 * screens in the assertion message.
 */
package com.calrevex.one;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.calrevex.one.features.attachment.ImageViewer;
import com.calrevex.one.features.profile.UserProfile;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Every screen the manifest declares can be created and resumed: no class, view or resource is missing. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Test
    public void everyDeclaredActivityStartsAndResumes() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // GET_ACTIVITIES is required; without it the activities array of the returned package info
        // is not filled.
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        Map<String, Intent> intents = callerIntents(context);
        List<String> failed = new ArrayList<String>();
        for (ActivityInfo info : activities) {
            // Whichever intent is chosen, setClassName below retargets it at the declared class,
            // so an intent in the map is changed in place by being started.
            Intent intent = intents.containsKey(info.name) ? intents.get(info.name) : new Intent();
            try {
                // A declared name that is not an Activity fails in asSubclass. Catching Throwable
                // also records errors such as NoClassDefFoundError or an inflation failure during
                // setup, so one bad screen never hides the rest.
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                Robolectric.buildActivity(type, intent.setClassName(context, info.name)).setup();
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
            }
        }
        // The message holds one line per failed screen, with its name and exception; an empty list
        // passes.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }

    /** The extras the screens' callers put, for the screens that need them. */
    private static Map<String, Intent> callerIntents(android.content.Context context) throws Exception {
        // Keys are activity class names as the manifest declares them; a key matching no declared
        // activity is simply never looked up.
        Map<String, Intent> intents = new HashMap<String, Intent>();
        // CallsLogActivity.openContactInfo for a number that is in no contact.
        Intent contactInfo = new Intent().putExtra("EXTRA_CONTACT_ID", -1L)
                .putExtra("extra_show_call_log", true)
                .putExtra("EXTRA_NOT_A_CONTACT_NUMBER", "48123456789")
                .putExtra("extra_call_log_login", "48123456789")
                .putExtra("extra_call_log_displayname", "48123456789")
                .putExtra("extra_call_log_ids", new long[] {1L});
        intents.put("com.calrevex.one.contacts.ContactInfoActivity", contactInfo);
        // The popup gets its own copy because each started intent is retargeted with setClassName;
        // one shared instance would end up addressed to whichever screen ran last.
        intents.put("com.calrevex.one.contacts.ContactInfoActivityPopup", new Intent(contactInfo));
        // ImageAttachmentRow.openImageViewer.
        Intent image = new Intent();
        // The file under the cache directory is never written here, so the viewer starts with a
        // URI whose file does not exist.
        ImageViewer.putUriExtra(image, Uri.fromFile(new File(context.getCacheDir(), "image.jpg")).toString());
        intents.put("com.calrevex.one.features.attachment.ImageViewer", image);
        // BaseMessageActivity.onActionClicked.
        intents.put("com.calrevex.one.features.geolocation.MapActivity", new Intent().putExtra("intent_markers", true));
        // PlansActivity.onItemClick for a plan whose tariffs are not loaded yet.
        intents.put("com.calrevex.one.features.plans.PlanInfoActivity", new Intent().putExtra("key_id", 7)
                .putExtra("key_name", "Europe").putExtra("key_price", 4.99).putExtra("key_active", false)
                .putExtra("key_available", true).putExtra("key_periodic", true)
                .putExtra("key_time_left", "30").putExtra("key_expiried_date", "2027-01-01")
                .putExtra("key_description", "Calls to Europe"));
        // VippiePushReceiver: a text message push (key "tm", type 1).
        intents.put("com.calrevex.one.push.PushNotificationActivity", new Intent("ACTION_PUSH_NOTIFICATION_INTENT")
                .putExtra("push_notification_type", 1).putExtra("key", "tm").putExtra("cl", "alice").putExtra("cdn", "Alice")
                .putExtra("message", "Hello").putExtra("id", "1"));
        // MyProfileActivity.openUserDidNumbers with the loaded profile.
        UserProfile profile = new UserProfile(new JSONObject());
        // The profile is parsed from an empty JSON object and only its username is set before it
        // is put in the intent.
        profile.setUsername("alice");
        intents.put("com.calrevex.one.features.profile.UserDidNumberActivity", new Intent().putExtra("extraUserProfile", profile));
        return intents;
    }
}
