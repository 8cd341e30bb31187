// Replacement for the colour picker library's OnColorSelectedListener: told each colour picked on the wheel.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
	void onColorSelected(int selectedColor);
}
