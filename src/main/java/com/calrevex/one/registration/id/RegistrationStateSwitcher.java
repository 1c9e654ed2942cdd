/*
 * Switches the register form between its two steps by showing and hiding the fragment's rows and
 * buttons. Step 1 shows the country and e-mail rows, the e-mail label, the next button, the or
 * label and the use-number button. Step 2 shows the user, password and confirmation rows, the
 * next-button container, the back button and the second-step view. Nothing happens until enable
 * has been called.
 */
package com.calrevex.one.registration.id;

import android.view.View;

class RegistrationStateSwitcher {
    final RegisterFragment owner;
    /**
     * While this is false, setState changes neither the stored state nor any view, so requests
     * made before enable are dropped, not queued.
     */
    private boolean enabled;
    private int state;

    RegistrationStateSwitcher(RegisterFragment owner) {
        this.owner = owner;
        this.enabled = false;
        this.state = 1;
    }

    public void enable() {
        this.enabled = true;
    }

    public void disable() {
        this.enabled = false;
    }

    /**
     * Any value other than 1 or 2 is stored but changes no view: setState(3) records 3 and leaves
     * the layout as it was.
     */
    public void setState(int newState) {
        if (enabled) {
            state = newState;
            switch (newState) {
                case 1: {
                    owner.countryRow.setVisibility(View.VISIBLE);
                    owner.userLoginRow.setVisibility(View.GONE);
                    owner.passwordRow.setVisibility(View.GONE);
                    owner.passwordConfRow.setVisibility(View.GONE);
                    owner.emailRow.setVisibility(View.VISIBLE);
                    owner.nextButtonContainer.setVisibility(View.GONE);
                    owner.nextButton.setVisibility(View.VISIBLE);
                    owner.backButton.setVisibility(View.GONE);
                    owner.orLabel.setVisibility(View.VISIBLE);
                    owner.useNumberButton.setVisibility(View.VISIBLE);
                    owner.secondStepView.setVisibility(View.GONE);
                    owner.emailLabel.setVisibility(View.VISIBLE);
                    break;
                }
                case 2:
                    owner.countryRow.setVisibility(View.GONE);
                    owner.userLoginRow.setVisibility(View.VISIBLE);
                    owner.passwordRow.setVisibility(View.VISIBLE);
                    owner.passwordConfRow.setVisibility(View.VISIBLE);
                    owner.emailRow.setVisibility(View.GONE);
                    owner.nextButtonContainer.setVisibility(View.VISIBLE);
                    owner.nextButton.setVisibility(View.GONE);
                    owner.backButton.setVisibility(View.VISIBLE);
                    owner.orLabel.setVisibility(View.GONE);
                    owner.useNumberButton.setVisibility(View.GONE);
                    owner.secondStepView.setVisibility(View.VISIBLE);
                    owner.emailLabel.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
