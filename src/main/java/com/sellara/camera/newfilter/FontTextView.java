/*
 * A TextView whose three constructors each load the font file AMARANTH-REGULAR.TTF from the app
 * assets and set it as the typeface. Every instance shows that face, whether it is built in code
 * or inflated from layout XML.
 */
package com.sellara.camera.newfilter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        // Each view loads its own Typeface, and createFromAsset throws if the asset is missing, so
        // construction of the view fails.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "AMARANTH-REGULAR.TTF");
        setTypeface(myTypeface);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "AMARANTH-REGULAR.TTF");
        setTypeface(myTypeface);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "AMARANTH-REGULAR.TTF");
        setTypeface(myTypeface);
    }

}
