/*
 * Keeps a progress value from 0 to 100 that touches set by position along the padded width, and
 * draws it as a blue fill over a grey bar. setProgress clamps the value and is the only place it
 * changes, so drags and code calls alike notify the listener.
 */
package com.quavivex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar that the user drags along to set a percentage from 0 to 100; each change goes to the
 * listener.
 */
public class MyTouchProgressView extends View {

	public interface OnProgressChangedListener {
		void onProgressChanged(View v, int progress);
	}

	private OnProgressChangedListener onProgressChangedListener;
	private int progress;
	private final Paint paintBack = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintFront = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyTouchProgressView(Context context) {
		this(context, null);
	}

	public MyTouchProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paintBack.setColor(Color.LTGRAY);
		paintFront.setColor(Color.rgb(0x33, 0x99, 0xff));
		// 24dp in pixels, e.g. 48 at density 2.
		setMinimumHeight((int) (24 * getResources().getDisplayMetrics().density));
	}

	public void setOnProgressChangedListener(OnProgressChangedListener listener) {
		this.onProgressChangedListener = listener;
	}

	public int getProgress() {
		return progress;
	}

	/** Sets the percentage (kept within 0..100) and tells the listener when it changed. */
	public void setProgress(int value) {
		int p = Math.max(0, Math.min(100, value));
		// Repeated values, such as many moves past an edge, cause no redraw or callback.
		if (p != progress) {
			progress = p;
			invalidate();
			if (onProgressChangedListener != null) {
				onProgressChangedListener.onProgressChanged(this, progress);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// With 200 px of content and 10 px left padding, a touch at x = 60 gives 50 * 100 /
			// 200 = 25; positions beyond the ends clamp to 0 or 100.
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			// Before layout the width is 0, and the touch is ignored.
			if (width > 0) {
				setProgress(Math.round((event.getX() - getPaddingLeft()) * 100f / width));
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// A release counts as a click, so click listeners and accessibility see it.
				performClick();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float top = getPaddingTop();
		float bottom = getHeight() - getPaddingBottom();
		canvas.drawRect(left, top, right, bottom, paintBack);
		canvas.drawRect(left, top, left + (right - left) * progress / 100f, bottom, paintFront);
	}
}
