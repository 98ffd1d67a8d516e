package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The large image of the image viewer (magenative_show_image), scaled by its scaleType.
 */
public class MageNative_ScaleImageView extends AppCompatImageView {
    public MageNative_ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
