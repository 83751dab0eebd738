// Small replacement for com.flask.colorpicker.OnColorSelectedListener of the colour-picker library,
// which is not served here: told each colour picked.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
