/*
 * A three-frame animated indicator that shows arrow bitmaps. It reuses SendingIndicator's frame
 * cycling with 700 ms between frames and a 1000 ms pause after the last one, and can rotate each
 * decoded frame.
 */
package com.calrevex.one.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.calrevex.one.R;

public class AnsweringArrow extends SendingIndicator {

    private int rotation = 0;

    public AnsweringArrow(Context context)
    {
        super(context);
        
        // The superclass constructor has already loaded frame 1 before these delays are set. They
        // apply from the first scheduled frame onward.
        updateDelay = 700;
        cycleDelay = 1000;
    }

    public AnsweringArrow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        updateDelay = 700;
        cycleDelay = 1000;
    }

    public AnsweringArrow(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        updateDelay = 700;
        cycleDelay = 1000;
    }

    @Override
    protected void loadFrame()
    {
        Resources res = context.getResources();
        
        // Any frame number outside 1 to 3 falls back to the third arrow image.
        switch (frame)
        {
            case 1:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_arrow_1);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_arrow_2);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_arrow_3);
                break;
            default:
                bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_arrow_3);
                break;  
        }
        
        // Rotation is applied to a fresh decode on every frame, so angles never accumulate. A zero
        // or negative angle leaves the bitmap unrotated.
        if(rotation > 0)
            applyRotation();
    }
    
    private void applyRotation()
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    
    /**
     * This takes an int, so it overloads rather than overrides View.setRotation(float); integer
     * calls reach this method and do not rotate the view itself. It only affects frames loaded
     * after the call.
     */
    public void setRotation(int angle)
    {
        rotation = angle;
    }

}
