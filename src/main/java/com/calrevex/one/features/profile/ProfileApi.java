/*
 * Talks to the profile service by POST: every request carries the stored login and password under
 * l and p, and replies come back as text that callers parse into JSON or an int code. Reads go
 * through fetchRawProfile and fetchProfileJson, writes through saveProfile, sendEmailVerification
 * and uploadUsername, and the email and username are also mirrored into local settings.
 * ProfileLoadTask and ProfileSaveTask call these from doInBackground.
 */
package com.calrevex.one.features.profile;

import android.content.Context;
import android.graphics.Bitmap;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.avatar.AvatarLoader;
import com.calrevex.one.network.FastPostHttp;
import com.calrevex.one.settings.SettingsManager;
import com.calrevex.one.util.DateFormatter;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.util.Logger;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileApi {

	/**
	 * Returns null when there is no raw reply or when decoding or JSON parsing fails; failures are
	 * printed, not thrown.
	 */
	public JSONObject fetchProfileJson(String login, String password) {
		JSONObject profileJson = null;
		try {
			String rawProfile = fetchRawProfile();
			if (rawProfile != null) {
				// Decoded before parsing, e.g. %7B%7D becomes {} and a plus becomes a space.
				String decodedProfile = URLDecoder.decode(rawProfile, "UTF-8");
				profileJson = new JSONObject(decodedProfile);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return profileJson;
	}

	/**
	 * Builds the form from the profile, posts it and returns the reply parsed as an int, e.g. 200;
	 * a failed request or a null or non-numeric reply returns 0.
	 */
	public int saveProfile(Context context, UserProfile profileToUpdate) {
		List<NameValuePair> params = new ArrayList<>(11);
		AccountSettings settings = VippieApplication.getSettings();
		params.add(new BasicNameValuePair("l", settings.getLogin()));
		params.add(new BasicNameValuePair("p", settings.getPassword()));
		params.add(new BasicNameValuePair("fn", nullIfEmpty(profileToUpdate.getFirstName())));
		params.add(new BasicNameValuePair("ln", nullIfEmpty(profileToUpdate.getLastName())));
		params.add(new BasicNameValuePair("em", nullIfEmpty(profileToUpdate.getEmail())));
		// Country is sent as is, without the NULL substitution the neighbouring fields get.
		params.add(new BasicNameValuePair("co", profileToUpdate.getCountry()));
		params.add(new BasicNameValuePair("ci", nullIfEmpty(profileToUpdate.getCity())));
		params.add(new BasicNameValuePair("sx", nullIfEmpty(profileToUpdate.getSex())));
		params.add(new BasicNameValuePair("tz", nullIfEmpty(String.valueOf(profileToUpdate.getTimezone()))));
		// A birth date whose formatted text is 1900-01-01 goes out as NULL; any other date is sent
		// as yyyy-MM-dd through the shared dateFormat.
		if (!profileToUpdate.formatBirthDate(context).equals("1900-01-01")) {
			String formattedDate = dateFormat.formatDate(profileToUpdate.getBirthDate());
			params.add(new BasicNameValuePair("bd", formattedDate));
		} else {
			params.add(new BasicNameValuePair("bd", "NULL"));
		}
		String privacyFlag = getPrivacyFlag(profileToUpdate);
		params.add(new BasicNameValuePair("sp", privacyFlag));
		// subList(2, size) skips the first two entries, login and password, so the log starts at
		// fn.
		Logger.debug("MyProfileManager setProfile: " + params.subList(2, params.size()).toString());
		String userProfileAsString = null;
		FastPostHttp fastPostHttp = new FastPostHttp();
		int response = 0;
		try {
			userProfileAsString = fastPostHttp.post(params, "https://portal.voip-provider.example/emcd2/pd.ashx");
			response = Integer.parseInt(userProfileAsString.toString());
			Logger.debug("response from setProfile from userProfile: " + response);
		} catch (Exception e) {
			Logger.logException(e);
		}
		return response;
	}

	/**
	 * Values StringUtils.isEmpty reports as empty become the literal text NULL, so the field is
	 * still sent.
	 */
	private String nullIfEmpty(String value) {
		return StringUtils.isEmpty(value) ? "NULL" : value;
	}

	/**
	 * Sends "1" when the profile is shown, otherwise UserProfile.DEFAULT_SHOW_NUMBER as text.
	 */
	private String getPrivacyFlag(UserProfile profileToUpdate) {
		return profileToUpdate.getShowNumber() ? String.valueOf(1) : String.valueOf(UserProfile.DEFAULT_SHOW_NUMBER);
	}

	public void saveEmail(String email) {
		SettingsManager settings = VippieApplication.getSettings().getSettingsStore();
		// Saved at once under my_profile_email, the same key loadEmail reads.
		settings.getSetting("my_profile_email").setValue(email);
		settings.save();
	}

	public String loadEmail() {
		SettingsManager settings = VippieApplication.getSettings().getSettingsStore();
		return settings.getSetting("my_profile_email").getValue();
	}

	public void saveUsername(String username) {
		SettingsManager settings = VippieApplication.getSettings().getSettingsStore();
		settings.getSetting("settings_key_registration_username").setValue(username);
		settings.save();
	}

	/**
	 * Posts login, password and the email to the same address saveProfile uses and returns the
	 * reply as an int, or 0 on any failure.
	 */
	public int sendEmailVerification(String email) {
		String webResponse = null;
		List<NameValuePair> params = new ArrayList<>(5);
		AccountSettings settings = VippieApplication.getSettings();
		params.add(new BasicNameValuePair("l", settings.getLogin()));
		params.add(new BasicNameValuePair("p", settings.getPassword()));
		params.add(new BasicNameValuePair("em", email));
		FastPostHttp fastPostHttp = new FastPostHttp();
		int response = 0;
		try {
			webResponse = fastPostHttp.post(params, "https://portal.voip-provider.example/emcd2/pd.ashx");
			response = Integer.parseInt(webResponse.toString());
			Logger.debug("response from setProfile: " + response);
		} catch (Exception e) {
			Logger.logException(e);
		}
		return response;
	}

	/**
	 * Returns the raw reply text, or null when the request throws.
	 */
	public static String fetchRawProfile() {
		String userProfileAsString = null;
		List<NameValuePair> params = new ArrayList<>(2);
		AccountSettings settings = VippieApplication.getSettings();
		params.add(new BasicNameValuePair("l", settings.getLogin()));
		params.add(new BasicNameValuePair("p", settings.getPassword()));
		FastPostHttp fastPostHttp = new FastPostHttp();
		try {
			userProfileAsString = fastPostHttp.post(params, "https://portal.voip-provider.example/emcd2/profile.ashx");
			Logger.debug("response from Request profile: " + userProfileAsString);
		} catch (Exception e) {
			Logger.logException(e);
		}
		return userProfileAsString;
	}

	/**
	 * Catches nothing, unlike the other senders, so an exception from post reaches the caller; the
	 * reply is returned unparsed.
	 */
	public String uploadUsername(String username) {
		String serverResponse = null;
		List<NameValuePair> params = new ArrayList<>(3);
		AccountSettings settings = VippieApplication.getSettings();
		params.add(new BasicNameValuePair("l", settings.getLogin()));
		params.add(new BasicNameValuePair("p", settings.getPassword()));
		params.add(new BasicNameValuePair("un", username));
		FastPostHttp fastPostHttp = new FastPostHttp();
		serverResponse = fastPostHttp.post(params, "https://portal.voip-provider.example/emcd2/un.ashx");
		Logger.debug("response from set User profile: " + serverResponse);
		return serverResponse;
	}

	public static String buildAlcTextXml(String filename, String dataText) {
		// Values are inserted as given; e.g. ("a.jpg", "hi") gives
		// <alc>a.jpg</alc><text>hi</text>.
		return String.format("<alc>%s</alc><text>%s</text>", filename, dataText);
	}
	public static Bitmap getAvatarBitmap() {
		AccountSettings settings = VippieApplication.getSettings();
		Bitmap bitmap = null;
		bitmap = AvatarLoader.loadAvatar(settings.getLogin());
		return bitmap;
	}

	/**
	 * One shared yyyy-MM-dd formatter for birth dates, set up when the class loads, before
	 * saveProfile can use it.
	 */
	private static final DateFormatter dateFormat = new DateFormatter("yyyy-MM-dd");
}
