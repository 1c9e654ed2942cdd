/*
 * A RelativeLayout that inflates a title bar layout into itself. That layout holds a back button
 * wired to a BackClickListener and a label. The two XML constructors set the label from the first
 * attribute of the TitleBar styleable. The plain constructor leaves the label as the layout
 * defines it.
 */
package com.calrevex.one.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrevex.one.R;

public class TitleBar extends RelativeLayout
{

    TextView label;

    public TitleBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        // Index 0 is the first attribute declared in the styleable. A missing attribute yields
        // null, which TextView shows as empty text.
        String text = attributes.getString(0);

        setLabel(text);
    }

    public TitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Here the attributes are read before inflation, the reverse of the three-argument
        // constructor. Either order works, since reading them does not depend on the inflated
        // children.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        init(context);

        String text = attributes.getString(0);

        setLabel(text);
    }

    public TitleBar(Context context)
    {
        super(context);

        init(context);
    }

    private void init(final Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the layout's views as children, so the
        // lookups below can find them. The layout must contain both ids, or the lookups return
        // null.
        inflater.inflate(R.layout.title_bar, this);

        ImageView backBtn = (ImageView) findViewById(R.id.title_back_btn);

        label = (TextView) findViewById(R.id.title_label);

        backBtn.setOnClickListener(new BackClickListener(this, context));
    }

    public void setLabel(String text)
    {
        label.setText(text);
    }

    public String getLabel()
    {
        return label.getText().toString();
    }
}
