/*
 * Shows the calling rate for a number prefix. It takes the app's rate checker, wires the check and
 * cancel buttons, and registers an observer that relays results to a handler. When it is started
 * with an "EXTRA_PREFIX" extra, it hides the input and the check button and looks up the rate at
 * once; otherwise the check button's listener drives lookups. The observer added in onCreate is
 * removed in onDestroy, which also drops the checker reference.
 */
package com.calrevex.one.dialer;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrevex.one.BaseActivity;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.features.ratecheck.RateChecker;
import com.calrevex.one.features.ratecheck.RateObserver;
import com.calrevex.one.settings.SettingsHost;
import com.calrevex.one.widget.Button;
import com.voipswitch.util.Logger;

public class CheckrateActivity extends BaseActivity {

    EditText prefixInput;
    TextView destinationView;
    TextView rateView;
    TextView durationView;
    private TextView titleView;
    private Button checkrateButton;
    private Button cancelButton;
    String prefix;

    private RateChecker rateChecker;

    private RateObserver rateListener = new CheckrateResultRelay(this);

    Handler handler = new CheckrateHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rateChecker = VippieApplication.getFeatures().getRateChecker();
        // Without a rate checker there is nothing to show, so the screen closes before inflating
        // its layout; the null check in onDestroy covers this early exit.
        if (rateChecker == null) {
            finish();
            return;
        }

        setContentView(R.layout.checkrate);

        prefix = getIntent().getStringExtra("EXTRA_PREFIX");

        titleView = (TextView) findViewById(R.id.checkrate_title);
        titleView.setText(R.string.checkrate_title);

        prefixInput = (EditText) findViewById(R.id.checkrate_prefix);
        destinationView = (TextView) findViewById(R.id.checkrate_info_destination_value);
        rateView = (TextView) findViewById(R.id.checkrate_info_rate_value);
        durationView = (TextView) findViewById(R.id.checkrate_info_duration_value);
        checkrateButton = (Button) findViewById(R.id.checkrate_btn_checkrate);
        cancelButton = (Button) findViewById(R.id.checkrate_btn_cancel);

        checkrateButton.setOnClickListener(new CheckrateStartClickListener(this));
        cancelButton.setOnClickListener(new CheckrateCloseClickListener(this));
        rateChecker.addListener(rateListener);

        // A supplied prefix means the caller already chose the number, so the entry controls are
        // hidden and the lookup starts straight away.
        if (prefix != null) {
            prefixInput.setVisibility(View.GONE);
            checkrateButton.setVisibility(View.GONE);
            lookupRate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rateChecker != null) {
            rateChecker.removeListener(rateListener);
            rateChecker = null;
        }
    }

    protected final void lookupRate() {
        // A null or empty prefix sends no request and leaves the result fields as they were.
        if ((prefix == null) || (prefix.length() == 0)) {
            return;
        }
        // Old results are cleared first, so values from the previous prefix are not shown while
        // the new request is pending.
        destinationView.setText(null);
        rateView.setText(null);
        durationView.setText(null);
        // Any failure is only logged, and the three result fields stay blank.
        try {
            SettingsHost settings = VippieApplication.getSettings();
            rateChecker.checkRate(settings.getUserName(), settings.getPassword(), prefix);
        } catch (Exception e) {
            Logger.log(e);
        }
    }
}
