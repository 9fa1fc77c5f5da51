/*
 * Callback interface that delivers a changed boolean value.
 */
package com.belrozo.videobox.view.mm;

public interface OnValueChangedListener {
    void onValueChanged(boolean value);
}
