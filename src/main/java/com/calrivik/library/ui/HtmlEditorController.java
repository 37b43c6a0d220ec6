package com.calrivik.library.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

// The editor's state. Java, so that the Java callers reach the public
// fields html$delegate and focused$delegate and Kotlin callers use html, focused and setVersion as properties.
public class HtmlEditorController {
    public final MutableState<String> html$delegate = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState<Boolean> focused$delegate = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
    public RichEditText editText;
    public boolean updating;
    public int setVersion;
    public int selectionStart;
    public int selectionEnd;

    public String getHtml() { return html$delegate.getValue(); }
    public void setHtml(String html) { html$delegate.setValue(html); }
    public boolean getFocused() { return focused$delegate.getValue(); }
}
