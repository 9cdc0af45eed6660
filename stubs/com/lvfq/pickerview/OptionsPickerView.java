// Stand-in for the pickerview library's com.lvfq.pickerview.OptionsPickerView, which no registry
// serves: a dialog with one or two wheels (NumberPicker) showing the items' toString(). Confirming
// reports the chosen indexes to the listener.
package com.lvfq.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2);
    }

    private Context context;
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private String title;
    private boolean cyclic1, cyclic2;
    private int select1, select2;
    private int textSize;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.linkage = linkage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The third flag is ignored because this stub builds at most two wheels, while the library's
     * picker can show a third wheel.
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
    }

    /**
     * The third index is dropped for the same reason: this stub has no third wheel to preselect.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        this.select1 = option1;
        this.select2 = option2;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker wheel1 = wheel(layout);
        final NumberPicker wheel2 = options2Items == null ? null : wheel(layout);
        fill(wheel1, options1Items, select1, cyclic1);
        if (wheel2 != null) {
            fill(wheel2, second(wheel1.getValue()), select2, cyclic2);
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(wheel2, second(newVal), 0, cyclic2);
                }
            });
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // The second wheel follows the first one's choice when linked, otherwise it shows the first list.
    private ArrayList<T> second(int option1) {
        return options2Items.get(linkage ? option1 : 0);
    }

    private NumberPicker wheel(LinearLayout layout) {
        NumberPicker picker = new NumberPicker(context);
        // NumberPicker.setTextSize exists only from Android 10 (API 29), so on older devices this
        // stub ignores the size that the library would apply.
        if (textSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    context.getResources().getDisplayMetrics()));
        }
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void fill(NumberPicker picker, ArrayList<T> items, int selected, boolean cyclic) {
        String[] names = new String[Math.max(items.size(), 1)];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(Math.min(Math.max(selected, 0), names.length - 1));
        picker.setWrapSelectorWheel(cyclic);
    }
}
