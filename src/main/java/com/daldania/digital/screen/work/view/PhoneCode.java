/*
 * Stacks a transparent, cursorless EditText over a row of six bordered boxes, so typing goes to
 * the EditText while the boxes show what it holds. A text watcher copies the text into the boxes
 * on each change and then calls the listener. A length filter caps the text at six digits.
 * showSoftInput focuses the field and asks for the keyboard a message later.
 */
package com.daldania.digital.screen.work.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A digit code input: a hidden EditText over a row of boxes, one digit a box. The listener hears
 * of every change, and gets the code once all boxes are filled.
 */
public class PhoneCode extends FrameLayout {

    /**
     * Sets both the box count and the length filter, so the two always agree.
     */
    private static final int COUNT = 6;

    private final TextView[] boxes = new TextView[COUNT];
    private final EditText editText;
    private OnInputListener listener;

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < COUNT; i++) {
            GradientDrawable border = new GradientDrawable();
            // Sizes are scaled by display density by hand, e.g. at density 3 the border is 3 px
            // and each box 120 px high.
            border.setStroke(Math.round(density), Color.GRAY);
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.BLACK);
            box.setBackground(border);
            // Width 0 with weight 1 splits the row evenly between the boxes.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, Math.round(40 * density), 1);
            params.setMargins(Math.round(3 * density), 0, Math.round(3 * density), 0);
            row.addView(box, params);
            boxes[i] = box;
        }
        addView(row);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setBackground(null);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < COUNT; i++) {
                    // Every box is rewritten on each change, so deleting clears from the end; e.g.
                    // text "123" fills boxes 0 to 2 and empties 3 to 5.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // onInput runs on every change, deletions included; onSucess follows whenever the
                // changed text has six characters.
                if (listener != null) {
                    listener.onInput();
                    if (s.length() == COUNT) {
                        listener.onSucess(s.toString());
                    }
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public void showSoftInput() {
        editText.requestFocus();
        // Posted so the keyboard request runs after requestFocus has been applied.
        post(() -> ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT));
    }

    public interface OnInputListener {
        void onSucess(String code);

        void onInput();
    }
}
