package com.melteren.watermeter.customView;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Money input: digits with at most two decimals and one point, no leading zeros
 * ("0.5" and "12.34" pass, "00", "01", "1.234" and "1.2.3" do not).
 */
public class DecimalEditText extends EditText {

    private static final int DECIMAL_DIGITS = 2;

    public DecimalEditText(Context context) {
        this(context, null);
    }

    public DecimalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new DecimalInputFilter()});
    }

    /** Whether text is an allowed (possibly unfinished) amount, such as "", "0.", "12.3". */
    static boolean isValidAmount(String text) {
        return text.matches("^(0|[1-9]\\d*)?(\\.\\d{0," + DECIMAL_DIGITS + "})?$")
                && !text.startsWith(".");
    }

    /** Rejects an edit whose result is no allowed amount. */
    static class DecimalInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            return isValidAmount(result) ? null : dest.subSequence(dstart, dend);
        }
    }
}
