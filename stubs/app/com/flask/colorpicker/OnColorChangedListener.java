// Small replacement for com.flask.colorpicker.OnColorChangedListener of the colour-picker library,
// which is not served here: told each colour the picker moves to.
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
