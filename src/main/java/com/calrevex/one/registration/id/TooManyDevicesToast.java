/*
 * Shows a long toast with the too-many-devices message, with the app name filled in as its format
 * argument; LoginEventHandler.onTooManyDevices posts it.
 */
package com.calrevex.one.registration.id;

import android.widget.Toast;

import com.calrevex.one.R;

class TooManyDevicesToast implements Runnable {
    final LoginEventHandler owner;

    TooManyDevicesToast(LoginEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.fragment.activity, owner.fragment.getString(R.string.registration_too_many_devices, owner.fragment.getString(R.string.app_name)), Toast.LENGTH_LONG).show();
    }
}
