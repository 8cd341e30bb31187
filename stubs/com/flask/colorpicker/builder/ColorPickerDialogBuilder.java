// Replacement for the colour picker library's ColorPickerDialogBuilder: an AlertDialog holding a ColorPickerView.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
	private final AlertDialog.Builder builder;
	private final ColorPickerView pickerView;

	private ColorPickerDialogBuilder(Context context) {
		builder = new AlertDialog.Builder(context);
		pickerView = new ColorPickerView(context);
	}

	public static ColorPickerDialogBuilder with(Context context) {
		return new ColorPickerDialogBuilder(context);
	}

	public ColorPickerDialogBuilder setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public ColorPickerDialogBuilder initialColor(int color) {
		pickerView.setInitialColor(color);
		return this;
	}

	public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
		pickerView.setWheelType(wheelType);
		return this;
	}

	public ColorPickerDialogBuilder density(int density) {
		pickerView.setDensity(density);
		return this;
	}

	public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
		pickerView.setOnColorSelectedListener(listener);
		return this;
	}

	/** The button hands the colour selected when it is pressed; allColors holds that one colour. */
	public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
		builder.setPositiveButton(text, (dialog, which) -> {
			int color = pickerView.getSelectedColor();
			listener.onClick(dialog, color, new Integer[] { color });
		});
		return this;
	}

	public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
		return this;
	}

	public AlertDialog build() {
		builder.setView(pickerView);
		return builder.create();
	}
}
