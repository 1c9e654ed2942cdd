/*
 * Reports the result of a link activation as a short toast. The stored text is treated as a
 * status, and only the exact string "200" counts as success: "200" shows the activated message,
 * while null, "", "201" or any other reply shows the server error message.
 */
package com.calrevex.one.registration.id;

import android.widget.Toast;

import com.calrevex.one.R;
import com.calrevex.one.util.StringUtils;

class ActivationResultToast implements Runnable {
   final LoginFragment fragment;
   final String activationCode;

   ActivationResultToast(LoginFragment loginFragment, String url) {
       this.fragment = loginFragment;
       this.activationCode = url;
   }

   @Override
   public void run() {
       if (StringUtils.isEmpty(activationCode) || !activationCode.equals(String.valueOf(200))) {
           Toast.makeText(fragment.activity, fragment.getString(R.string.regstate_server_error), Toast.LENGTH_SHORT).show();
       } else {
           Toast.makeText(fragment.activity, fragment.getString(R.string.registration_activated_with_link), Toast.LENGTH_SHORT).show();
       }
   }
}
