// Replacement for the colour picker library's ColorPickerView: a ring of hue cells; a tap picks one.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
	public enum WHEEL_TYPE { FLOWER, CIRCLE }

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
	private int density = 12;
	private int selectedColor = Color.WHITE;
	private OnColorSelectedListener listener;

	public ColorPickerView(Context context) {
		super(context);
	}

	public void setWheelType(WHEEL_TYPE wheelType) {
		this.wheelType = wheelType;
		invalidate();
	}

	public void setDensity(int density) {
		this.density = Math.max(2, density);
		invalidate();
	}

	public void setInitialColor(int color) {
		selectedColor = color;
		invalidate();
	}

	public int getSelectedColor() {
		return selectedColor;
	}

	public void setOnColorSelectedListener(OnColorSelectedListener listener) {
		this.listener = listener;
	}

	/** Colour of cell i: its hue is i / density of the way round, full saturation and value. */
	private int cellColor(int i) {
		return Color.HSVToColor(new float[] { 360f * i / density, 1f, 1f });
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) * 0.9f;
		float step = 360f / density;
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < density; i++) {
			paint.setColor(cellColor(i));
			if (wheelType == WHEEL_TYPE.FLOWER) {
				double angle = Math.toRadians(step * i + step / 2);
				float dotRadius = (float) (radius * Math.sin(Math.PI / density)) * 0.7f;
				float ringRadius = radius - dotRadius;
				canvas.drawCircle(cx + ringRadius * (float) Math.cos(angle), cy + ringRadius * (float) Math.sin(angle), dotRadius, paint);
			} else {
				canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), step * i, step, true, paint);
			}
		}
		// The centre shows the colour currently selected.
		paint.setColor(selectedColor);
		canvas.drawCircle(cx, cy, radius * 0.4f, paint);
	}

	/** Lifting the finger picks the cell in the direction of the touch from the centre. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This stub picks only when the finger lifts and only by angle, always at full saturation
		// and brightness. The library's picker also tracks the finger while it moves and chooses
		// the nearest circle on its wheel, whose colours vary with distance from the centre.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			double degrees = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
			int cell = (int) ((degrees + 360) % 360 / (360.0 / density));
			selectedColor = cellColor(Math.min(cell, density - 1));
			invalidate();
			if (listener != null) {
				listener.onColorSelected(selectedColor);
			}
		}
		return true;
	}
}
