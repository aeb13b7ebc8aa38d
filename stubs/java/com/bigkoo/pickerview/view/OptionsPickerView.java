// Stand-in for Android-PickerView's OptionsPickerView: a single wheel of options built on the
// platform's NumberPicker. Each option shows IPickerViewData.getPickerViewText() when the item has
// it, else toString().
// With a custom layout, the wheel goes into the layout's ViewGroup with id "optionspicker" if it
// has one, else at the end of its root when that is a vertical LinearLayout, else below the root;
// CustomListener.customLayout gets the inflated root and its buttons call returnData / dismiss.
// Without one, a built-in bar (cancel, submit) sits above the wheel; submit calls returnData and
// dismiss, cancel dismisses.
// returnData passes the selected index to OnOptionsSelectListener.onOptionsSelect (the second and
// third indexes are 0); it does nothing while there are no options.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel;
    private final View content;
    private List<T> items = new ArrayList<>();
    private int selected;

    /** Built by OptionsPickerBuilder.build(). */
    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, ViewGroup decorView) {
        super(context, decorView, true, false);
        this.listener = listener;
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> selected = newVal);
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheelParams.gravity = Gravity.CENTER_HORIZONTAL;

        if (layoutRes != 0) {
            View root = LayoutInflater.from(context).inflate(layoutRes, layer(), false);
            int slotId = context.getResources().getIdentifier("optionspicker", "id", context.getPackageName());
            View slot = slotId != 0 ? root.findViewById(slotId) : null;
            if (slot instanceof ViewGroup) {
                ((ViewGroup) slot).addView(wheel, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                content = root;
            } else if (root instanceof LinearLayout
                    && ((LinearLayout) root).getOrientation() == LinearLayout.VERTICAL) {
                ((LinearLayout) root).addView(wheel, wheelParams);
                content = root;
            } else {
                LinearLayout box = new LinearLayout(context);
                box.setOrientation(LinearLayout.VERTICAL);
                box.setBackgroundColor(Color.WHITE);
                box.addView(root, matchWidth());
                box.addView(wheel, wheelParams);
                content = box;
            }
            setContent(content);
            if (customListener != null) customListener.customLayout(root);
        } else {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            TextView cancel = barText(context, "Cancel");
            TextView submit = barText(context, "OK");
            cancel.setOnClickListener(v -> dismiss());
            submit.setOnClickListener(v -> {
                returnData();
                dismiss();
            });
            bar.addView(cancel, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bar.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1f));
            bar.addView(submit, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            box.addView(bar, matchWidth());
            box.addView(wheel, wheelParams);
            content = box;
            setContent(content);
        }
    }

    private static TextView barText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Fills the wheel with the options; the selection stays where it was, within the new range. */
    public void setPicker(List<T> options) {
        items = options != null ? new ArrayList<>(options) : new ArrayList<>();
        wheel.setDisplayedValues(null);
        if (items.isEmpty()) {
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            wheel.setDisplayedValues(new String[]{""});
            wheel.setEnabled(false);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            T item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setEnabled(true);
        setSelectOptions(selected);
    }

    /** Selects the option at this index (clamped to the options). */
    public void setSelectOptions(int option1) {
        int max = Math.max(items.size() - 1, 0);
        selected = Math.max(0, Math.min(option1, max));
        wheel.setValue(selected);
    }

    /** Passes the selected index to OnOptionsSelectListener.onOptionsSelect. */
    public void returnData() {
        if (listener != null && !items.isEmpty()) {
            listener.onOptionsSelect(wheel.getValue(), 0, 0, content);
        }
    }
}
