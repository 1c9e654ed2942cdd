/*
 * Static helpers that talk to the voicemail settings endpoint over HTTP POST. Each request carries
 * the account login and password from the application settings as form fields l and p.
 * uploadSettings adds the mode and the email. requestSettingsResponse sends only the credentials,
 * and fetchSettings turns the JSON it gets back into a VoicemailSettings.
 */
package com.calrevex.one.features.voicemail;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.network.FastPostHttp;
import com.calrevex.one.settings.SettingsHost;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class VoicemailService {
  
  public static boolean uploadSettings(final VoicemailSettings settings) {
    
    final List<NameValuePair> nvps = new ArrayList<NameValuePair>(4);
    
    final SettingsHost settings2 = VippieApplication.getSettings();

    nvps.add(new BasicNameValuePair("l", settings2.getLogin()));
    nvps.add(new BasicNameValuePair("p", settings2.getPassword()));
      
    nvps.add(new BasicNameValuePair("vm", settings.mode));
    
    String email = settings.email;
    // settings.email must be non-null, since equals is called on it. An empty address is sent as
    // the text NULL, and fetchSettings maps NULL back to empty, so an empty email survives a save
    // and a load.
    if (email.equals("")) {
      nvps.add(new BasicNameValuePair("em","NULL"));
    } else {
      nvps.add(new BasicNameValuePair("em",email));
    }

    final FastPostHttp fastHttp = new FastPostHttp();  
    try {
      final String status = fastHttp.post(nvps, "https://portal.example/emcd2/vm.ashx");
      // Success only when the post returns exactly the string "200"; any other status, or an
      // exception, gives false.
      return "200".equals(status);
    }
    catch (final Exception ex) {
      Logger.error("Error setting voicemail attachmend send email ", ex);
    }
    
    return false;
  };


  public static String requestSettingsResponse()
  {
    final SettingsHost settings = VippieApplication.getSettings();
    final List<NameValuePair> nvps = new ArrayList<NameValuePair>(2);
    
    nvps.add(new BasicNameValuePair("l", settings.getLogin()));
    nvps.add(new BasicNameValuePair("p", settings.getPassword()));
    
    String response = null;
    final FastPostHttp fastHttp = new FastPostHttp();
    try {
      response = fastHttp.post(nvps, "https://portal.example/emcd2/vm.ashx");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Null when the post throws, which fetchSettings treats as having no settings.
    return response;
  }
  
  public static VoicemailSettings fetchSettings()
  {
    VoicemailSettings settings = null;
    String response = requestSettingsResponse();
    
    Logger.verbose("Voicemail response: " + response);

    // A response that is not JSON, or that lacks em or vm, makes the parse throw; the method then
    // returns null rather than a partly filled object.
    if (response != null) {
      try {
        final JSONObject json = new JSONObject(response);
        settings = new VoicemailSettings();
        String email = json.getString("em");
        if ("NULL".equals(email)) email = "";
        settings.email = email;
        settings.mode = json.getString("vm");          
        
      }
      catch (final Exception e) {
        settings = null;
        Logger.error("MainVoicemailActivity: problem parsing response", e);
      }
    }
    return settings;
  }

}
