/*
 * Holds one user entry from a search reply, parsed from a JSON object with short keys, and draws
 * that user's avatar from a JPEG stored on the device. The constructor fills every field at once,
 * and the getters expose the values to the search controller and the screen code. loadAvatar reads
 * the file named after the login in the avatars storage folder, and falls back to a default
 * contact icon when that file is missing.
 */
package com.calrevex.one.features.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.calrevex.one.R;
import com.calrevex.one.features.profile.MyProfileActivity;
import com.calrevex.one.util.StorageUtils;
import com.voipswitch.util.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A trivial class encoding the results of a user search.
 */
public class FoundUser {
    
    /**
     * The constructor always overwrites this default, but the controller still treats a login of
     * "-1" as a user with no avatar to fetch.
     */
    private String login = "-1";
    private String firstName = "";
    private String lastName = "";
    private String email = "";
    private String userName = "";
    private String os = "";
    private String phoneNumber = "";
    private String country = "";
    private String city = "";
    private String timeSpan = "";
    private boolean fileExists = false;
    
    
    /**
     * Each getString throws JSONException when its key is missing or null, so one absent key
     * rejects the whole entry; parseUsers in the controller catches that and drops only this user.
     */
    public FoundUser(JSONObject jsonUser) throws JSONException {

            login = jsonUser.getString("l");
            firstName = jsonUser.getString("fn");
            lastName = jsonUser.getString("ln");
            email = jsonUser.getString("em");
            userName = jsonUser.getString("un");
            os = jsonUser.getString("os");
            phoneNumber = jsonUser.getString("pn");
            country = jsonUser.getString("co");
            city = jsonUser.getString("ci");
            timeSpan = jsonUser.getString("ts");
            // Only the exact string "1" counts as true; "0", "true" or any other text gives false.
            fileExists = "1".equals(jsonUser.getString("fe"));

    }

    @Override
    public String toString() {
        return "FoundUser [login=" + login + ", firstName=" + firstName + ", lastName=" + lastName + ", email=" + email + ", userName=" + userName
                + ", os=" + os + ", phoneNumber=" + phoneNumber + ", country=" + country + ", city=" + city + ", timeSpan=" + timeSpan + ", fileExist" + "="
                + fileExists + "]";
    }

    public String getLogin() {
        return login;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public boolean isFileExists() {
        return fileExists;
    }
    
    /**
     * The circle background is set first so the view has it even if reading fails. For login "42"
     * the file read is avatars/42.jpg under the storage path. A decoded bitmap is circle-cropped
     * and the background is made transparent, while an undecodable file keeps the circle
     * background.
     */
    public void loadAvatar(Context context, ImageView userAvatar) {
        try {
            userAvatar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.avatar_bg_circle));
            Logger.debug("xxx trying to load avatar in full size");
            String contactImageStorage = StorageUtils.getPath("avatars/");
            String path = contactImageStorage + this.getLogin() + ".jpg";
            Bitmap bitmap = null;
            InputStream istream = new BufferedInputStream(new FileInputStream(path));
            if (istream != null) {
                bitmap = BitmapFactory.decodeStream(istream);
            }
    
            if (bitmap != null) {
                
                Logger.debug("xxx setting User Avatar to bitmap from device");
                userAvatar.setImageBitmap(MyProfileActivity.circleCrop(bitmap, true));
                userAvatar.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
            }
            else {
                userAvatar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.avatar_bg_circle));
                
            }
        } catch (FileNotFoundException e) {
            // Reached when no avatar file exists for this login; the default icon replaces the
            // image, and the circle background set above stays.
            showDefaultAvatar(context, userAvatar);
            Logger.error("FoundUser error loading avatar", e);
        }
    }

    private void showDefaultAvatar(Context context, ImageView userAvatar) {
        userAvatar.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_contact_round));
    }

}
