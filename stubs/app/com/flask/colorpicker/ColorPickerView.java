// Small replacement for com.flask.colorpicker.ColorPickerView of the colour-picker library, which
// is not served here: only the wheel types a caller names. The swatches are drawn by
// builder.ColorPickerDialogBuilder.
package com.flask.colorpicker;

public class ColorPickerView {

    public enum WHEEL_TYPE {
        /**
         * The library also has CIRCLE; only FLOWER exists here.
         */
        FLOWER
    }
}
