/*
 * Callbacks through which a BottomBar gets its layout, its button ids, and its bar-level and
 * button-level setup.
 */
package com.calrevex.one.widget;

public interface BottomBarEventHandler
{
    public void configureBottomBar(BottomBar bar);
    public void configureButton(Button button);
    public int getLayoutId();
    public int[] getButtonIds();
}
