/*
 * Settings screen for call-through dialing, plus the static call routing that uses those settings.
 * onCreate wires spinners, a number field and an enable checkbox to values in the private
 * "CALLTHROUGH" preferences file, where each setter and its static getter share one key. placeCall
 * reads the network state, SIP registration and the stored per-network option to choose a SIP
 * call, a call-through dial or a choice dialog. A call-through dial joins the stored access
 * number, a run of pauses and a normalized destination into one string.
 */
package com.calrevex.one.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.dialer.CallModeDialog;
import com.voipswitch.sip.SipUri;

import java.util.ArrayList;

public class CallthroughActivity extends Activity {
	  
	
	/**
	 * Each of these is looked up in onCreate, and setControlsEnabled touches all of them, so it
	 * must not run before they are assigned.
	 */
	private Spinner wifiSpinner, gsmSpinner, pauseSpinner, offlineSpinner;
	  private EditText numberField;
	  private CheckBox enableCheckBox;
	  Spinner countrySpinner;
	  ArrayList countryCodes = new ArrayList();
	  ArrayList countryNames = new ArrayList(); 
	  CountrySpinnerAdapter countryAdapter ; 
	  Handler handler = new Handler();
	  Context context;
	  @Override
	  
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.callthrough);
	    context = this;

	    showOptionContainers();
	    
	    // The fetch starts before the country spinner is set up, and nothing below waits for it.
	    new AccessNumbersFetchTask(this).execute();
	    
		 countrySpinner = (Spinner) findViewById(R.id.callthrough_spinner);
		countryAdapter = new CountrySpinnerAdapter(CallthroughActivity.this); 
		countrySpinner.setAdapter(countryAdapter);
		countrySpinner.setOnItemSelectedListener(new CountrySpinnerListener(this));
	    	    
	    wifiSpinner = (Spinner) findViewById(R.id.callthrough_spinner_wifi);
	    wifiSpinner.setAdapter(new CallthroughSpinnerAdapter(this));
	    wifiSpinner.setOnItemSelectedListener(new CallthroughModeListener(this));
	    // The stored option is used directly as the spinner position, and placeCall switches on
	    // the same codes: 0 for a SIP call, 1 for call-through, 2 to ask with CallModeDialog.
	    wifiSpinner.setSelection(getWifiOption());
	    
	    gsmSpinner = (Spinner) findViewById(R.id.callthrough_spinner_gsm);
	    CallthroughSpinnerAdapter ad = new CallthroughSpinnerAdapter(this);
	    ad.setSelectedMode(1);
	    
	    gsmSpinner.setAdapter(ad);
	    gsmSpinner.setOnItemSelectedListener(new CallthroughOptionListener(this));
	    gsmSpinner.setSelection(getGsmOption());
	    
	    offlineSpinner = (Spinner) findViewById(R.id.callthrough_spinner_offline);
	    offlineSpinner.setAdapter(new CallthroughSpinnerAdapter(this));
	    offlineSpinner.setOnItemSelectedListener(new CallthroughSecondOptionListener(this));
	    offlineSpinner.setSelection(getOfflineOption());
	                        
	    // Header
	    View closeContainer = findViewById(R.id.title_back_btn);
	    closeContainer.setOnClickListener(new CallthroughCloseListener(this));
	    
	   
	    numberField = (EditText) findViewById(R.id.callthrough_number);
	    numberField.setText(getNumber());        

	    // Queues CallthroughLoadRunnable on this thread's looper to run three seconds later, long
	    // after onCreate has returned.
	    new Handler().postDelayed(new CallthroughLoadRunnable(this), 3000);     
	    
	    
	    // The pause choices are the strings 1 to 3 at positions 0 to 2, so the stored pause count
	    // is shifted down by one for setSelection; the default of 1 selects position 0.
	    ArrayList arrPause = new ArrayList();
	    arrPause.add("1");
	    arrPause.add("2");
	    arrPause.add("3");
	    pauseSpinner = (Spinner) findViewById(R.id.callthrough_spinner_pause);
	    pauseSpinner.setAdapter(new ArrayAdapter(context,android.R.layout.simple_spinner_item,arrPause));	    
	    pauseSpinner.setOnItemSelectedListener(new CallthroughDurationListener(this));
	    pauseSpinner.setSelection(getPauseOption()-1);
	    
	    
	    enableCheckBox = (CheckBox) findViewById(R.id.callthrough_enable);
	    enableCheckBox.setOnCheckedChangeListener(createCheckedChangeListener());
	    // Runs last because it reaches every control, and after the checkbox listener is attached,
	    // so CallthroughSwitchListener is notified if the stored flag differs from the checkbox's
	    // current state.
	    setControlsEnabled(SettingsManagerImpl.getInstance().isCallthruEnabled());
	  }
	
	 private void showOptionContainers(){
		 	findViewById(R.id.callthrough_countries_container).setVisibility(View.VISIBLE);
		    findViewById(R.id.callthrough_call_options_container).setVisibility(View.VISIBLE);    
		 }
	
	  /**
	   * Keeps the checkbox and the enabled state of every editing control in step with one flag.
	   */
	  void setControlsEnabled(boolean enabled) {
	    enableCheckBox.setChecked(enabled);
	    countrySpinner.setEnabled(enabled);
	    wifiSpinner.setEnabled(enabled);
	    gsmSpinner.setEnabled(enabled);
	    offlineSpinner.setEnabled(enabled);
	    pauseSpinner.setEnabled(enabled);
	    numberField.setEnabled(enabled);
	  }

	  private CompoundButton.OnCheckedChangeListener createCheckedChangeListener() 
	  {
	    return new CallthroughSwitchListener(this);
	  }
	  	  
	  /**
	   * Swaps the placeholder text container for the country spinner; GONE also frees the text
	   * container's layout space.
	   */
	  final void showCountrySpinner() {
	    	findViewById(R.id.callthrough_spinner_text_container).setVisibility(View.GONE);
	    	countrySpinner.setVisibility(View.VISIBLE);
	    	
	    }
	  
	  /**
	   * Setters save with commit, which writes synchronously before returning; getters are static
	   * and read through the application context, so placeCall can use them without an activity
	   * instance.
	   */
	  public void setAccess(String access) {
		    SharedPreferences preferences = getSharedPreferences("CALLTHROUGH", MODE_PRIVATE);
		    preferences.edit().putString("ACCESS", access).commit();
		  }
	  
	  public static String getAccess() {
		    SharedPreferences preferences = VippieApplication.getContext().getSharedPreferences("CALLTHROUGH", MODE_PRIVATE);
		    return preferences.getString("ACCESS", "80050053");
		  }
	  
	  public void setNumber(String number) {
		    SharedPreferences preferences = getSharedPreferences("CALLTHROUGH", MODE_PRIVATE);
		    preferences.edit().putString("ID", number).commit();
		  }
	  
	  public static String getNumber() {
		    SharedPreferences preferences = VippieApplication.getContext().getSharedPreferences("CALLTHROUGH", MODE_PRIVATE);
		    // With no stored number, the default is the SIP registration username with a plus sign
		    // in front.
		    return preferences.getString("ID", "+" + VippieApplication.getSettings().getRegistrationUsername());
		  }
	  
	  public void setWifiOption(int option) {
		    SharedPreferences preferences = getSharedPreferences("CALLTHROUGH", MODE_PRIVATE);
		    preferences.edit().putInt("WIFI", option).commit();
		  }
	  
	  public static int getWifiOption() {
		    SharedPreferences preferences = VippieApplication.getContext().getSharedPreferences("CALLTHROUGH", MODE_PRIVATE);
		    return preferences.getInt("WIFI", 0);
	  }
	  
	  public void setGsmOption(int option) {
		    SharedPreferences preferences = getSharedPreferences("CALLTHROUGH", MODE_PRIVATE);
		    preferences.edit().putInt("GSM", option).commit();
		  }
	  
	  public static int getGsmOption() {
		    SharedPreferences preferences = VippieApplication.getContext().getSharedPreferences("CALLTHROUGH", MODE_PRIVATE);
		    return preferences.getInt("GSM", 0);
	  }
	  
	  public void setOfflineOption(int option) {
		    SharedPreferences preferences = getSharedPreferences("CALLTHROUGH", MODE_PRIVATE);
		    preferences.edit().putInt("Offline", option).commit();
		  }
	  
	  public static int getOfflineOption() {
		    SharedPreferences preferences = VippieApplication.getContext().getSharedPreferences("CALLTHROUGH", MODE_PRIVATE);
		    // WIFI and GSM default to 0, but the offline option defaults to 2, so an offline call
		    // with nothing stored opens the choice dialog.
		    return preferences.getInt("Offline", 2);
	  }
	  
	  public void setPauseOption(int option) {
		    SharedPreferences preferences = getSharedPreferences("CALLTHROUGH", MODE_PRIVATE);
		    preferences.edit().putInt("pause", option).commit();
		  }
	  
	  public static int getPauseOption() {
		    SharedPreferences preferences = VippieApplication.getContext().getSharedPreferences("CALLTHROUGH", MODE_PRIVATE);
		    return preferences.getInt("pause", 1);
	  }
	  
	  @Override
	  protected void onPause() {	    
		  // Saves the trimmed number only when the activity is finishing and the field is not
		  // blank, so a cleared field never overwrites the stored number and a pause that isn't
		  // finishing saves nothing.
		  if(isFinishing() &&  !numberField.getText().toString().trim().equals("")) setNumber(numberField.getText().toString().trim());
		  super.onPause();
	  }
	  
	  public static void showCallDialog(final Context c,final String number)
	  {
			CallModeDialog dialog = new CallModeDialog(c, number);
			dialog.show();
	  }
	  
	  /**
	   * Wi-Fi is checked before mobile data, so the Wi-Fi option wins when both are reported; the
	   * per-network option is consulted only while SIP is registered.
	   */
	  public static void placeCall(final Context context,final String number)
	  {
		  if(VippieApplication.isWifiConnected()) // Wifi
		  {
			  if(VippieApplication.getSipService().isRegistered())
				{
			  
					  switch (getWifiOption()) {
						case 0:
							placeSipCall(context, number);
							break;
						case 1:
							placeCallThrough(context, number);
							break;
						case 2:
							showCallDialog(context, number);
							break;
						// An unknown stored code falls back to a SIP call on Wi-Fi and mobile, but
						// to call-through when offline.
						default:
							placeSipCall(context, number);
							break;
					  }	  
			  
				}
				else{
							// Without SIP registration, a Wi-Fi call always goes through the
							// access number, whatever the Wi-Fi option says.
							placeCallThrough(context, number);
				   }
			}
		 
			else if(VippieApplication.isMobileConnected()) // GSM
			{
				if(VippieApplication.getSipService().isRegistered())
				{
							
			  
					switch (getGsmOption()) {
					case 0:
						placeSipCall(context, number);
						break;
					case 1:
						placeCallThrough(context, number);
						break;
					case 2:
						showCallDialog(context, number);
						break;
					default:
						placeSipCall(context, number);
						break;
					}	  
	  
				}
				else
				{

					placeCallThrough(context, number);
				}
			}
			else{
				// Offline has no registration check, so option 0 still attempts a SIP call.
				switch (getOfflineOption()) {
					case 0:
						placeSipCall(context, number);
						break;
					case 1:
						placeCallThrough(context, number);
						break;
					case 2:
						showCallDialog(context, number);
						break;
					default:
						placeCallThrough(context, number);
						break;
				}
				
			}
	  }
	  
	  public static void placeSipCall(final Context c,final String number)
	  {
		  // String.replace removes every occurrence, not just a prefix: "sip:+4912345" gives
		  // display "4912345" and uri "int4912345", and the text "int" is also removed from inside
		  // the number.
		  String display = number.replace("sip:", "").replace("int", "").replace("+", "");
		  String uri = "int" + display;
		  
		  
		  SipUri sipUri = SipUri.create(uri, "", display, "");
		  
		  // The pending flag is set before handleUri gets the call, and the SipUri is released
		  // once handleUri returns.
		  VippieApplication.setPendingSipCall(true);
		  
		  VippieApplication.handleUri(c, sipUri, 1);
		  sipUri.release();
	  }
	  
	  /**
	   * Builds a two-slot format string with one comma per stored pause, so a pause option of 2
	   * gives "%s,,%s"; in a dial string each comma is a pause before the digits that follow.
	   */
	  public static String buildDialFormat()
	  {
		  String pauses = "";
		  int temp = getPauseOption();
		  for(int i = 0;i<temp;i++)
		  {
			  pauses = pauses + ",";
		  }
		  
		   return "%s" + pauses + "%s" ; 
	  }
	  
	  
	  public static void placeCallThrough(final Context c,final String number)
	  {
		  // Normalizes the destination to a 00 international prefix: "+4912345" becomes
		  // "004912345", "0114412345" becomes "004412345", a number already starting with 00 stays
		  // as it is, "0123" becomes "00123", and anything else, such as "4912345", gets "00" in
		  // front. The 011 and 00 tests come before the single 0 test, which would otherwise catch
		  // them.
		  String display = number.replace("sip:", "");
		  if (display.startsWith("+"))  display="00"+display.substring(1);
		  else if (display.startsWith("011"))  display="00"+display.substring(3);
		  else if (display.startsWith("00")) {
			   Log.d("TEST","00");
		  }
		  else if (display.startsWith("0"))  display="0"+display;
		  else  display="00"+display;
		    
		  
		   String access = getAccess();
		   
		   // An empty access number stops the call and shows an error toast instead of dialing.
		   if(access != null && !access.equals("")){
		   VippieApplication.setCallthroughAccess(access);
		   // With access number A and one pause, the dial string is "A,004912345"; the access
		   // number is also stored on the application before dialing.
		   String dialString = String.format(buildDialFormat(), access,display);
		   
		   VippieApplication.dialNumber(dialString);
		   }
		   else{
			   Toast.makeText(c, c.getString(R.string.error_configure_call_thru), Toast.LENGTH_LONG).show();
		   }
	  }
	  
	 
}
