/*
 * A text view that applies the font asset named by the customFont layout attribute, and uses the
 * regular font when the attribute is absent.
 */
package com.rensato.prostate;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;
import java.util.Map;

public class CustomTextView extends AppCompatTextView {

    /**
     * This cache is separate from the one in CustomEditText, so the same path is loaded once for
     * each of the two classes.
     */
    private static final Map<String, Typeface> fontCache = new HashMap<>();

    public CustomTextView(Context context,
                          AttributeSet attrs) {
        super(context, attrs);

        // attrs must be non-null, which holds when the view is inflated from XML; a path that
        // names no font asset makes createFromAsset throw.
        String customFont = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                                                    "customFont");
        if (customFont == null) {
            // default
            customFont = "fonts/avenir-next-regular.ttf";
        }
        Typeface font = fontCache.get(customFont);
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(),
                        customFont);
            fontCache.put(customFont, font);
        }
        setTypeface(font);
    }
}
