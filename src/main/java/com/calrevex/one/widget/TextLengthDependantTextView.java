/*
 * A MainTextView that shrinks its text size so the whole text fits on one line within the width it
 * is given. The size stays between 8 dp and a default maximum of 40 dp. Text is fitted again on
 * measure, on each text change and on width changes, all through fitTextToWidth. That method works
 * on a private Paint copy, so trial sizes never touch the view's own Paint.
 */
package com.calrevex.one.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.calrevex.one.ui.ViewUtils;

public class TextLengthDependantTextView extends MainTextView 
{
    protected int maxSizeDp = 40;
    /**
     * This field is set in dp here, then converted to pixels in init, and every later use treats
     * it as pixels.
     */
    protected int maxTextSize = maxSizeDp;
    protected int minTextSize = 8;
    private Paint paint;
    private Context context;

    public TextLengthDependantTextView(Context context) 
    {
        super(context);
        this.context = context;
        init();
    }

    public TextLengthDependantTextView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() 
    {
        paint = new Paint();
        paint.set(this.getPaint());
        maxTextSize = ViewUtils.dpToPx(context, maxSizeDp);
        minTextSize = ViewUtils.dpToPx(context, 8);
    }

    private void fitTextToWidth(String text, int maxWidth) 
    {
        // A width of 0, such as getWidth before the first layout, leaves the size unchanged.
        if(maxWidth > 0)
        {
            int availableWidth = maxWidth - this.getPaddingLeft() - this.getPaddingRight();
            float trySize = maxTextSize;
    
            paint.set(this.getPaint());
            paint.setTextSize(trySize);
    
            // Text that fits at the maximum size gets that size directly. Otherwise a binary
            // search narrows the range until it is 1 px or less.
            if (paint.measureText(text) > availableWidth) 
            {
                float trySizeUpper = maxTextSize;
                float trySizeLower = minTextSize;
    
                int i = 0;
                while ((trySizeUpper - trySizeLower) > 1) 
                {
                    // Example: with limits of 80 and 16 px the first try is 48. If the text is too
                    // wide at 48, the upper limit drops to 48; otherwise the lower limit rises to
                    // 48.
                    trySize = (trySizeUpper + trySizeLower) / 2;
                    paint.setTextSize(trySize);
                    if (paint.measureText(text) >= availableWidth) 
                    {
                        trySizeUpper = trySize;
                    } 
                    else 
                    {
                        trySizeLower = trySize;
                    }
    
                    i++;
                }
                // The lower bound is the largest size seen to fit, so it is used instead of the
                // last trial. If nothing fits, it stays at minTextSize.
                trySize = trySizeLower;
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
            }
            else 
            {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // The width from the spec becomes the measured width even under wrap_content, so the view
        // takes all the width offered to it.
        int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = this.getMeasuredHeight();
        
        fitTextToWidth(getText().toString(), maxWidth);
        
        this.setMeasuredDimension(maxWidth, maxHeight);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
       // This uses the current laid-out width, so text set before the first layout is fitted
       // later, in onMeasure or onSizeChanged.
       fitTextToWidth(text.toString(), getWidth());
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) 
    {
        // Height-only changes do not refit the text.
        if (w != oldw) 
        {
            fitTextToWidth(this.getText().toString(), w);
        }
    }

    public void setMaxSizeInDP(int sizeInDP)
    {
        // The new maximum takes effect at the next fit; the current size is not recalculated here.
        maxTextSize = ViewUtils.dpToPx(context, sizeInDP);
    }
}
