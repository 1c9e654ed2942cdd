/*
 * Keeps the app's settings in memory as Setting objects keyed by name, backed by a private
 * key=value text file and, when that file is missing, by the default shared preferences. The
 * constructor registers every known key with its default before reading the file, so file lines
 * can only override known keys. Callers change values through the typed setters, which check the
 * stored type code. Nothing reaches disk until save rewrites the whole file. loadFromPreferences
 * and saveToPreferences copy only persistent settings to or from a SharedPreferences, while the
 * file holds every registered setting.
 */
package com.calrevex.one.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.util.DeviceInfo;
import com.voipswitch.sip.TransportNames;
import com.voipswitch.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SettingsManager {

    /**
     * Computed once when the class loads and used as the default of settings_key_transport.
     */
    public static final String defaultTransport = TransportNames.resolve("TLS");
    /**
     * Read once at class load and used as the default of settings_key_balance_url.
     */
    public static final String balanceUrl = DeviceInfo.reserved1;

    /**
     * A raw HashMap from key to Setting. Its iteration order is unspecified, so resetAll, the
     * preference copies and the file's line order follow no fixed sequence.
     */
    private Map settingsMap;
    private Context context = null;
    private String fileName = null;

    /**
     * Unboxed when passed to the boolean Setting constructor for settings_key_registered; the
     * avatar check default below is used the same way.
     */
    public static final Boolean registeredDefault = false;
    public static final Boolean avatarCheckDefault = true;

    // Setting types: 1 = string, 2 = boolean, 3 = integer
    private static final void registerDefaults(Context context, Map map) {
        // The type code, not the kind of default, decides which typed setter works.
        // settings_key_sip_port has type 1 and default 5060, so it stores "5060":
        // setString("settings_key_sip_port", "5070") succeeds, while setInt on the same key
        // returns false.
        map.put("settings_key_user_name", new Setting("settings_key_user_name", 1, ""));
        map.put("settings_key_password", new Setting("settings_key_password", 1, ""));
        map.put("settings_key_msisdn", new Setting("settings_key_msisdn", 1, ""));
        // A fourth argument of false keeps a setting out of both preference copies; writeFile
        // still writes it and loadFile still reads it back.
        map.put("settings_key_sip_instance", new Setting("settings_key_sip_instance", 1, "", false));
        map.put("settings_key_reg_id", new Setting("settings_key_reg_id", 3, 0, false));
        map.put("settings_key_country_code", new Setting("settings_key_country_code", 1, ""));
        map.put("settings_key_display_name", new Setting("settings_key_display_name", 1, ""));
        map.put("settings_key_sip_server", new Setting("settings_key_sip_server", 1, ""));
        map.put("settings_disable_auto_server", new Setting("settings_disable_auto_server", 2, false));
        map.put("settings_force_custom_server", new Setting("settings_force_custom_server", 2, false));
        map.put("settings_key_sip_port", new Setting("settings_key_sip_port", 1, 5060));
        map.put("settings_key_sip_tunnel_port", new Setting("settings_key_sip_tunnel_port", 1, 1305));
        map.put("settings_key_sip_tunnel_remote_port", new Setting("settings_key_sip_tunnel_remote_port", 1, 6060));
        map.put("settings_key_sip_tunnel_local_id", new Setting("settings_key_sip_tunnel_local_id", 1, "tunnel.example"));
        map.put("settings_key_sip_tunnel_remote_ip", new Setting("settings_key_sip_tunnel_remote_ip", 1, "tunnel.example"));
        map.put("settings_key_tunnel_ids", new Setting("settings_key_tunnel_ids", 1, ""));
        map.put("settings_key_tunnel_use_next", new Setting("settings_key_tunnel_use_next", 2, false));
        map.put("settings_key_tunnel_current", new Setting("settings_key_tunnel_current", 3, 0));
        map.put("settings_key_complex_connection_info", new Setting("settings_key_complex_connection_info", 1, ""));
        map.put("settings_key_vsl_last_successfull_con", new Setting("settings_key_vsl_last_successfull_con", 1, ""));
        map.put("settings_key_sip_presence", new Setting("settings_key_sip_presence", 1, 2));
        map.put("settings_key_sip_presence_status", new Setting("settings_key_sip_presence_status", 1, ""));
        map.put("settings_key_sip_presence_publish_method", new Setting("settings_key_sip_presence_publish_method", 1, 2));
        map.put("settings_key_auth_user_name", new Setting("settings_key_auth_user_name", 1, ""));
        map.put("settings_key_outbound_proxy", new Setting("settings_key_outbound_proxy", 1, ""));
        map.put("settings_key_stun_mode", new Setting("settings_key_stun_mode", 1, 1));
        map.put("settings_key_stun_server", new Setting("settings_key_stun_server", 1, ""));
        map.put("settings_key_enabled_ice", new Setting("settings_key_enabled_ice", 2, true));
        map.put("settings_key_enabled_turn", new Setting("settings_key_enabled_turn", 2, false));
        map.put("settings_key_turn_server", new Setting("settings_key_turn_server", 1, "turn_disabled"));
        map.put("settings_key_turn_realm", new Setting("settings_key_turn_realm", 1, "VoipTurn"));
        map.put("settings_key_turn_username", new Setting("settings_key_turn_username", 1, "test"));
        map.put("settings_key_turn_password", new Setting("settings_key_turn_password", 1, "1234"));
        map.put("settings_key_allow_contact_rewrite", new Setting("settings_key_allow_contact_rewrite", 2, false));
        //SOCIAL
        map.put("settings_key_xmpp_user_name", new Setting("settings_key_xmpp_user_name", 1, ""));
        map.put("settings_key_xmpp_password", new Setting("settings_key_xmpp_password", 1, ""));
        map.put("settings_key_xmpp_server_list", new Setting("settings_key_xmpp_server_list", 1, "gmail.com"));
        map.put("settings_key_xmpp_server", new Setting("settings_key_xmpp_server", 1, ""));
        map.put("settings_key_xmpp_port", new Setting("settings_key_xmpp_port", 1, 5222));
        map.put("settings_key_xmpp_service", new Setting("settings_key_xmpp_service", 1, ""));
        map.put("settings_key_xmpp_register_on_startup", new Setting("settings_key_xmpp_register_on_startup", 2, true));
        map.put("settings_key_xmpp_presence", new Setting("settings_key_xmpp_presence", 1, 2));
        map.put("settings_key_xmpp_presence_status", new Setting("settings_key_xmpp_presence_status", 1, ""));
        map.put("settings_key_default_call", new Setting("settings_key_default_call", 1, 0));
        // Video Call
        map.put("settings_key_video_front_camera", new Setting("settings_key_video_front_camera", 2, true));
        map.put("settings_key_video_tablet_fix", new Setting("settings_key_video_tablet_fix", 2, false));
        map.put("settings_key_video_preview_horizontal_flip_fix", new Setting("settings_key_video_preview_horizontal_flip_fix", 2, false));
        map.put("settings_key_video_bps", new Setting("settings_key_video_bps", 1, 192000));
        map.put("settings_key_video_res", new Setting("settings_key_video_res", 1, 3));
        map.put("settings_key_video_fps", new Setting("settings_key_video_fps", 1, 10));
        // AUDIO
        map.put("settings_key_ringtone", new Setting("settings_key_ringtone", 1, getDefaultRingtone(context)));
        map.put("settings_sms_key_ringtone", new Setting("settings_sms_key_ringtone", 1, getDefaultSmsRingtone(context)));
        map.put("settings_key_keytones", new Setting("settings_key_keytones", 2, true));
        map.put("settings_key_vibration", new Setting("settings_key_vibration", 2, true));
        map.put("settings_key_bluetooth", new Setting("settings_key_bluetooth", 2, false));
        map.put("settings_key_ec", new Setting("settings_key_ec", 2, true));
        map.put("settings_key_voice", new Setting("settings_key_voice", 1, ""));
        // VOICE
        map.put("settings_voicemail_enabled", new Setting("settings_voicemail_enabled", 2, true));
        // OTHER
        map.put("settings_key_transport", new Setting("settings_key_transport", 1, defaultTransport));
        map.put("settings_key_call_security_mode", new Setting("settings_key_call_security_mode", 1, "0"));
        map.put("settings_key_message_type", new Setting("settings_key_message_type", 1, 0));
        map.put("settings_key_native_call_mode", new Setting("settings_key_native_call_mode", 1, 0));
        map.put("settings_key_service_auto_start", new Setting("settings_key_service_auto_start", 2, true));
        map.put("settings_key_G729", new Setting("settings_key_G729", 2, true));
        map.put("settings_key_G722_16000", new Setting("settings_key_G722_16000", 2, true));
        map.put("settings_key_PCMU_8000", new Setting("settings_key_PCMU_8000", 2, true));
        map.put("settings_key_PCMA_8000", new Setting("settings_key_PCMA_8000", 2, true));
        map.put("settings_key_SILK_8000", new Setting("settings_key_SILK_8000", 2, true));
        map.put("settings_key_SILK_12000", new Setting("settings_key_SILK_12000", 2, false));
        map.put("settings_key_SILK_16000", new Setting("settings_key_SILK_16000", 2, false));
        map.put("settings_key_SILK_24000", new Setting("settings_key_SILK_24000", 2, false));
        map.put("settings_key_GSM_8000", new Setting("settings_key_GSM_8000", 2, true));
        map.put("settings_key_AMR_8000_1", new Setting("settings_key_AMR_8000_1", 2, true));
        map.put("settings_key_AMR_WB_16000_1", new Setting("settings_key_AMR_WB_16000_1", 2, false));
        map.put("settings_key_speex_16000", new Setting("settings_key_speex_16000", 2, false));
        map.put("settings_key_speex_8000", new Setting("settings_key_speex_8000", 2, true));
        map.put("settings_key_iLBC_8000", new Setting("settings_key_iLBC_8000", 2, false));
        map.put("settings_key_H264_116", new Setting("settings_key_H264_116", 2, true));
        map.put("settings_key_H264_117", new Setting("settings_key_H264_117", 2, false));
        map.put("settings_key_H263_1998_115", new Setting("settings_key_H263_1998_115", 2, false));
        map.put("settings_key_H263_34", new Setting("settings_key_H263_34", 2, false));
        // ACTIVATION 
        map.put("settings_key_activation_code", new Setting("settings_key_activation_code", 1, ""));
        map.put("settings_key_sms_activation_code", new Setting("settings_key_sms_activation_code", 1, ""));
        map.put("settings_key_sms_activation_code_is_read", new Setting("settings_key_sms_activation_code_is_read", 2, true));
        map.put("settings_key_operator_code", new Setting("settings_key_operator_code", 1, ""));
        // Kept as the string "0" under type 1, so it goes through setString and getValue rather
        // than the int accessors.
        map.put("settings_key_activation_timestamp", new Setting("settings_key_activation_timestamp", 1, "0"));
        map.put("settings_key_activation_prefix_url", new Setting("settings_key_activation_prefix_url", 1, ""));
        map.put("settings_key_activation_prefix_url_backup", new Setting("settings_key_activation_prefix_url_backup", 1, ""));
        // OTHER
        map.put("settings_key_dtmf_mode", new Setting("settings_key_dtmf_mode", 1, 0));
        map.put("settings_key_native_calllog", new Setting("settings_key_native_calllog", 2, true));
        map.put("settings_key_was_registered", new Setting("settings_key_was_registered", 2, false, false));
        map.put("settings_key_first_run", new Setting("settings_key_first_run", 2, true));
        map.put("settings_key_first_payment", new Setting("settings_key_first_payment", 2, true));
        map.put("settings_key_last_activated_username", new Setting("settings_key_last_activated_username", 1, "settings_key_last_activated_username"));
        map.put("settings_key_advertisement_url", new Setting("settings_key_advertisement_url", 1, ""));
        map.put("settings_key_balance_url", new Setting("settings_key_balance_url", 1, balanceUrl));
        map.put("settings_key_log_sender_email", new Setting("settings_key_log_sender_email", 1, "", false));
        map.put("settings_key_registered", new Setting("settings_key_registered", 2, registeredDefault));
        map.put("first_avatar_check", new Setting("first_avatar_check", 2, avatarCheckDefault));
        map.put("own_msisdn_prefix", new Setting("own_msisdn_prefix", 1, ""));
        map.put("settings_key_callthru_enabled", new Setting("settings_key_callthru_enabled", 2, true, false));
        map.put("settings_key_callthru_number", new Setting("settings_key_callthru_number", 1, ""));
        map.put("my_profile_alc", new Setting("my_profile_alc", 1, ""));
        map.put("settings_key_auto_answer_audio", new Setting("settings_key_auto_answer_audio", 2, false));
        map.put("settings_key_auto_answer_video", new Setting("settings_key_auto_answer_video", 2, false));
        map.put("settings_key_status_bar_custom_text", new Setting("settings_key_status_bar_custom_text", 1, ""));
        map.put("settings_voicemail_attachment_email", new Setting("settings_voicemail_attachment_email", 1, ""));
        //FACEBOOK
        map.put("settings_key_facebook_token", new Setting("settings_key_facebook_token", 1, "", false));
        map.put("settings_key_facebook_expires", new Setting("settings_key_facebook_expires", 3, 0, false));
        map.put("settings_key_was_sms_send", new Setting("settings_key_was_sms_send", 2, false, false));
        map.put("settings_key_push_notifications", new Setting("settings_key_push_notifications", 2, true));
        map.put("settings_key_pop_up_notifications", new Setting("settings_key_pop_up_notifications", 2, false));
        map.put("my_profile_av_first_check", new Setting("my_profile_av_first_check", 2, false));
        map.put("settings_key_push_reg_id", new Setting("settings_key_push_reg_id", 1, ""));
        map.put("last_contacts_verify", new Setting("last_contacts_verify", 1, ""));
        map.put("settings_key_activation_code_md5", new Setting("settings_key_activation_code_md5", 1, ""));
        map.put("settings_key_activation_code_mode", new Setting("settings_key_activation_code_mode", 3, -1));
        map.put("settings_key_registration_username", new Setting("settings_key_registration_username", 1, ""));
        map.put("settings_use_vippie_ringtone", new Setting("settings_use_vippie_ringtone", 2, true));
        map.put("settings_use_vippie_sms_ring", new Setting("settings_use_vippie_sms_ring", 2, true));
        map.put("settings_voicemail_attachment_email_checked", new Setting("settings_voicemail_attachment_email_checked", 2, false));
        map.put("my_profile_email", new Setting("my_profile_email", 1, ""));
        map.put("was_intro", new Setting("was_intro", 2, false));
        // Type 3 but non-persistent, so it lives only in the file, written as digits and read back
        // as text that getIntValue parses.
        map.put("launch_counter", new Setting("launch_counter", 3, 0, false));
        map.put("key_first_launch_date", new Setting("key_first_launch_date", 1, "0", false));
        map.put("feedback_request_shown", new Setting("feedback_request_shown", 2, false, false));
        map.put("settings_key_version_code", new Setting("settings_key_version_code", 3, 1, false));
        map.put("reseller_dialer_name", new Setting("reseller_dialer_name", 1, "vippie", false));
        map.put("activated", new Setting("activated", 2, false, false));
        map.put("settings_key_forced_turn", new Setting("settings_key_forced_turn", 2, false));
        map.put("currency_symbol", new Setting("currency_symbol", 1, "$"));
        map.put("currency_on_left", new Setting("currency_on_left", 2, true));
        map.put("currency_fraction_digits", new Setting("currency_fraction_digits", 3, 2));
    }

    /**
     * Order matters here: registerDefaults must fill the map before loadFile runs, because
     * loadFile sets only keys already present and logs the rest as unknown.
     */
    public SettingsManager(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
        settingsMap = new HashMap();
        registerDefaults(context, settingsMap);
        loadFile();
    }

    /**
     * Sets the boolean setting to true; returns this store so that save can follow.
     */
    public SettingsManager flag(String key) {
        // If the key is unknown or not type 2, setBoolean returns false, which is ignored here;
        // this is still returned.
        setBoolean(key, true);
        return this;
    }

    /**
     * Rewrites the whole file from the map; shared preferences are not touched.
     */
    public void save() {
        writeFile();
    }

    /**
     * Restores every setting's value to its default in memory only; call save to make the change
     * last.
     */
    public void resetAll() {
        Iterator iterator = settingsMap.values().iterator();
        do {
            if (!iterator.hasNext()) {
                return;
            }
            ((Setting) iterator.next()).reset();
        } while (true);
    }

    /**
     * Returns null for a key that registerDefaults did not register.
     */
    public Setting getSetting(String key) {
        return (Setting) settingsMap.get(key);
    }

    /**
     * Returns false and leaves the value unchanged when the key is unknown or its type code is not
     * 1. A true result changes memory only, until save is called.
     */
    public boolean setString(String key, String value) {
        Setting setting = (Setting) settingsMap.get(key);
        if (setting != null && setting.getType() == 1) {
            setting.setValue(value);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Same contract as setString, but for type 3. A type 1 key with a numeric default, such as
     * settings_key_xmpp_port, is rejected.
     */
    public boolean setInt(String key, int value) {
        Setting setting = (Setting) settingsMap.get(key);
        if (setting != null && setting.getType() == 3) {
            setting.setValue(value);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Same contract for type 2 settings; flag relies on it.
     */
    public boolean setBoolean(String key, boolean value) {
        Setting s = (Setting) settingsMap.get(key);
        if (s != null && s.getType() == 2) {
            s.setValue(value);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Non-persistent settings and unknown type codes keep their current values. Each setting's
     * default is the fallback, so a key absent from prefs resets that setting to its default.
     */
    public void loadFromPreferences(SharedPreferences prefs) {
        Iterator iterator = settingsMap.values().iterator();
        do {
            if (!iterator.hasNext()) {
                return;
            }
            Setting setting = (Setting) iterator.next();
            if (setting.isPersistent()) {
                switch (setting.getType()) {
                    case 1:
                        // The SharedPreferences getters throw ClassCastException if the key holds
                        // another type, for example an int saved under a type 1 key.
                        setting.setValue(prefs.getString(setting.getKey(), setting.getDefaultValue()));
                        break;
                    case 3:
                        setting.setValue(prefs.getInt(setting.getKey(), setting.getDefaultAsInt()));
                        break;
                    case 2:
                        setting.setValue(prefs.getBoolean(setting.getKey(), setting.getDefaultAsBoolean()));
                        break;
                }
            }
        } while (true);
    }

    public void saveToPreferences(SharedPreferences prefs) {
        Collection values = settingsMap.values();
        SharedPreferences.Editor editor = prefs.edit();
        Iterator iterator = values.iterator();
        do {
            if (!iterator.hasNext()) {
                // commit writes synchronously and runs once, after every persistent setting has
                // been put, so the preferences change as one batch.
                editor.commit();
                return;
            }
            Setting setting = (Setting) iterator.next();
            if (setting.isPersistent()) {
                switch (setting.getType()) {
                    case 1:
                        editor.putString(setting.getKey(), setting.getValue());
                        break;
                    case 3:
                        // getIntValue parses the stored text. A non-numeric value loaded from the
                        // file throws NumberFormatException here, before commit, so none of the
                        // batch is saved.
                        editor.putInt(setting.getKey(), setting.getIntValue());
                        break;
                    case 2:
                        editor.putBoolean(setting.getKey(), setting.getBooleanValue());
                        break;
                }
            }
        } while (true);
    }

    // Reads "key=value" lines; without a settings file the values come from shared preferences
    private void loadFile() {
        DataInputStream reader = null;
        String str;
        try {
            // openFileInput throws FileNotFoundException when the file does not exist yet, which
            // sends control to the branch below that loads from preferences.
            reader = new DataInputStream(new BufferedInputStream(context.openFileInput(fileName)));
            do {
                // DataInputStream.readLine turns each byte into one char, matching writeBytes in
                // writeFile.
                str = reader.readLine();
                if (str == null) {
                    break;
                }
                int eq_index = str.indexOf('=');
                // eq_index > 0 skips lines with no '=' and lines starting with '=', so an empty
                // key is never looked up. Only the first '=' splits the line, so "k=a=b" gives key
                // "k" and value "a=b".
                if (eq_index > 0) {
                    String key = str.substring(0, eq_index);
                    String value = str.substring(eq_index + 1);
                    Setting setting = (Setting) settingsMap.get(key);
                    if (setting != null) {
                        // The raw text is set without checking the type code, so a type 2 setting
                        // may hold "yes", which getBooleanValue reads as false.
                        setting.setValue(value);
                    } else {
                        // A key that is no longer registered is dropped here, and the next
                        // writeFile omits it because the file is written from the map.
                        Logger.debug("Unknow setting: " + key);
                    }
                }
            } while (true);
        } catch (FileNotFoundException fileNotFoundException) {
            Logger.info("Loading settings for shared preferences");
            // Uses the application context rather than the stored one, and the preferences fill
            // only persistent settings. writeFile then creates the file, so later starts read it
            // instead.
            loadFromPreferences(PreferenceManager.getDefaultSharedPreferences(VippieApplication.getContext()));
            writeFile();
        } catch (Exception ex) {
            // Any other error is logged and loading stops; lines read before it keep their values,
            // and the rest stay at their defaults.
            Logger.error(ex);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception excp) {
                    Logger.error(excp);
                }
            }
        }
    }

    private void writeFile() {
        DataOutputStream writer = null;
        try {
            // MODE_PRIVATE truncates any existing file, so every save rewrites it from scratch. An
            // error midway leaves a partly written file, and the next load reads only those lines.
            writer = new DataOutputStream(new BufferedOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE)));
            // Writes every setting, persistent or not, as one key=value line each.
            Iterator iterator = settingsMap.values().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Setting s = (Setting) iterator.next();
                // writeBytes keeps only the low eight bits of each char, so only characters up to
                // U+00FF survive the round trip. A value containing a newline is split into two
                // lines on reading.
                writer.writeBytes(s.getKey() + "=" + s.getValue() + "\n");
            }
        } catch (Exception ex) {
            Logger.error(ex);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception excp) {
                    Logger.error(excp);
                }
            }
        }
    }

    /**
     * Returns the string form of the current default ringtone URI, or null when none is set.
     */
    static String getDefaultRingtone(Context context) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        return uri==null ? null : uri.toString();
    }

    /**
     * Same as getDefaultRingtone but for the notification sound, which serves as the SMS ringtone
     * default.
     */
    static String getDefaultSmsRingtone(Context context) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        return uri==null ? null : uri.toString();
    }
}
