/*
 * Shows a long toast with a fixed, untranslated message when activation answers forbidden;
 * ActivationEventHandler.onForbidden posts it.
 */
package com.calrevex.one.registration.id;

import android.widget.Toast;

class DeactivatedAccountToast implements Runnable {
    final ActivationEventHandler owner;

    DeactivatedAccountToast(ActivationEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.fragment.activity, "Badly deactivated account error", Toast.LENGTH_LONG).show();
    }
}
