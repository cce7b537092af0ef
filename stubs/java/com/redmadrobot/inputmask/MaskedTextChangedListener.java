// Stand-in for RedMadRobot's input-mask MaskedTextChangedListener (input-mask-android isn't served): it formats
// an EditText's text by a mask such as "(+33) [00] [00]": inside brackets 0 is a digit, 9 an optional digit,
// A a letter, _ a letter or digit; characters outside brackets are written in by the mask.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {
    private final String format;
    private final EditText field;
    private boolean formatting;

    public MaskedTextChangedListener(String format, EditText field) {
        this.format = format;
        this.field = field;
    }

    /** The text laid on the mask: fixed characters put in, characters that fit no slot dropped. */
    String apply(CharSequence input) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        boolean inSlot = false;
        for (int f = 0; f < format.length() && i < input.length(); f++) {
            char m = format.charAt(f);
            if (m == '[' || m == ']') {
                inSlot = m == '[';
            } else if (!inSlot) {
                out.append(m);
                if (input.charAt(i) == m) i++;
            } else {
                while (i < input.length() && !fits(m, input.charAt(i))) i++;
                if (i < input.length()) out.append(input.charAt(i++));
                else if (m != '9') break;
            }
        }
        return out.toString();
    }

    private static boolean fits(char slot, char c) {
        switch (slot) {
            case '0':
            case '9':
                return Character.isDigit(c);
            case 'A':
                return Character.isLetter(c);
            default:
                return Character.isLetterOrDigit(c);
        }
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (formatting) return;
        String masked = apply(text);
        if (!masked.contentEquals(text)) {
            formatting = true;
            text.replace(0, text.length(), masked);
            formatting = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** On focus, an empty field gets the mask's leading fixed characters. */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int slot = format.indexOf('[');
        if (hasFocus && field.getText().length() == 0 && slot > 0) field.setText(format.substring(0, slot));
    }
}
