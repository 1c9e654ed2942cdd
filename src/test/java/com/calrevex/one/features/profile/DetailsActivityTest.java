/*
 * Builds a UserProfile from short-key JSON, starts DetailsActivity with it under
 * "extraUserProfile", and edits the first name and the city. It then finishes the screen and
 * checks that the result is RESULT_OK, that the parcelled profile carries the edits, and that the
 * untouched fields are unchanged, with sex still the code "f".
 */
package com.calrevex.one.features.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calrevex.one.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J47: the profile details screen hands the edited profile back to the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    @Test
    public void editedFieldsComeBackInTheProfileAndTheSexLabelMapsBackToItsCode() throws Exception {
        // The org.json parser accepts unquoted keys and single-quoted strings, which keeps the
        // fixture short.
        UserProfile profile = new UserProfile(new JSONObject("{fn:'Ann',ln:'Lee',em:'ann@mail.example',co:'PL',"
                + "ci:'Lodz',sx:'f',tz:1,bd:'1990-05-01',sp:1,pn:'48123',un:'ann'}"));
        Intent intent = new Intent().putExtra("extraUserProfile", profile);
        ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        DetailsActivity screen = controller.get();
        assertEquals("Ann", ((EditText) screen.findViewById(R.id.profile_first_name_val)).getText().toString());

        ((EditText) screen.findViewById(R.id.profile_first_name_val)).setText("Anna");
        ((EditText) screen.findViewById(R.id.profile_city_val)).setText("Krakow");
        // The result code and the intent are read from the shadow only after finish, so the screen
        // must have set them by the time it finishes.
        screen.finish();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        UserProfile edited = shadowOf(screen).getResultIntent().getParcelableExtra("extraUserProfile");
        assertEquals("Anna", edited.getFirstName());
        assertEquals("Krakow", edited.getCity());
        assertEquals("Lee", edited.getLastName());
        // The sex field comes back as the code "f", not as the label that the screen displays.
        assertEquals("f", edited.getSex());
    }
}
