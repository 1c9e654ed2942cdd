/*
 * Drives the top-up screen end to end against a local TestPortal. start seeds rates and logs in.
 * open builds RechargeActivity and waits for its first rate row. openPageAndExit follows a row
 * into a web page, and the PostingWebView shadow catches that page's POST. The tests cover the
 * balance shown from the dialer and refreshed after the page closes, the rates for the default and
 * for a chosen country, and buying a plan through stubbed store services. Balances are changed on
 * the portal before the screen reloads them, so a shown value proves a reload.
 */
package com.calrevex.one.features.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.os.Bundle;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.calrevex.one.DialerTabsActivity;
import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.TestPortal;
import com.calrevex.one.dialer.DialerActivity;
import com.calrevex.one.features.balance.bonus.BonusGetActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Executors;

/** J41 balance, J42 top-up and bonus pages, J43 rates: from the dialer's balance button or More → Top up. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RechargeJobTest.PostingWebView.class)
public class RechargeJobTest {

    /** Test side: the host's WebView, keeping what the app posts (Robolectric's loads nothing). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * These hold the last posted URL and body, which openPageAndExit reads; both stay null
         * until postUrl runs.
         */
        String url;
        String body;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            this.url = url;
            // A null body is kept as null, so a page that posts no data can be asserted with null,
            // as the bonus page is.
            this.body = data == null ? null : new String(data);
        }
    }

    @Rule
    public final TestPortal portal = new TestPortal();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void ownTaskQueue() { // an AsyncTask an earlier test left running does not hold this test's tasks
        // A new single-thread executor per test runs the screens' tasks one at a time, in the
        // order they are queued.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
    }

    private DialerTabsActivity start() throws Exception {
        portal.start();
        // The data holds two Polish prefixes and one British one, so the default country shows two
        // rows per table and the chosen country shows one.
        portal.addRate("48", "PL", "Poland", 0.02, 0.05);
        portal.addRate("4860", "PL", "Poland mobile", 0.07, 0.09);
        portal.addRate("44", "GB", "United Kingdom", 0.01, 0.04);
        return LoggedIn.start(portal, "4930123", "secret");
    }

    private RechargeActivity open(Intent intent) throws Exception {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        // Rows appear only after the portal's rates arrive, so this wait keeps later reads from
        // seeing an empty table.
        LoggedIn.waitFor(() -> ((LinearLayout) recharge.findViewById(R.id.rates_cr)).getChildCount() > 0);
        return recharge;
    }

    /** Taps a row, opens the page it starts, checks what it posted, follows the page's exit link and closes it. */
    private void openPageAndExit(Activity from, int row, Class<? extends Activity> page, String path, String body) {
        from.findViewById(row).performClick();
        // The row only starts an intent; the page activity is built by hand from that intent,
        // because Robolectric does not launch started activities.
        ActivityController<? extends Activity> shown = Robolectric.buildActivity(page, shadowOf(app).getNextStartedActivity()).setup();
        WebView web = shown.get().findViewById(R.id.web_view_screen);
        PostingWebView posted = Shadow.extract(web);
        // The page must POST to the portal's own port and path; for the top-up page the body
        // carries the login.
        assertEquals("http://127.0.0.1:" + portal.port + path, posted.url);
        assertEquals(body, posted.body);
        // Passing the posted URL plus the exit fragment to the page's WebViewClient is how the
        // page is told to close; the page must be finishing afterwards.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, posted.url + "#exit");
        assertTrue(shown.get().isFinishing());
        // The finished page is taken through the rest of its lifecycle so its own teardown runs.
        shown.pause().stop().destroy();
    }

    private String rates(RechargeActivity recharge, int list) {
        StringBuilder rows = new StringBuilder();
        LinearLayout table = recharge.findViewById(list);
        for (int i = 0; i < table.getChildCount(); i++) {
            // Each row becomes "country rate;", for example "Poland 0.02$;", so a whole table
            // compares as one string in row order.
            rows.append(((TextView) table.getChildAt(i).findViewById(R.id.rate_row_country)).getText()).append(' ')
                    .append(((TextView) table.getChildAt(i).findViewById(R.id.rate_row_rate)).getText()).append(';');
        }
        return rows.toString();
    }

    @Test
    public void theDialerShowsTheBalanceAndTheTopUpPageRefreshesItWhenItCloses() throws Exception {
        DialerTabsActivity tabs = start();
        // Tab 2 holds the dialer. Idling lets the tab's activity be created before its balance
        // button is read.
        tabs.getTabWidget().getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Button balance = ((DialerActivity) tabs.getCurrentActivity()).findViewById(R.id.dialpad_btn_balance);
        assertTrue(LoggedIn.waitFor(() -> balance.getText().toString().endsWith("10.00 USD")));
        balance.performClick();
        RechargeActivity recharge = open(shadowOf(app).getNextStartedActivity());
        TextView shown = recharge.findViewById(R.id.recharge_balance);
        assertEquals("10.00 USD", shown.getText().toString());

        // The balance changes on the portal before the page opens, so 25 can reach the screen only
        // by a reload after the page exits.
        portal.setBalance("4930123", 25); // paid on the page
        openPageAndExit(recharge, R.id.row_web_payments, TopUpPopUp.class, "/global/topup", "l=4930123");
        assertTrue(LoggedIn.waitFor(() -> "25.00 USD".equals(shown.getText().toString())));
    }

    @Test
    public void ratesOfTheDefaultCountryThenOfTheChosenOneAndTheBonusPage() throws Exception {
        RechargeActivity recharge = open(LoggedIn.more(start(), R.id.more_top_up_click_receiver));
        // Two entries match the two countries that have seeded rates.
        assertEquals(2, recharge.countryAdapter.getCount());
        assertTrue(recharge.countrySpinner.getSelectedItem().toString().endsWith("[PL]"));
        // rates_cr shows the first price of each addRate and rates_sr the second. For Poland these
        // are 0.02 and 0.05.
        assertEquals("Poland 0.02$;Poland mobile 0.07$;", rates(recharge, R.id.rates_cr));
        assertEquals("Poland 0.05$;Poland mobile 0.09$;", rates(recharge, R.id.rates_sr));
        // findCountryPosition is given a lower-case code. The new selection reloads both tables,
        // so only the first one is awaited.
        recharge.countrySpinner.setSelection(recharge.findCountryPosition("gb"));
        assertTrue(LoggedIn.waitFor(() -> rates(recharge, R.id.rates_cr).equals("United Kingdom 0.01$;")));
        assertEquals("United Kingdom 0.04$;", rates(recharge, R.id.rates_sr));

        openPageAndExit(recharge, R.id.row_get_more, BonusGetActivity.class, "/global/bonus", null);
    }

    @Test
    public void aTappedAmountIsBoughtOnlyWhenTheStoreSellsItAndAReportedPurchaseIsNotCreditedUnverified() throws Exception {
        // Two amounts give two plan rows; the second row, 25, is the one tapped in both halves.
        portal.addTopUpAmount(10);
        portal.addTopUpAmount(25);
        RechargeBillingTest.bindStore(new IInAppBillingService.Stub()); // the store answers as to a user who does not pay
        DialerTabsActivity tabs = start();
        RechargeActivity recharge = open(LoggedIn.more(tabs, R.id.more_top_up_click_receiver));
        assertTrue(LoggedIn.waitFor(() -> recharge.planList.getChildCount() == 2));
        assertEquals("25.00 USD", ((TextView) recharge.planList.getChildAt(1)).getText().toString());
        shadowOf(app).clearNextStartedActivities();
        recharge.planList.getChildAt(1).performClick();
        // With this store the tap must not start anything for result, so no purchase begins.
        assertNull(shadowOf(recharge).getNextStartedActivityForResult());

        // asked[0] keeps the SKU the screen requested, and asked[1] keeps the purchase token it
        // consumed; the stub's binder calls fill them.
        final String[] asked = new String[2];
        RechargeBillingTest.bindStore(new IInAppBillingService.Stub() { // a test's own store that sells
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                asked[0] = sku;
                Bundle buy = new Bundle();
                // Response code 0 plus a PendingIntent under BUY_INTENT is what the screen needs
                // before it starts the purchase.
                buy.putInt("RESPONSE_CODE", 0);
                buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, new Intent("store.BUY"), PendingIntent.FLAG_IMMUTABLE));
                return buy;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                asked[1] = purchaseToken;
                return 0;
            }
        });
        // A fresh screen is opened so it binds to the newly registered store.
        RechargeActivity selling = open(LoggedIn.more(tabs, R.id.more_top_up_click_receiver));
        assertTrue(LoggedIn.waitFor(() -> selling.planList.getChildCount() == 2));
        shadowOf(app).clearNextStartedActivities();
        selling.planList.getChildAt(1).performClick();
        // The SKU sent is the tapped amount as text.
        assertEquals("25", asked[0]);
        ShadowActivity.IntentForResult buy = shadowOf(selling).getNextStartedActivityForResult();
        // The screen starts the store's intent for result with request code 1001, and
        // receiveResult below answers that request.
        assertEquals(1001, buy.requestCode);
        // Moving the portal balance to 9 before the result arrives makes the shown value prove a
        // reload from the portal.
        portal.setBalance("4930123", 9);
        shadowOf(selling).receiveResult(buy.intent, Activity.RESULT_OK, new Intent()
                .putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"o1\",\"productId\":\"25\",\"purchaseToken\":\"t1\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "Zm9yZ2Vk"));
        // The token from the reported purchase data is consumed even though its signature is not
        // the screen's to accept.
        assertEquals("t1", asked[1]);
        TextView shown = selling.findViewById(R.id.recharge_balance);
        assertTrue(LoggedIn.waitFor(() -> "9.00 USD".equals(shown.getText().toString()))); // refreshed, nothing credited
    }
}
