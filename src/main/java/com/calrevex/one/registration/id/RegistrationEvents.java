/*
 * Lists the outcomes that the login and registration handlers react to, on top of those inherited
 * from RegistrationCallback. onStart and onEnd bracket a request, and the handlers in this package
 * use them to show and hide a progress dialog.
 */
package com.calrevex.one.registration.id;

import com.calrevex.one.registration.RegistrationCallback;

public interface RegistrationEvents extends RegistrationCallback {

    public void onUsedVippieId(String vYellowNumber);

    public void onUsedEmail(String email);

    public void onWrongEmail(String email);

    public void onWaitingForActivation(String userName, String password);

    public void onNotActivated();

    public void onWrongUserPass();

    public void onRegistered(String userName, String password, String verificationCode, String vnumber);

    public void onTooManyDevices();

    public void onStart();

    public void onEnd();

    public void onSuccess();

    public void onUnknownError();

}
