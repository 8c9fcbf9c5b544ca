// Stand-in for the maker's utility library com.shenglian.utils (not served): a TextView built from
// pieces of text, each with its own colour and relative size; a(Piece) adds one, a() shows them.
package com.shenglian.utils.babushkatext;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BabushkaText extends TextView {
    private final List<Piece> pieces = new ArrayList<>();

    public BabushkaText(Context context) {
        super(context);
    }

    public BabushkaText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(Piece piece) {
        pieces.add(piece);
    }

    public void a() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (Piece p : pieces) {
            int start = text.length();
            text.append(p.text);
            if (p.color != null) text.setSpan(new ForegroundColorSpan(p.color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new RelativeSizeSpan(p.size), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    public static class Piece {
        final String text;
        final Integer color;
        final float size;

        Piece(String text, Integer color, float size) {
            this.text = text;
            this.color = color;
            this.size = size;
        }
    }
}
