/*
 * Formats digits into a mask as the user types. A TextWatcher rewrites the text with applyMask
 * after each change, and a guard flag keeps that rewrite from re-entering the watcher. acceptMask
 * keeps the key listener in step with the mask, so the mask's own characters are allowed.
 */
package com.dalvavo.gobbo2.maskedit;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import com.dalvavo.gobbo2.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * An EditText that keeps its text in the given mask ("mask" attribute, default "##:##"): '#' takes
 * one digit, other characters are the mask's own. The digits fill the mask from its end, so that
 * for "##:##" typing 3, 4, 5 shows "3", "34", "3:45", and a stored "3:45" stays "3:45". Digits
 * beyond the mask's slots are dropped.
 */
public class MaskedEditText extends TextInputEditText {
    private String mask = "##:##";
    /**
     * True only while the watcher replaces the text, because s.replace fires afterTextChanged
     * again on the same listener.
     */
    private boolean formatting;

    public MaskedEditText(Context context) {
        super(context);
        init();
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute is read before init, so the key listener is built for the configured mask
        // and not the default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
        String value = a.getString(R.styleable.MaskedEditText_mask);
        if (value != null) mask = value;
        a.recycle();
        init();
    }

    private void init() {
        acceptMask();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) return;
                String masked = applyMask(s.toString());
                // Skipping equal text ends the cycle: the second pass finds the text already
                // masked and changes nothing.
                if (!masked.contentEquals(s)) {
                    formatting = true;
                    s.replace(0, s.length(), masked);
                    formatting = false;
                }
            }
        });
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
        acceptMask();
        // Setting the current text again runs the watcher, so text already shown is reformatted
        // for the new mask.
        setText(getText());
    }

    /**
     * The digit keyboard, with a key listener that lets in the mask's own characters too: the plain
     * number input type would filter the ':' of "3:45" out of the text the mask writes.
     */
    private void acceptMask() {
        // For "##:##" the accepted characters are "0123456789:"; setRawInputType then keeps the
        // numeric keyboard without replacing this listener.
        setKeyListener(DigitsKeyListener.getInstance("0123456789" + mask.replace("#", "")));
        setRawInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * The digits of text placed into the mask from its end; the mask's own characters appear only
     * between digits.
     */
    public String applyMask(String text) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) digits.append(text.charAt(i));
        }
        int slots = 0;
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == '#') slots++;
        }
        // Truncation keeps the first digits: for "##:##" and text "12345" the digits become "1234"
        // and the result is "12:34", so a fifth typed digit is dropped.
        if (digits.length() > slots) digits.setLength(slots);
        StringBuilder out = new StringBuilder();
        int next = digits.length() - 1;
        // Walks the mask from its end and stops once the digits run out: for "34" it takes '4',
        // then '3', and stops before ':', giving "34".
        for (int i = mask.length() - 1; i >= 0 && next >= 0; i--) {
            char c = mask.charAt(i);
            if (c == '#') {
                out.append(digits.charAt(next--));
            } else {
                out.append(c);
            }
        }
        // Characters were appended right to left, so the reverse restores reading order.
        return out.reverse().toString();
    }
}
