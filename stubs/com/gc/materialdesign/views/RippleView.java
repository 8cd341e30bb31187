// Replacement for the material design library's RippleView: a layout that takes taps, shades while pressed and reports each completed tap.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RippleView extends RelativeLayout {
	public interface OnRippleCompleteListener {
		void onComplete(RippleView rippleView);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnRippleCompleteListener listener;
	private boolean pressed;
	private float touchX, touchY;

	public RippleView(Context context) {
		super(context);
		paint.setColor(0x33000000);
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0x33000000);
	}

	public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
		this.listener = listener;
	}

	/** Every touch inside comes here, so a child such as a Button cannot swallow the tap. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	/** Lifting the finger ends the ripple; an enabled view then reports it after this event. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			touchX = event.getX();
			touchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			if (isEnabled() && listener != null) {
				post(() -> listener.onComplete(this));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pressed) {
			canvas.drawCircle(touchX, touchY, (float) Math.hypot(getWidth(), getHeight()) / 2, paint);
		}
	}
}
