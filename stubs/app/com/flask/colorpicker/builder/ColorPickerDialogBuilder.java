// Small replacement for com.flask.colorpicker.builder.ColorPickerDialogBuilder of the colour-picker
// library, which is not served here: an AlertDialog with rows of `density` colour swatches (light,
// full and dark hues around the colour wheel, then greys from white to black) and, if asked, a hex
// field. Tapping a swatch or typing a valid colour selects it; the positive button hands the
// selected colour and the shown colours to its ColorPickerClickListener.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialogBuilder {

    private final Context context;
    private final AlertDialog.Builder builder;
    private int selectedColor;
    private int density = 10;
    private int strokeWidth;
    private boolean showColorEdit;
    private int colorEditTextColor = Color.BLACK;
    private OnColorChangedListener colorChangedListener;
    private OnColorSelectedListener colorSelectedListener;
    private final List<View> swatches = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private EditText colorEdit;
    private boolean settingText;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        selectedColor = initialColor;
        return this;
    }

    /**
     * This stub ignores the wheel type. The library uses it to choose how its colour wheel is
     * drawn.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    /**
     * In the library, density sets how many colour dots the wheel draws. Here it sets the number
     * of swatches in each row.
     */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        colorChangedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener onClickListener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onClickListener.onClick(dialog, selectedColor, colors.toArray(new Integer[0]));
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButton(text, onClickListener);
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean showEdit) {
        showColorEdit = showEdit;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int argb) {
        colorEditTextColor = argb;
        return this;
    }

    /**
     * The library builds a colour wheel from which any colour can be picked. This stub offers only
     * the 4 × density fixed swatches, for example 40 at the default of 10, plus any valid colour
     * typed into the hex field.
     */
    public AlertDialog build() {
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        strokeWidth = size / 10;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(size / 2, size / 2, size / 2, 0);
        float[][] shades = {{0.4f, 1f}, {1f, 1f}, {1f, 0.6f}};
        for (int row = 0; row <= shades.length; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int i = 0; i < density; i++) {
                final int color = row < shades.length
                        ? Color.HSVToColor(new float[]{360f * i / density, shades[row][0], shades[row][1]})
                        : Color.HSVToColor(new float[]{0f, 0f, 1f - (float) i / Math.max(1, density - 1)});
                View swatch = new View(context);
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(color, true);
                    }
                });
                swatches.add(swatch);
                colors.add(color);
                line.addView(swatch, new LinearLayout.LayoutParams(0, size, 1));
            }
            layout.addView(line);
        }
        if (showColorEdit) {
            colorEdit = new EditText(context);
            colorEdit.setSingleLine();
            colorEdit.setTextColor(colorEditTextColor);
            colorEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (settingText) {
                        return;
                    }
                    try {
                        select(Color.parseColor(s.toString()), false);
                    } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                        // not a colour (yet): the selection stays
                    }
                }
            });
            layout.addView(colorEdit);
        }
        mark(selectedColor, true);
        builder.setView(layout);
        return builder.create();
    }

    private void select(int color, boolean updateText) {
        selectedColor = color;
        mark(color, updateText);
        if (colorSelectedListener != null) {
            colorSelectedListener.onColorSelected(color);
        }
        if (colorChangedListener != null) {
            colorChangedListener.onColorChanged(color);
        }
    }

    private void mark(int color, boolean updateText) {
        for (int i = 0; i < swatches.size(); i++) {
            int c = colors.get(i);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(c);
            if (c == color) {
                boolean light = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000 > 128;
                drawable.setStroke(strokeWidth, light ? Color.BLACK : Color.WHITE);
            }
            swatches.get(i).setBackground(drawable);
        }
        if (colorEdit != null && updateText) {
            settingText = true;
            colorEdit.setText(String.format("#%08X", color));
            settingText = false;
        }
    }
}
