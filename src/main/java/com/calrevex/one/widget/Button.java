/*
 * A Button that tracks a held state and, on release, vibrates and tries to play a sound. The
 * vibrator sits in a static field set by setVibrator, so every instance shares it. Any instance
 * that detaches from its window clears it for all of them. Subclasses supply the sound pool,
 * vibration time and sound flag by overriding getters that here return null, 30 and false.
 */
package com.calrevex.one.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;

import com.voipswitch.util.Logger;

public class Button extends android.widget.Button {
    /**
     * A value of -1 means no sound is chosen. playSound only plays indices of 0 or above.
     */
    private int soundIndex = -1;
    private static Vibrator vibrator;
    private boolean pressed;

    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        Drawable[] drawables = getCompoundDrawables();

        // With a left or right drawable and no text, the padding on that side is set to half the
        // spare width, which centres the icon. Example: a width of 120 and an icon of 40 give a
        // padding of 40.
        if (drawables[0] != null && length() <= 0) // left
        {
            setPadding((width - drawables[0].getIntrinsicWidth()) / 2, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        } else if (drawables[2] != null && length() <= 0) // right
        {
            setPadding(getPaddingLeft(), getPaddingTop(), (width - drawables[2].getIntrinsicWidth()) / 2, getPaddingBottom());
        }
    }

    public void setSoundIndex(int soundIndex) {
        this.soundIndex = soundIndex;
    }

    public void vibrate() {
        Vibrator vibrator = getVibrator();

        if (vibrator != null)
            vibrator.vibrate(getVibrationTime());
    }

    protected void playSound() {
        SoundPool pool = getSoundPool();
        if(pool != null && soundIndex >= 0) {
            // SoundPool.play returns a stream id, or 0 on failure, and the result is logged either
            // way.
            Logger.e("Button: sound played 0->failed, was: " + pool.play(soundIndex, 1, 1, 1, 0, 1));
        }
        else
            Logger.e("Button error playing button sound " + pool + soundIndex);
    }

    public void release() {
        
        pressed = false;
        
        // Feedback happens on release, not on press.
        vibrate();
        playSound();
    }
    
    public void prepare() {
        
    }
    
    public void press()
    {
        pressed = true;
    }
    
    public boolean isHeld()
    {
        return pressed;
    }

    public boolean isSoundEnabled() {
        return false;
    }
    
    public static void setVibrator(Vibrator vibrator)
    {
        Button.vibrator = vibrator;
    }
    
    public Vibrator getVibrator()
    {
        return vibrator;
    }

    public int getVibrationTime() {
        return 30;
    }

    public SoundPool getSoundPool() {
        return null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        setOnTouchListener(null);
        setOnClickListener(null);
        setOnLongClickListener(null);

        // The field is static, so this removes the vibrator for every Button. setVibrator must be
        // called again before vibrate has any effect.
        vibrator = null;
    }
}
