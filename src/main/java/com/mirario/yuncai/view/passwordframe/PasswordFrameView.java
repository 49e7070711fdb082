/*
 * Shows six bordered boxes in a row, with an invisible number field of the same size laid over
 * them, so taps and typing reach the field. After each change of the field's text, the boxes are
 * refilled with one dot per digit. The listener then gets the whole text, plus a second call once
 * six digits are in. The field's text is the only record of the password: getPassWord reads it,
 * and clearPassword empties it, which clears the boxes through the same watcher.
 */
package com.mirario.yuncai.view.passwordframe;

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
 * A six-digit password frame: six boxes that show a dot for each digit typed into a transparent
 * number field laid over them.
 */
public class PasswordFrameView extends FrameLayout {

    public interface PasswordInputListener {
        void onPasswordChanged(String password);

        void onPasswordFull(String password);
    }

    /**
     * Sets both the number of boxes and the field's maximum length.
     */
    private static final int LENGTH = 6;
    private final EditText inputView;
    private final TextView[] digitViews = new TextView[LENGTH];
    private PasswordInputListener passwordInputListener;

    public PasswordFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout frame = new LinearLayout(context);
        for (int i = 0; i < LENGTH; i++) {
            GradientDrawable box = new GradientDrawable();
            box.setStroke(2, Color.GRAY);
            digitViews[i] = new TextView(context);
            digitViews[i].setGravity(Gravity.CENTER);
            digitViews[i].setBackground(box);
            // Width 0 with weight 1 gives the six boxes equal widths.
            frame.addView(digitViews[i], new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(frame, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        inputView = new EditText(context);
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Caps the field at six characters, so a length equal to LENGTH is the full state and no
        // longer text reaches the watcher.
        inputView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(LENGTH)});
        inputView.setCursorVisible(false);
        // Alpha 0 hides the field but leaves it on top to take taps and focus.
        inputView.setAlpha(0f);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                for (int i = 0; i < LENGTH; i++) {
                    digitViews[i].setText(i < password.length() ? "●" : "");
                }
                if (passwordInputListener != null) {
                    passwordInputListener.onPasswordChanged(password);
                    // Fires when the sixth digit arrives; deleting a digit and typing one again
                    // fires it again.
                    if (password.length() == LENGTH) {
                        passwordInputListener.onPasswordFull(password);
                    }
                }
            }
        });
        addView(inputView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setPasswordInputListener(PasswordInputListener listener) {
        passwordInputListener = listener;
    }

    public String getPassWord() {
        return inputView.getText().toString();
    }

    public void clearPassword() {
        // Setting the text runs the watcher, so the boxes empty and the listener gets
        // onPasswordChanged with an empty string.
        inputView.setText("");
    }

    /** Gives the number field the focus and opens the keyboard on it. */
    public void forceInputViewGetFocus() {
        inputView.requestFocus();
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it open.
        manager.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
    }
}
