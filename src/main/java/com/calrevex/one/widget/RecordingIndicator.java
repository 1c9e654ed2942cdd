/*
 * A SendingIndicator variant that cycles through three recording images using the inherited
 * timing: 1000 ms between frames and 1000 ms after the third. Only the images differ; scheduling,
 * drawing and stopping all come from SendingIndicator.
 */
package com.calrevex.one.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.calrevex.one.R;

public class RecordingIndicator extends SendingIndicator
{
    public RecordingIndicator(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public RecordingIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RecordingIndicator(Context context)
    {
        super(context);
    }
    
    @Override
    protected void loadFrame()
    {
        Resources res = context.getResources();
        
        // Frame numbers outside 1 to 3 fall back to the first image. This runs from the superclass
        // constructor, so it uses only the inherited context and frame, which are set by then.
        switch (frame)
        {
            case 1:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.animation_rec_1);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.animation_rec_2);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.animation_rec_3);
                break;
            default:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.animation_rec_1);
                break;  
        }
    }

}
