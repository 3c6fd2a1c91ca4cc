/*
 * Bitmap compositing helpers. Each draws onto a new ARGB_8888 bitmap the size of the input, so the
 * input bitmap is never changed.
 */
package com.torlelio.twistlockselector.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.torlelio.twistlockselector.R;

public class ImageHelper {

	/**
	 * Returns a copy of the bitmap whose corners are cut to the given radius, in pixels.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Drawn first as the mask; its colour does not matter, because SRC_IN keeps only its
		// alpha.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps the picture only where the rounded rectangle left alpha, so the corners
		// outside the radius stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Lays the bitmap over the NEMA image frame, stretched to the bitmap's size, so that its
	 * transparent parts show the frame.
	 */
	public static Bitmap overlay(Bitmap bitmap, Context context) {
		// Decoded again on every call; nothing is cached between calls.
		Bitmap frame = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bg_nemaimage_small);
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		// A null source rect takes the whole frame and scales it into the destination, so any
		// frame size fits the bitmap.
		canvas.drawBitmap(frame, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
		// Drawn second, at the origin and at its own size, so it covers the frame except where it
		// is transparent.
		canvas.drawBitmap(bitmap, 0, 0, null);
		return output;
	}
}
