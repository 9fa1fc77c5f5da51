package com.belrozo.videobox.view.mm.sticker;

/**
 * An emoji of the emoji panel: its key (its code points in hex, joined by "-") and the text it
 * puts out.
 */
public class CommonEmoji {
    private final String key;
    private final String output;

    public CommonEmoji(String output) {
        StringBuilder key = new StringBuilder();
        // Lowercase hex with no padding: "☺️" (U+263A, U+FE0F) gives the key "263a-fe0f".
        output.codePoints().forEach(codePoint -> key.append(key.length() == 0 ? "" : "-").append(Integer.toHexString(codePoint)));
        this.key = key.toString();
        this.output = output;
    }

    public String getKey() {
        return key;
    }

    public String getOutput() {
        return output;
    }
}
