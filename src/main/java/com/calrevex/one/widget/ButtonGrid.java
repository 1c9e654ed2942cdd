/*
 * Base layout for keypad-like grids. It inflates a subclass layout and wires touch, click and
 * long-click listeners to the listed buttons. It turns those events into press and release calls
 * and overridable hooks.
 */
package com.calrevex.one.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A group of Buttons inflated from the subclass's layout. Every button listed by getButtonsIds
 * is pressed and released with the touch, and its clicks and long clicks come to onButtonClick
 * and onButtonLongClick. The layout is inflated in the constructor, so subclasses can look up
 * their views right after calling super.
 */
public abstract class ButtonGrid extends LinearLayout implements View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener {

    public ButtonGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        // refresh runs inside this constructor, so getLayoutId, getButtonsIds and configureButton
        // run before any subclass field initializer. They must not depend on subclass fields.
        refresh();
    }

    public ButtonGrid(Context context) {
        super(context);
        refresh();
    }

    protected abstract int getLayoutId();

    /**
     * May return null when the grid has no buttons of its own.
     */
    protected abstract int[] getButtonsIds();

    /**
     * Inflates the layout anew and binds its buttons.
     */
    public void refresh() {
        // Clearing first keeps a second refresh from adding a second copy of the layout.
        removeAllViews();
        inflate(getContext(), getLayoutId(), this);
        int[] ids = getButtonsIds();
        if (ids == null) {
            return;
        }
        // Ids with no view in the layout are skipped. A view of another type makes findButton
        // throw ClassCastException.
        for (int id : ids) {
            Button button = findButton(id);
            if (button != null) {
                button.setOnTouchListener(this);
                button.setOnClickListener(this);
                button.setOnLongClickListener(this);
                configureButton(button);
            }
        }
    }

    public Button findButton(int id) {
        return (Button) findViewById(id);
    }

    /**
     * Hook for each button as the layout is bound; its text views may not be set yet.
     */
    protected void configureButton(Button button) {
    }

    /**
     * Hook for a click on one of the grid's buttons.
     */
    protected void onButtonClick(Button button) {
    }

    /**
     * Returns true when the long click was consumed; by default it is not.
     */
    protected boolean onButtonLongClick(Button button) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The casts rely on refresh setting these listeners only on Button views.
        onButtonClick((Button) v);
    }

    @Override
    public boolean onLongClick(View v) {
        return onButtonLongClick((Button) v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Button button = (Button) v;
        // getAction is not masked, so secondary-pointer events reach the default branch and change
        // nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // prepare is the key's own down action, e.g. backspace removes a character.
                button.prepare();
                button.press();
                break;
            case MotionEvent.ACTION_UP:
            // Cancel also releases, so a button does not stay pressed when the gesture is taken
            // away.
            case MotionEvent.ACTION_CANCEL:
                button.release();
                break;
            default:
                break;
        }
        // Not consumed, so the click and long click still fire.
        return false;
    }
}
