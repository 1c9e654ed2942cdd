/*
 * An ImageView that animates a three-frame indicator by decoding one bitmap per frame and drawing
 * it at the top-left corner. Each constructor creates a FrameHandler and loads the current frame.
 * advanceFrame moves 1→2→3→1, schedules the next FRAME message (updateDelay after frames 1 and 2,
 * cycleDelay after frame 3), reloads the bitmap and invalidates. start begins only when no message
 * is pending. stop removes pending messages and runs on detach and whenever the view is hidden.
 */
package com.calrevex.one.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calrevex.one.R;
import com.voipswitch.util.Logger;

public class SendingIndicator extends ImageView
{
    private Handler handler;
    protected Bitmap bitmap;
    protected int updateDelay = 1000;
    protected int cycleDelay = 1000;
    protected int frame = 1;
    /**
     * The context is kept for loadFrame, which needs resources and already runs during
     * construction.
     */
    protected Context context;
    
    private static final int FRAME = 1;

    public SendingIndicator(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        handler = new FrameHandler(this);
        // loadFrame can be overridden and runs before subclass constructors finish, so overrides
        // may only rely on fields of this class.
        loadFrame();
    }

    public SendingIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        handler = new FrameHandler(this);
        loadFrame();
    }

    public SendingIndicator(Context context)
    {
        super(context);
        this.context = context;
        handler = new FrameHandler(this);
        loadFrame();
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        // The frame bitmap is drawn first, and the ImageView's own drawable is drawn over it.
        if(!isInEditMode())
            canvas.drawBitmap(bitmap, 0, 0, null);
        super.onDraw(canvas);
        Logger.debug("Odmalowuje indicator");
    }

    @Override
    protected void onDetachedFromWindow()
    {
        stop();
        super.onDetachedFromWindow();
    }
    
    public void start()
    {
        // This check prevents a second message chain, which would advance frames twice as often.
        if(!isScheduled())
        {
            // advanceFrame moves on a frame immediately. Starting from frame 1 therefore shows
            // frame 2 at once and frame 3 after updateDelay.
            loadFrame();
            advanceFrame();
        }
    }
    
    public void stop()
    {
        if(handler != null)
            handler.removeMessages(FRAME);
    }
    
    private boolean isScheduled()
    {
        return handler.hasMessages(FRAME);
    }
    
    protected void loadFrame()
    {
        Resources res = context.getResources();
        
        switch (frame)
        {
            case 1:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_sending1);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_sending2);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_sending3);
                break;
            default:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_sending1);
                break;  
        }
    }

    final void advanceFrame()
    {
        switch (frame)
        {
            case 1:
                frame = 2;
                scheduleFrame(updateDelay);
                break;
            case 2:
                frame = 3;
                scheduleFrame(updateDelay);
                break;
            case 3:
                frame = 1;
                // The pause after the last frame uses cycleDelay before the loop restarts.
                scheduleFrame(cycleDelay);
                break;
            // A frame outside 1 to 3 schedules nothing, so the loop ends after this redraw.
            default:
                break;
        }

        loadFrame();
        
        invalidate();
    }

    /**
     * Sets the update delay in milliseconds
     */
    public void setUpdateDelay(int delay)
    {
        // Only the gaps after frames 1 and 2 change. The pause after frame 3 still uses
        // cycleDelay.
        this.updateDelay = delay;
    }

    private void scheduleFrame(int delayInMillis)
    {
        if (handler != null)
        {
            final Message message = handler.obtainMessage(FRAME);

            handler.sendMessageDelayed(message, delayInMillis);
        }
    }
    
    @Override
    public void setVisibility(int visibility) 
    {
        // Hiding the view stops the animation, but showing it again does not restart it; start
        // must be called.
        if(visibility != View.VISIBLE)
            stop();
        super.setVisibility(visibility);
    }
}
