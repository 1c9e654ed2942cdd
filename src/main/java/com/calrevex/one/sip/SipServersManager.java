/*
 * Keeps the table that maps number prefixes to SIP server hosts, plus a TURN server, and applies
 * changes to the SIP stack. A non-push init starts a background sync: startSync runs
 * ServerSyncThread, which calls fetchServersFromWeb, and ServerSyncCallback then calls
 * checkServerChange and clears syncInProgress. A push init instead reads the copy cached in the
 * vservlist file. The table lives in the static serverList, shared with the static lookups
 * resolveServer and getDomain, while turnServer and the sync flags belong to the instance.
 */
package com.calrevex.one.sip;

import android.content.Context;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.network.FastPostHttp;
import com.calrevex.one.settings.SettingsManager;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.sip.SipStartException;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SipServersManager {
  /**
   * The literal "turn_disabled" marks TURN as off; isTurnEnabled and parseTurnServer both rely on
   * it.
   */
  private String turnServer = "turn_disabled";
  /**
   * Counts sync requests since the last checkServerChange, which resets it to 0.
   */
  private int serverCounter = 0;
  /**
   * Set while a sync thread runs; startSync drops new requests until ServerSyncCallback clears it.
   */
  Boolean syncInProgress = false;
  Boolean syncSucceeded;
  private Context context;


  /**
   * Holds SipServerEntry items; being static, it is the same table for each instance and for the
   * static resolveServer.
   */
  public static ArrayList serverList = new ArrayList();

  public SipServersManager(Context ctx) {
    context = ctx;
    serverCounter = 0;
  }

  public int init(Boolean fromPush) {
    Logger.info("SipServersManager called init(), serverCounter: " + serverCounter);
    // A push start uses the cached list without a network request. If no cache exists, the empty
    // text fails to parse, the error is logged and the table keeps its current entries.
    if (fromPush) {
      String serverList = loadServerList();
      try {
        applyServerJson(serverList);
      } catch (JSONException e) {
        Logger.error("SipServersManager: problem parsing servers for push", e);
      }


    } else {
      requestSync();
    }

    // Returns 0 in both branches; the sync result arrives later through the callback.
    return 0;
  }

  private synchronized void  requestSync() {
    serverCounter++;

    if (serverList.size() == 0 || serverCounter > 0 || serverCounter == 0)
      startSync();
  }

  private void startSync() {
    synchronized (syncInProgress) {
      // A request arriving while a sync runs is dropped and logged, not queued.
      if (syncInProgress) {
        dropSyncRequest();
        return;
      }
      syncInProgress = true;
    }

    ServerSyncCallback callback = new ServerSyncCallback(this);
    Logger.debug("SipServersManager: thread start");
    ServerSyncThread thread = new ServerSyncThread(this);
    // The callback must be set before start, because the thread calls it when the fetch ends.
    thread.setCallback(callback);
    thread.start();
  }

  private void dropSyncRequest() {
    Logger.warn("SipServersManager: sync in progress droping new request!");
  }

  final synchronized void checkServerChange() {
    Logger.debug("SipServersManager: check for server change");
    boolean needRegister = false;
    String oldServer = "";
    String newServer = "";
    boolean reStartNeeded = false;


    AccountSettings settings = VippieApplication.getSettings();
    oldServer = settings.getSipServer();
    // The new server comes from the longest-prefix match in resolveServer applied to the account
    // number.
    newServer = resolveServer(settings.getAccountNumber());
    Logger.debug("SipServersManager: server old: " + oldServer + "new: " + newServer);
    Logger.debug("SipServersManager: turn server : " + turnServer);
    // The old TURN value must be read before saveTurnSetting writes the new one, so the two can be
    // compared.
    String oldTurnServer = settings.getTurnServer();
    saveTurnSetting();
    if (!turnServer.equals(oldTurnServer)) {
        reStartNeeded = true;
    }

    // An empty result means no prefix matched, and the current server is kept.
    if (!newServer.equals("")) {
      if (!oldServer.equals(newServer)) {
        Logger.debug("SipServersManager: server changed, will reregister, old: " + oldServer + "new: " + newServer);
        settings.setSipServer(newServer);
        needRegister = true;
      }
    }


    // A TURN change needs a full close and reopen of the SIP manager followed by registration,
    // while a server change alone only refreshes the service. When both change, the restart path
    // covers both, since the new server is already saved.
    if (reStartNeeded) {
        VippieApplication.getSipManager().close();
        try {
            VippieApplication.getSipManager().open(false);
            VippieApplication.triggerRegister();
        } catch (SipStartException e) {
            Logger.warn("SipServersManager: Problem starting sipManager");
        }
    } else if (needRegister) {
        VippieApplication.getSipManager().refreshService();
    }
    // reset
    serverCounter = 0;
  }

    private void saveTurnSetting() {
        SettingsManager settingsManager = VippieApplication.getSettings().getSettingsManager();
        // All three TURN-related settings are derived from turnServer and saved together in one
        // save call.
        settingsManager.getSetting("settings_key_enabled_turn").setValue(isTurnEnabled());
        settingsManager.getSetting("settings_key_turn_server").setValue(turnServer);
        settingsManager.getSetting("settings_key_stun_mode").setValue(isTurnEnabled() ? 0 : 1);
        settingsManager.save();
    }

    private boolean isTurnEnabled() {
        return !"turn_disabled".equals(turnServer);
    }

    public static String resolveServer(String sip2server){
    String server = "";
    AccountSettings settings = VippieApplication.getSettings();
    if (isRoutable(sip2server, settings)) {
      if (StringUtils.isEmpty(sip2server) || sip2server.length() <= 0)
        return server;

      // determine the longest prefix found for this number
      int longestFound = 0;
      SipServerEntry entry = null;
      for (int i = 0; i< serverList.size(); i++){
        // For entries with prefixes "1" and "12" and the number "1234", both match and the longer
        // "12" wins. A number matching no prefix gives an empty string. When two prefixes have
        // equal length, the strict comparison keeps the earlier entry.
        if (sip2server.startsWith(((SipServerEntry)serverList.get(i)).getPrefix())){
          if (longestFound < ((SipServerEntry)serverList.get(i)).getPrefix().length()) {
            longestFound = ((SipServerEntry)serverList.get(i)).getPrefix().length();
            entry = (SipServerEntry)serverList.get(i);
          }
        }
      }
      if (entry != null)
        server = entry.getHost();

    } else {
      // don't touch the server if this is not routable
      server = settings.getSipServer();
    }

    return server;
  }


  public static String quoteIntNumber(String dialString) {
    String accountNumber = null;
    SipUri uri = SipUri.parse(dialString);
    if (uri.getDisplayName() == null) {
      // When the user part is int123 and there is no display name, the result is "123" in quotes
      // followed by the original dial string. replace removes every "int" in the user part, not
      // only the leading one. Any other dial string is returned unchanged.
      if (uri.getUser().startsWith("int")) {
        accountNumber = String.format("\"%s\"%s"
                , uri.getUser().replace("int", "")
                , dialString);
        return accountNumber;
      }
    }

    accountNumber = dialString;

    return accountNumber;
  }

  public static String getCallerDisplayName(String accountNumber){
    SipUri uri = SipUri.parse(accountNumber);
    String displayName;
    // without a display name, the user part is used as display name
    if (uri.getDisplayName() == null) {
        // The rebuilt uri uses the user part as display name. For example, user 4930 without a
        // display name ends up with the display name +4930.
        uri = SipUri.create(uri.getUser(), uri.getHost(), uri.getUser(), uri.getParams());
        Logger.debug("SipServersManager no displayname in incoming call, swapping to user: " + uri.getUser());
    }
    displayName = addPlusPrefix(uri.getDisplayName());

    return SipUri.withDisplayName(accountNumber, displayName).toUriString();
  }

  public static String addPlusPrefix(String number){
    // 123 becomes +123; a number already starting with + is returned as is, as is one that
    // ContactRoutes.isEmpty accepts as empty.
    return ContactRoutes.isEmpty(number) || number.startsWith("+") ? number : "+"+number;
  }

  private static boolean isRoutable(String sip2server, AccountSettings settings) {
    return true;
  }

  final boolean fetchServersFromWeb() {
    String serverList = "";
    Logger.info("SipServersManager: reading servers from webserver");

    FastPostHttp fastHttp = new FastPostHttp();
    String webResponse;
    try {
      // A network failure returns false at once, without falling back to the cached list.
      webResponse = fastHttp.post(null, "https://portal.operator.example/emcd2/balancing.ashx");
      Logger.debug("response: " + webResponse);
    } catch (Exception e) {
      Logger.info(e);
      return false;
    }

    //validate data
    if (webResponse.length() < 10) {
      // read existing data
      serverList = loadServerList();
    } else {
      // A response of 10 characters or more replaces the cached list; a shorter one falls back to
      // the copy loaded from vservlist.
      serverList = webResponse;

    }

    // On a parse failure false is returned and the file is not rewritten, so the last copy that
    // parsed stays cached.
    try {
      applyServerJson(serverList);
    } catch (JSONException e) {
      e.printStackTrace();
      return false;
    }
    // The text is saved only after it parsed, and a cached copy is written back as well.
    saveServerList(serverList);
    Logger.info("SipServersManager: reading servers from webserver done");
    return true;
  }

  private void applyServerJson(String serverJson) throws JSONException {
    ArrayList servers = parseServers(serverJson);

    // parseServers runs before the clear, so text that fails to parse leaves the old table intact.
    SipServersManager.serverList.clear();
    SipServersManager.serverList.addAll(servers);
    turnServer = parseTurnServer(serverJson);

    // force the default TURN server when enabled in the settings
    if (VippieApplication.getSettings().isForcedTurn()) {
      useDefaultTurnServer();
    }
  }

  private void useDefaultTurnServer() {
    turnServer = "turn.relay.example:3478";
  }

  public static ArrayList parseServers(String serverJson) throws JSONException {
    JSONObject jObject = new JSONObject(serverJson);
    // Each element needs string "prefix" and "dns" fields; a missing field throws JSONException
    // and the whole list is rejected.
    JSONArray servers = jObject.getJSONArray("servers");
    ArrayList answer = new ArrayList(servers.length());
    for(int i = 0; i < servers.length(); i++) {
        String prefix = servers.getJSONObject(i).getString("prefix");
        String sipserver = servers.getJSONObject(i).getString("dns");
        SipServerEntry server = new SipServerEntry(prefix, sipserver);
        answer.add(server);
    }
    return answer;
  }

    public static String parseTurnServer(String serverJson) {
        String turnLB = "turn_disabled";
        try {
            JSONObject jObject = new JSONObject(serverJson);
            // Yields the turn host with ":3478" appended; without a "turn" string, or with
            // unparsable text, the disabled marker is returned.
            turnLB = jObject.getString("turn") + ":3478";
        } catch (JSONException e) {
            // no turn entry: keep the disabled value
        }
        return turnLB;
    }

    private int saveServerList(String serverList) {
    try {
      FileOutputStream fileOutputStream;
      // MODE_PRIVATE replaces the file's earlier contents on each save.
      fileOutputStream = context.openFileOutput("vservlist", Context.MODE_PRIVATE);
      fileOutputStream.write(serverList.getBytes());
      fileOutputStream.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return 0;
  }

  private String loadServerList() {
      String serverList = "";
    try {
      // A missing or unreadable file gives an empty string, which later fails JSON parsing.
      FileInputStream fileInputStream = context.openFileInput("vservlist");
      InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
      char[] chars = new char[fileInputStream.available()];
      inputStreamReader.read(chars);
      serverList = new String(chars);
      inputStreamReader.close();
      fileInputStream.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    return serverList;
  }

  /**
   * Clears only the in-memory table and TURN value; the vservlist cache and the saved TURN
   * settings remain.
   */
  public void reset() {
    turnServer = "turn_disabled";
    SipServersManager.serverList.clear();

  }

    public static boolean isOffnetOrVoicemailNumber(String number){

        // The user part is cut between "sip:" and the first "@", so the number must contain "@",
        // or substring throws. It counts as off-net when it contains 950msg, equals 750 or starts
        // with int.
        int indexOfPrefix = number.indexOf("sip:");
        String realNumber = number.substring(indexOfPrefix + "sip:".length(), number.indexOf("@"));
        boolean isOffnet = false;
        if(realNumber.contains("950msg")){
            isOffnet = true;
        } else if (realNumber.equals("750")){
            isOffnet = true;
        }
        if (realNumber.startsWith("int")) {
            isOffnet = true;
        }

        Logger.info("SipServersManager.isOffnetOrVoicemailNumber(): number:" + realNumber + " ? :  (" + isOffnet + ")" );

        return isOffnet;
    }

  /** Domain of the server that serves this login; the same longest-prefix match as resolveServer. */
  /** Whether the number belongs to a user of the service, who is then called app to app. */
  public boolean hasAccountFor(String number) {
    return ContactRoutes.getInstance(context).hasRoute(number);
  }

  /** The login of the service user behind the number. */
  public String getAccountUsername(String number) {
    return ContactRoutes.getInstance(context).getLogin(number);
  }

  public static String getDomain(String login) {
    return resolveServer(login);
  }
}
