package com.belrozo.videobox.template;

/**
 * One choice of a template's actions: the text its button shows and the value sent when it is chosen.
 */
public class ActionDataSource {
    private final String text;
    private final String value;

    /**
     * Both values are kept as given; the template parser passes an empty string for a missing key.
     */
    public ActionDataSource(String text, String value) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
