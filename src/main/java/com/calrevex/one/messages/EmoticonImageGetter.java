/*
 * Html.ImageGetter that turns an img source string, which is an emoticon's text, into its drawable
 * by looking up the icon id in Emoticons. Each drawable is sized to a width and height read once
 * from dimension resources.
 */
package com.calrevex.one.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.calrevex.one.R;
import com.voipswitch.util.Logger;

public class EmoticonImageGetter implements Html.ImageGetter {

    private Context context;

    private int iconWidth;
    private int iconHeight;

    public EmoticonImageGetter(Context context) {
        this.context = context;

        // Without explicit ids, the default message emoticon size is used.
        iconWidth = this.context.getResources().getDimensionPixelSize(R.dimen.emot_icons_message_icon_width);
        iconHeight = this.context.getResources().getDimensionPixelSize(R.dimen.emot_icons_message_icon_height);
    }

    /**
     * widthId and heightId are dimension resource ids, not pixel values.
     */
    public EmoticonImageGetter(Context context, int widthId, int heightId) {
        this.context = context;

        iconWidth = this.context.getResources().getDimensionPixelSize(widthId);
        iconHeight = this.context.getResources().getDimensionPixelSize(heightId);
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;

        try {
            // An unknown text makes getIconId throw IllegalArgumentException. The catch below logs
            // it and returns null.
            int iconId = Emoticons.getIconId(source);

            drawable = context.getResources().getDrawable(iconId);
            // Bounds give the drawable its display size. Width and height are fixed here, whatever
            // the drawable's own size.
            drawable.setBounds(0, 0, iconWidth, iconHeight);
        } catch (Exception ex) {
            Logger.error("EmotIconsImageGetter error: " + ex);
            drawable = null;
        }

        return drawable;
    }
}
