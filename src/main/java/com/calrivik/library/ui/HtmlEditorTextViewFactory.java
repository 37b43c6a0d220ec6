/*
 * Creates the rich-text view for the HTML editor from a Context and wires it to the shared
 * controller. The view is styled, registered on the controller, given selection and focus hooks,
 * and then loaded from the controller's HTML. The text watcher is attached only after loading, so
 * the initial content is not written back as an edit.
 */
package com.calrivik.library.ui;

import android.content.Context;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;

import com.calrivik.email.SelectionChangeHandler;

import kotlin.jvm.functions.Function1;

public final class HtmlEditorTextViewFactory implements Function1 {
    public final int hintColor;
    public final int textColor;
    public final String hint;
    public final HtmlEditorController controller;

    public HtmlEditorTextViewFactory(int textColor, int hintColor, String hint, HtmlEditorController controller) {
        this.textColor = textColor;
        this.hintColor = hintColor;
        this.hint = hint;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object context) {
        RichEditText richEditText = new RichEditText((Context) context);
        richEditText.setBackground(null);
        richEditText.setTextColor(textColor);
        richEditText.setHintTextColor(hintColor);
        richEditText.setHint(hint);
        richEditText.setGravity(Gravity.TOP | Gravity.START);
        richEditText.setHorizontallyScrolling(false);
        richEditText.setSingleLine(false);
        richEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Registered before any listener is attached, so controller code can reach this view from
        // the first callback.
        controller.editText = richEditText;
        richEditText.onSelectionChange = new SelectionChangeHandler(controller, 2, (byte) 0);
        richEditText.setOnFocusChangeListener(new HtmlEditorFocusListener(controller));
        // The updating flag marks the HTML load and cursor placement as programmatic;
        // HtmlEditorTextWatcher skips while it is set.
        controller.updating = true;
        richEditText.setText(Html.fromHtml(controller.getHtml(), Html.FROM_HTML_MODE_COMPACT));
        CharSequence text = richEditText.getText();
        // Places the cursor at the end of the loaded text, or at 0 when getText returns null.
        richEditText.setSelection(text != null ? text.length() : 0);
        controller.updating = false;
        // Attached last, so only edits made after the load reach htmlState.
        richEditText.addTextChangedListener(new HtmlEditorTextWatcher(controller));
        return richEditText;
    }
}
