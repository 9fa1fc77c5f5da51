/*
 * Holds a private title string that callers read through getTitle.
 */
package com.belrozo.videobox.view.mm;

public class TitleHolder {
    private String title;

    public String getTitle() {
        return title;
    }
}
