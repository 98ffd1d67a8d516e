/*
 * A TextView that reveals text one character per tick. animateText resets the index and schedules
 * characterAdder. characterAdder shows the first mIndex characters and reschedules itself every
 * mDelay ms until the whole text is visible.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class MageNative_TypeWriter extends TextView {

    private CharSequence mText;
    private int mIndex;
    private long mDelay = 500; //Default 500ms delay


    public MageNative_TypeWriter(Context context) {
        super(context);
    }

    public MageNative_TypeWriter(Context context, AttributeSet attrs) {
        super(context, attrs);
     }

    @NonNull
    private Handler mHandler = new Handler();
    @NonNull
    private Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            // The first tick shows zero characters, so a 3-character text takes 4 ticks, 2 s at
            // the default delay.
            setText(mText.subSequence(0, mIndex++));
            if(mIndex <= mText.length()) {
                mHandler.postDelayed(characterAdder, mDelay);
            }
        }
    };

    public void animateText(CharSequence text) {
        mText = text;
        mIndex = 0;

        setText("");
        // Cancels any animation still running, so a new call restarts cleanly.
        mHandler.removeCallbacks(characterAdder);
        mHandler.postDelayed(characterAdder, mDelay);
    }

    public void setCharacterDelay(long millis) {
        mDelay = millis;
    }
}
