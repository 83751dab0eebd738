// Small replacement for com.flask.colorpicker.builder.ColorPickerClickListener of the colour-picker
// library, which is not served here: the positive button, given the chosen colour and the colours
// the picker showed.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
