/*
 * Fits one line of text to the view's width by trying sizes from the layout size downward. It
 * re-runs whenever the width or the text changes. Measuring uses a copy of the view's paint, so
 * the view's own size is set only once, at the end.
 */
package com.torlelio.twistlockselector.utils;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shrinks its text, down to MIN_TEXT_SIZE pixels, until it fits its
 * width. The size set in the layout is the largest it uses.
 */
public class AutoResizeTextView extends TextView {

	private static final float MIN_TEXT_SIZE = 8;
	private final float maxTextSize;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resizeText(w);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		resizeText(getWidth());
	}

	private void resizeText(int width) {
		int available = width - getPaddingLeft() - getPaddingRight();
		// The constructor of TextView sets the text before maxTextSize is known.
		if (maxTextSize == 0 || available <= 0) {
			return;
		}
		// The copy keeps the typeface and other paint settings but not the view's own size changes
		// during the search.
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		// Text width scales with size. Example: text measuring 150 px at a 20 px size, in 120 px
		// of room, steps down to 16, where it measures 120 and fits. At 8 px the loop stops even
		// if the text is still too wide.
		while (size > MIN_TEXT_SIZE && paint.measureText(getText().toString()) > available) {
			size--;
			paint.setTextSize(size);
		}
		// COMPLEX_UNIT_PX because getTextSize and the loop work in pixels; the one-argument
		// setTextSize would read the number as sp.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
