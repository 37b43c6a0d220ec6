package com.calrivik.library.ui;

import android.view.View;

/**
 * Mirrors the view's focus into the controller's observable state on every focus change.
 */
public final class HtmlEditorFocusListener implements View.OnFocusChangeListener {
    public final HtmlEditorController f$0;

    public HtmlEditorFocusListener(HtmlEditorController controller) {
        this.f$0 = controller;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        this.f$0.focused$delegate.setValue(Boolean.valueOf(hasFocus));
    }
}
