/*
 * Wraps a PopupWindow that shows a caller-supplied content view centred horizontally on the screen
 * and just above an anchor view, or below it when there is no room above. showAtAnchor drives each
 * show. It calls the onCreate hook only while no content view is set. Then applyPopupSettings runs
 * onPrepare and applies the background, size and touch flags, and finally the content is measured
 * and positioned. The OutsideTouchListener installed in the constructor reads popupWindow directly
 * and dismisses the popup on touches outside it.
 */
package com.calrevex.one.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class AnchoredPopup {
    
    final PopupWindow popupWindow;
    protected final View anchor;
    private final WindowManager windowManager;
    private View contentView;

    /**
     * When this is null, applyPopupSettings installs an empty BitmapDrawable instead, so the
     * window gets a background drawable in both cases.
     */
    private Drawable background = null;
    
    public AnchoredPopup(View anchor) 
    {
        this.anchor = anchor;

        this.popupWindow = new PopupWindow(anchor.getContext());
        popupWindow.setTouchInterceptor(new OutsideTouchListener(this));
        
        windowManager = (WindowManager) this.anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Called on the first show, once the subclass fields are set.
     */
    protected void onCreate() {}

    /**
     * Called when the popup window is invoked.
     */
    protected void onPrepare() {}

    private void applyPopupSettings()
    {
        // This throws before any window setting is changed. A subclass must set the content view
        // in onCreate, or the caller must set it before the first show.
        if (contentView == null)
            throw new IllegalStateException("setContentView was not called with a view to display.");

        // onPrepare runs on every show, after the content check, so subclasses can refresh the
        // view before it is displayed again.
        onPrepare();

        if (background == null) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } 
        else {
            popupWindow.setBackgroundDrawable(background);
        }
        
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        
        popupWindow.setContentView(contentView);
    }
    
    public void setContentView(View view) 
    {
        contentView = view;
        popupWindow.setContentView(contentView);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) 
    {
        popupWindow.setOnDismissListener(listener);
    }
    
    public void setAnimationStyle(int ResId)
    {
        popupWindow.setAnimationStyle(ResId);
    }
    
    public void showAtAnchor(int xOffset, int yOffset)
    {
        // A null content view marks the first show. If onCreate does not set a view,
        // applyPopupSettings throws straight after.
        if (contentView == null)
            onCreate();
        applyPopupSettings();
        
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect =
            new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                + anchor.getHeight());

        // The measured size drives the position below, so it must be computed before
        // showAtLocation places the window.
        if(contentView.getLayoutParams() == null)
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int rootWidth = contentView.getMeasuredWidth();
        int rootHeight = contentView.getMeasuredHeight();

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        // Example: a screen width of 720, a content width of 300 and an xOffset of 0 give an xPos
        // of 210, which centres the popup. yPos puts the popup's bottom edge at the anchor's top.
        int xPos = ((screenWidth - rootWidth) / 2) + xOffset;
        int yPos = anchorRect.top - rootHeight + yOffset;

        // display on bottom
        if (rootHeight > anchorRect.top) 
        {
            yPos = anchorRect.bottom + yOffset;
        }

        // With NO_GRAVITY, xPos and yPos are offsets from the top-left of the screen. The anchor
        // view only supplies the window to attach to.
        popupWindow.showAtLocation(this.anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }
     
    public void dismiss() {
        popupWindow.dismiss();
    }
}
