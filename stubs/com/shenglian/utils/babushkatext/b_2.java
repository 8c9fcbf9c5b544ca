// Stand-in for the maker's utility library com.shenglian.utils (not served): the builder of one
// BabushkaText piece (text, colour, relative size), under the name its callers use.
package com.shenglian.utils.babushkatext;

public class b_2 {
    private final String text;
    private Integer color;
    private float size = 1f;

    public b_2(String text) {
        this.text = text;
    }

    public b_2 a(int color) {
        this.color = color;
        return this;
    }

    public b_2 a(float relativeSize) {
        this.size = relativeSize;
        return this;
    }

    public BabushkaText.Piece a() {
        return new BabushkaText.Piece(text, color, size);
    }
}
