/*
 * Image view that replaces every drawable it is given with a circular crop drawn into a new
 * bitmap. setImageDrawable renders the drawable through createCircleBitmap, keeps the result so it
 * can be recycled on the next call, and passes a BitmapDrawable wrapping it to the parent. The
 * view stretches that square bitmap with FIT_XY.
 */
package com.oblemex.gw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class CircleImageView extends TImageView {
	
	private Bitmap circleBitmap;

	public CircleImageView(Context context) {
		super(context);
		setupScaleType();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupScaleType();
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupScaleType();
	}
	
	private void setupScaleType() {
		this.setScaleType(ScaleType.FIT_XY);
	}

	/**
	 * Draws the drawable at its intrinsic size, then centers it on a circle of the smaller side: a
	 * 200x100 drawable gives a 100-pixel circle and is drawn at (-50, 0), so the middle square
	 * survives. Any exception returns null.
	 */
	public Bitmap createCircleBitmap(Drawable drawable) {
		int w, h;
		try {
			w = drawable.getIntrinsicWidth();
			h = drawable.getIntrinsicHeight();
			
			Bitmap rec = Bitmap.createBitmap(w, h, Config.ARGB_8888);
	        Canvas canvas = new Canvas(rec);
	        Matrix matrix = getImageMatrix();
			if (matrix != null) {
				canvas.concat(getImageMatrix());
			}
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	        drawable.draw(canvas);
			int size = Math.min(w, h);
			int radius = (size / 2);
			
			Paint paint = new Paint();
			paint.setColor(Color.LTGRAY);
			paint.setAntiAlias(true);
			
			Bitmap output = Bitmap.createBitmap(size, size, Config.ARGB_8888);
			Canvas outputCanvas = new Canvas(output);
			outputCanvas.drawARGB(0, 0, 0, 0);
			float centerX = radius;
			float centerY = radius;
			
			outputCanvas.drawCircle(centerX, centerY, radius, paint);
			// SRC_IN keeps bitmap pixels only where the grey circle was painted, leaving the
			// corners transparent.
			paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
			outputCanvas.drawBitmap(rec, centerX + (w / -2), centerY + (h / -2), paint);
			
			return output;
		} catch (Exception e) {
			return null;
		}
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		if (circleBitmap != null) {
			circleBitmap.recycle();
			circleBitmap = null;
		}
		if (drawable != null) {
			circleBitmap = createCircleBitmap(drawable);
			drawable = new BitmapDrawable(getResources(), circleBitmap);
			super.setImageDrawable(drawable);
		} else {
			super.setImageDrawable(null);
		}
	}
	
}
