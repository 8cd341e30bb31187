// Replacement for the colour picker library's ColorPickerClickListener: the dialog's positive button with the chosen colour.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
	void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
