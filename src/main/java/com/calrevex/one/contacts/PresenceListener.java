/*
 * Reacts to SIP presence events for the contacts screen. Status changes and refreshes schedule a
 * list reload. An alc value carried in presence is compared with the last one the avatar loader
 * stored for that user, and a differing, non-empty value starts a check for new avatars.
 */
package com.calrevex.one.contacts;

import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.avatar.AvatarLoader;
import com.voipswitch.sip.SipEventListener;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class PresenceListener implements SipEventListener {

    final ContactsActivity activity;

    PresenceListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPresenceStatusChanged(SipUri uri, int presenceStatus,
            String presenceNote) {
        activity.scheduleReload(false);
    }

    @Override
    public void onRefresh() {
        activity.scheduleReload(false);
    }

    @Override
    public void onPresenceHasAlc(SipUri from, String alc) {
        checkAvatarUpdates(from, alc);
    }

    private void checkAvatarUpdates(SipUri from, String alc) {
        try {
            AvatarLoader fl = VippieApplication.getSipManager().getAvatarLoader();
            String _alc = fl.getLastAlc(from.getUserName());
            // Every T becomes a space in both values, so two values that differ only in T versus
            // space compare as equal.
            alc = alc.replace("T", " ");
            String _alcNormal = _alc.replace("T", " ");
            
            Logger.info("ContactsActivity: onPresenceHasAlc: alc from note is "
                    + alc + "last alc is " + _alcNormal);

            // ask for new avatars when the remote alc is not empty and differs
            // from the stored one
            if (!_alcNormal.equals(alc)
                    && !alc.equals("")) {
                Logger.info("ContactsActivity: onPresenceHasAlc: check for new avatars");
                fl.checkForNewAvatars();
            } else {
                Logger.info("ContactsActivity: onPresenceHasAlc: check for new avatars not needed");
            }

        } catch (Exception e) {
            // Any exception, such as a NullPointerException from a null incoming or stored value,
            // is logged at debug level and the avatar check is skipped.
            Logger.debug("ContactsActivity: onPresenceHasAlc: error with alc= "
                    + alc + " ", e);
        }
    }
}
