// Stand-in for Android-PickerView 3.x (com.contrarywind:Android-PickerView 3.2.x), which is not
// served. A Dialog with a cancel/submit bar over one NumberPicker per column chosen by setType
// (year, month, day, hour, minute, second); submit hands the chosen date to the listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds a dialog with a cancel and submit bar above one NumberPicker for each column switched on
 * in the builder's type flags; submit reads each shown column, takes hidden ones from the start
 * date, and passes the result to the listener.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Dialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        Context context = builder.context;
        Calendar date = builder.date;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(builder.cancelText);
        cancel.setOnClickListener(v -> dialog.dismiss());
        Button submit = new Button(context);
        submit.setText(builder.submitText);
        submit.setOnClickListener(v -> {
            int[] value = new int[6];
            for (int i = 0; i < 6; i++) {
                value[i] = pickers[i] != null ? pickers[i].getValue() - (i == 1 ? 1 : 0) : date.get(FIELDS[i]);
            }
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(value[0], value[1], 1);
            // Day values run 1 to 31 for every month and are clamped only here, so 31 with
            // February 2023 gives 28; the library's wheels instead shrink the day column as the
            // month or year changes.
            chosen.set(value[0], value[1], Math.min(value[2], chosen.getActualMaximum(Calendar.DAY_OF_MONTH)),
                    value[3], value[4], value[5]);
            dialog.dismiss();
            builder.listener.onTimeSelect(chosen.getTime(), null);
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(MIN[i]);
            picker.setMaxValue(MAX[i]);
            picker.setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            String label = LABELS[i];
            if (builder.centerLabel) {
                columns.addView(picker);
                TextView text = new TextView(context);
                text.setText(label);
                columns.addView(text);
            } else {
                picker.setFormatter(v -> v + label);
                columns.addView(picker);
            }
            pickers[i] = picker;
        }
        root.addView(columns);

        dialog.setContentView(root);
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String cancelText = "Cancel";
        private String submitText = "Submit";
        private Calendar date = Calendar.getInstance();
        private boolean centerLabel = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
