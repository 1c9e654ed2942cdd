/*
 * Prepares the found-user view for one phone number. It clears the name, country and info fields,
 * starts a rate check for the number, and binds the international call and SMS buttons to a
 * contact built from it. It sets views directly, so it must run on the thread that owns them, and
 * the rate reply arrives later through RateCallback.
 */
package com.calrevex.one.features.search;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.ratecheck.RateChecker;
import com.calrevex.one.registration.CountryLookup;
import com.calrevex.one.sip.ContactRoutes;
import com.calrevex.one.settings.SettingsHost;
import com.voipswitch.contacts.ContactEntry;
import com.voipswitch.util.Uri;

class UserLookupTask implements Runnable {
    final String phone;
    final SearchResultsHandler listener;

    UserLookupTask(SearchResultsHandler listener, String phone) {
        this.listener = listener;
        this.phone = phone;
    }

    @Override
    public void run() {
        listener.activity.firstNameField.setText("");
        listener.activity.lastNameField.setText("");
        listener.activity.foundCountry.setText("");
        lookupUser(phone);
        listener.activity.userInfoText.setText("");
        showFoundUser();
    }


    private void showFoundUser() {
        // Type 3 is the same value UserAddActivity uses when storing a number on a contact.
        ContactEntry contact = new ContactEntry(new Uri(phone, null), 3);

        // bind UI actions
        listener.activity.bindIntCallActions(contact);
        listener.activity.bindIntSmsActions(contact);


    }

    private void lookupUser(String number) {
        CountryLookup countryLookup = new CountryLookup(listener.activity.context);
        String sipNumber = ContactRoutes.normalizeNumber(number);
        RateChecker client = VippieApplication.getFeatures().getRateChecker();
        RateCallback rateCallback = new RateCallback(this, countryLookup, sipNumber, client);
        // The callback is registered before checkRate, so a reply delivered during that call is
        // still caught; the callback removes itself on the first reply.
        client.addListener(rateCallback);
        SettingsHost settingsHost = VippieApplication.getSettings();
        // The destination is the normalized number with "int" in front, so "15550100" becomes
        // "int15550100".
        client.checkRate(settingsHost.getUsername(), settingsHost.getPassword(),
                "int" + sipNumber);
    }
}
