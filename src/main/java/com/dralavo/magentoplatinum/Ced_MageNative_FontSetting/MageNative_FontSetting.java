/*
 * Puts a typeface loaded from the app's assets under fonts/ onto a text view, button or edit text.
 * All three setters share one loader.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_FontSetting;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class MageNative_FontSetting {
    /**
     * Builds a new Typeface from fonts/ plus the given file name on every call; nothing is cached
     * between calls.
     */
    private static Typeface font(String file, Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + file);
    }

    public void setFontforTextviews(TextView textView, String file, Context context) {
        textView.setTypeface(font(file, context));
    }

    public void setfontforButtons(Button button, String file, Context context) {
        button.setTypeface(font(file, context));
    }

    public void setfontforEditText(EditText editText, String file, Context context) {
        editText.setTypeface(font(file, context));
    }
}
