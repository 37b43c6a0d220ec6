/*
 * Holds state shared by HtmlEditor, the format buttons and the editor view: html and focus sit in
 * Compose snapshot state, so writes recompose readers, while the view, the updating flag, the
 * version and the selection are plain fields.
 */
package com.calrivik.library.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

// The editor's state. Java, so that the Java callers reach the public
// fields htmlState and focusedState and Kotlin callers use html, focused and setVersion as properties.
public class HtmlEditorController {
    public final MutableState<String> htmlState = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<Boolean> focusedState = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
    public RichEditText editText;
    public boolean updating;
    public int setVersion;
    /**
     * Stored as reported, so start may exceed end; selection() orders them.
     */
    public int selectionStart;
    public int selectionEnd;

    public String getHtml() { return htmlState.getValue(); }
    public void setHtml(String html) { htmlState.setValue(html); }
    public boolean getFocused() { return focusedState.getValue(); }
}
