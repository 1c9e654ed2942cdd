/*
 * Shows the login layout with no up or home button and no title text. Back, whether it arrives
 * through onBackPressed or as a back key press, calls VippieApplication.exit instead of returning
 * to an earlier screen.
 */
package com.calrevex.one.registration.id;

import android.os.Bundle;
import android.view.KeyEvent;

import com.calrevex.one.BaseActionBarActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;

public class LoginActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        setContentView(R.layout.login_activity);
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void onBackPressed() {
        VippieApplication.exit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the default handling never runs; other keys go to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
