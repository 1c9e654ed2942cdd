/*
 * Push widget that asks the user to top up. It inflates a fixed payment layout, restyles its go
 * button with the signup color and the top-up label, hides the button icon, and routes a tap to
 * the PaymentRequiredListener through PushPaymentTopUpClick. The intent carries nothing this
 * widget uses, so setListener is the only setup it needs after construction.
 */
package com.calrevex.one.push.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.one.R;

public class PushPaymentRequiredContent extends PushWidgetBase {
    /**
     * Read by PushPaymentTopUpClick at click time, so call setListener before the button can be
     * tapped.
     */
    PaymentRequiredListener listener;
    Context context;
    
    LinearLayout topUpButton;
    private TextView topUpText;

    public PushPaymentRequiredContent(Context context) {
        super(context);
        this.context = context;
    }

    public PushPaymentRequiredContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PushPaymentRequiredContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setListener(PaymentRequiredListener listener) {
    	this.listener = listener;
    }
    
    @Override
    protected int getNotificationLayout() {
        return R.layout.push_notification_payment_required;
    }

    /**
     * Leaves the view as onFinishInflate set it, since every part of this widget comes from
     * resources.
     */
    @Override
    public void setNotificationContentFromIntent(Intent intent) {
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
       
    }
    
    @Override
    protected void onFinishInflate() {
        // These lookups succeed because the base constructor has already inflated the layout into
        // this view.
        topUpButton = (LinearLayout) findViewById(R.id.push_payment_top_up_button);
        topUpButton.setBackgroundColor(getResources().getColor(R.color.row_primary_signup));
        topUpText = (TextView) findViewById(R.id.go_btn_text);
        topUpText.setText(R.string.push_notification_payment_top_up);
        
        ImageView topUpIcon = (ImageView) findViewById(R.id.go_btn_icon);
        // GONE also frees the icon's space in the layout, so the label has the button to itself.
        topUpIcon.setVisibility(View.GONE);
        
        if(topUpButton != null) {
        	topUpButton.setOnClickListener(new PushPaymentTopUpClick(this));
        }
        
        super.onFinishInflate();
    }
}
