/*
 * Mirrors the editor view's focus state into the controller's observable focused state.
 */
package com.calrivik.library.ui;

import android.view.View;

public final class HtmlEditorFocusListener implements View.OnFocusChangeListener {
    public final HtmlEditorController controller;

    public HtmlEditorFocusListener(HtmlEditorController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Every focus gain or loss is written, with no deduplication.
        controller.focusedState.setValue(hasFocus);
    }
}
