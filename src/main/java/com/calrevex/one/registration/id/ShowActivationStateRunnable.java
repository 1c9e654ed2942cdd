/*
 * Posted by ActivationEventHandler when a step is accepted; enables the login fragment's state
 * holder first, then sets it to state 3.
 */
package com.calrevex.one.registration.id;

class ShowActivationStateRunnable implements Runnable {
        final ActivationEventHandler owner;

    ShowActivationStateRunnable(ActivationEventHandler owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.fragment.loginState.enable();
            owner.fragment.loginState.setState(3);
        }
    }
