/*
 * Keeps the controller's HTML state in step with the editable text by converting it to HTML after
 * each change.
 */
package com.calrivik.library.ui;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

public final class HtmlEditorTextWatcher implements TextWatcher {
    public final HtmlEditorController controller;

    public HtmlEditorTextWatcher(HtmlEditorController controller) {
        this.controller = controller;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Skips programmatic updates flagged by the controller and null editables, so loading text
        // does not loop back into htmlState.
        if (controller.updating || editable == null) {
            return;
        }
        // The whole buffer is reconverted on every change, with consecutive paragraph lines kept
        // as separate paragraphs.
        controller.htmlState.setValue(Html.toHtml(editable, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE));
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
