package cn.forward.androids.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the picker view library's string picker: a ScrollPickerView of strings, used as a
 * layout view.
 */
public class StringScrollPicker extends ScrollPickerView<String> {

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
