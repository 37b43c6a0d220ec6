package com.calrivik.library.ui;

import android.content.Context;
import android.text.Html;

import com.calrivik.email.SelectionChangeHandler;

import kotlin.jvm.functions.Function1;

/**
 * Builds the editor view for a Context and binds it to the controller.
 */
public final class HtmlEditorTextViewFactory implements Function1 {
    public final int $hintColor;
    public final int $textColor;
    public final String f$2;
    public final HtmlEditorController f$3;

    public HtmlEditorTextViewFactory(int textColor, int hintColor, String hint, HtmlEditorController controller) {
        this.$textColor = textColor;
        this.$hintColor = hintColor;
        this.f$2 = hint;
        this.f$3 = controller;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object context) {
        RichEditText richEditText = new RichEditText((Context) context);
        richEditText.setBackground(null);
        richEditText.setTextColor(this.$textColor);
        richEditText.setHintTextColor(this.$hintColor);
        richEditText.setHint(this.f$2);
        richEditText.setGravity(8388659);
        richEditText.setHorizontallyScrolling(false);
        richEditText.setSingleLine(false);
        richEditText.setInputType(147457);
        HtmlEditorController htmlEditorController = this.f$3;
        // The controller gets the view before any listener is installed, so callbacks can already
        // reach it.
        htmlEditorController.editText = richEditText;
        richEditText.onSelectionChange = new SelectionChangeHandler(htmlEditorController, 2, (byte) 0);
        richEditText.setOnFocusChangeListener(new HtmlEditorFocusListener(htmlEditorController));
        // Keeps updating true while the initial HTML is loaded and the cursor is placed. Code that
        // checks the flag then treats this as a programmatic change.
        htmlEditorController.updating = true;
        richEditText.setText(Html.fromHtml(htmlEditorController.getHtml(), 63));
        CharSequence text = richEditText.getText();
        // Puts the cursor at the end of the loaded text. Null text puts it at 0.
        richEditText.setSelection(text != null ? text.length() : 0);
        htmlEditorController.updating = false;
        // Installed only after the initial load, so loading the HTML never writes back to the
        // controller.
        richEditText.addTextChangedListener(new HtmlEditorTextWatcher(htmlEditorController));
        return richEditText;
    }
}
