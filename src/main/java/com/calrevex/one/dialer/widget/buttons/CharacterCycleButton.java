/*
 * Multi-tap dialpad key: releasing it appends its first character and, if it has more than one,
 * starts a 600 ms timer. On each tick, that character is replaced with the next one in turn,
 * wrapping around. A press or prepare on any such button cancels the timer of the button that
 * scheduled last, which is tracked in a static field, so its current character stays in the text.
 * The sound pool is held only until the button is detached.
 */
package com.calrevex.one.dialer.widget.buttons;

import android.content.Context;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calrevex.one.VippieApplication;

public class CharacterCycleButton extends DialpadBaseButton {

    private static Typeface font;
    String[] characters;
    private Handler handler = new CycleHandler(this);
    /**
     * Shared by all instances; it is set on each schedule and used to cancel the pending step of
     * whichever button scheduled last.
     */
    private static CharacterCycleButton cycling;
    int index;
    private SoundPool soundPool;
    private Context context;

    public CharacterCycleButton(Context context) {
        super(context);
        this.context = context;
    }

    public CharacterCycleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CharacterCycleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    final void scheduleNext() {
        cycling = this;
        handler.sendEmptyMessageDelayed(1, 600L);
    }

    /**
     * Tells the button's grid, through a click, that the cycled character changed the text.
     */
    final void notifyTextChanged() {
        performClick();
    }

    public void setCharacters(String[] characters) {
        this.characters = characters;
    }

    @Override
    public boolean isSoundEnabled() {
        return super.isSoundEnabled();
    }

    @Override
    public void press() {
        super.press();
        if (cycling != null) cycling.handler.removeMessages(1);
    }

    @Override
    public void prepare() {
        super.prepare();
        if (cycling != null) cycling.handler.removeMessages(1);
    }

    @Override
    public void release() {
        super.release();
        index = 0;
        // setCharacters must have given a non-empty array, since index 0 is read directly here.
        append(characters[index]);
        if (characters.length > 1) {
            scheduleNext();
        }
    }

    @Override
    public SoundPool getSoundPool() {
        return soundPool;
    }

    public void setSoundPool(SoundPool soundPool) {
        this.soundPool = soundPool;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        soundPool = null;
    }

    /**
     * Loads the typeface from assets on first use and reuses it for every later text view.
     */
    public static void setVippieLikeFont(TextView textView) {
        if(font==null) {
            font = Typeface.createFromAsset(VippieApplication.getAssetManager(), "fonts/GOTHICB.TTF");
        }
        textView.setTypeface(font);
    }
}
