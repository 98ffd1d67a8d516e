/*
 * Draws a bitmap on top of a black drop-shadow rectangle, with an optional solid fill between
 * them. The superclass gets a copy scaled up by radius times direction on each axis; for example,
 * 100×100 becomes 108×108 (4 × 2 = 8 extra). `draw` paints only the original bitmap's area from
 * the origin.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

public class MageNative_ShadowImage extends BitmapDrawable
{
	Bitmap bm;
	/**
	 * Static, so every instance shares the same shadow radius and offset.
	 */
	static float shadowRadius = 4f;
	@NonNull
    static PointF shadowDirection = new PointF(2.0f, 2.0f);
	/**
	 * Zero means no fill rectangle is drawn.
	 */
	int fillColor = 0;
	public MageNative_ShadowImage(Resources r, @NonNull Bitmap b) {
		super(r, Bitmap.createScaledBitmap(
			b, 
			(int)(b.getWidth() + (shadowRadius*shadowDirection.x)), 
			(int)(b.getHeight() + (shadowRadius*shadowDirection.y)), false));
		this.bm = b;
	}
	
	public MageNative_ShadowImage(Resources r, @NonNull Bitmap b, int fillColor) {
		super(r, Bitmap.createScaledBitmap(
			b, 
			(int)(b.getWidth() + (shadowRadius*shadowDirection.x)), 
			(int)(b.getHeight() + (shadowRadius*shadowDirection.y)), false));
		this.bm = b;
		this.fillColor = fillColor;
	}
	   
	@Override
	public void draw(Canvas c) {
		Rect dst = new Rect(0,0,bm.getWidth(),bm.getHeight());
		// Resets the bounds to the unscaled bitmap size on every draw.
		setBounds(dst);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShadowLayer(shadowRadius,shadowDirection.x,shadowDirection.y,Color.BLACK);
		c.drawRect(dst,paint);
		if(fillColor != 0) {
			Paint p = new Paint();
			p.setColor(fillColor);
			c.drawRect(dst,p);
		} 
		c.drawBitmap(bm, 0, 0, null);
	}
}
