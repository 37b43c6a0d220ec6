/*
 * Supplies shared Compose pieces: icon wrappers, a single-line search field and the HTML format
 * toolbar. The toolbar buttons edit the Editable of controller.editText in place over the ordered
 * selection, then writeBack serialises the whole text into controller.html. The link button only
 * records a LinkContext; composing that state opens a dialog whose confirm applies the text and
 * URL through setLink.
 */
package com.calrivik.library.ui

import android.graphics.Typeface
import android.text.Html
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import com.calrivik.email.LinkButton
import com.calrivik.email.R

// material-icons-core has no attachment icon: a plain placeholder shape.
@Composable fun IconAttachment(modifier: Modifier = Modifier) = Icon(painterResource(R.drawable.ic_attachment), "Attachment", modifier)
@Composable fun IconInbox(modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) = Icon(Icons.Default.Email, "Inbox", modifier, tint)
@Composable fun IconMarkRead() = Icon(Icons.Default.Done, "Mark read")
@Composable fun IconDelete() = Icon(Icons.Default.Delete, "Delete")
@Composable fun IconSend(modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) = Icon(Icons.AutoMirrored.Filled.Send, "Send", modifier, tint)
/** A navigation-icon button (back arrow) calling onClick. */
@Composable fun IconNavigation(onClick: () -> Unit) = IconButton(onClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }

/**
 * A null placeholder shows "Search", a null modifier starts from Modifier, and contentPadding is
 * applied before the full width.
 */
@Composable
fun CommonSearchBar(query: String, onQueryChange: (String) -> Unit, placeholder: String? = null, modifier: Modifier? = null, contentPadding: PaddingValues = PaddingValues()) {
    TextField(query, onQueryChange, (modifier ?: Modifier).padding(contentPadding).fillMaxWidth(), singleLine = true,
        placeholder = { Text(placeholder ?: "Search") }, leadingIcon = { Icon(Icons.Default.Search, null) })
}

@Composable
fun HtmlFormatToolbar(controller: HtmlEditorController, modifier: Modifier? = null) {
    Row((modifier ?: Modifier).fillMaxWidth()) { EditorBaseButtons(controller) }
}

/** The selection a link is set on (start, end and its text), kept while the link dialog is open. */
class LinkContext(val start: Int, val end: Int, val text: String)

/** The link dialog's confirm label. */
@Composable fun link(linkContext: LinkContext) = Text(if (linkContext.start == linkContext.end) "Insert link" else "Set link")

/** Bold, italic, underline and link on the editor's selection; each writes the result back as HTML. */
@Composable
fun EditorBaseButtons(controller: HtmlEditorController) {
    /**
     * The dialog is shown only while this is non-null.
     */
    var linkContext by remember { mutableStateOf<LinkContext?>(null) }
    /**
     * getSpans by the StyleSpan class also finds the other style, so the predicate keeps only
     * spans with this style; bold and italic toggle independently.
     */
    TextButton({ controller.toggle(StyleSpan(Typeface.BOLD)) { (it as StyleSpan).style == Typeface.BOLD } }) { Text("B", fontWeight = FontWeight.Bold) }
    TextButton({ controller.toggle(StyleSpan(Typeface.ITALIC)) { (it as StyleSpan).style == Typeface.ITALIC } }) { Text("I", fontStyle = FontStyle.Italic) }
    /**
     * An exact class match leaves alone any UnderlineSpan subclasses that getSpans also returns.
     */
    TextButton({ controller.toggle(UnderlineSpan()) { it.javaClass == UnderlineSpan::class.java } }) { Text("U", textDecoration = TextDecoration.Underline) }
    TextButton({
        // Before the view exists the button does nothing.
        val text = controller.editText?.text ?: return@TextButton
        val (start, end) = controller.selection()
        // The selection is captured at the click; e.g. selection 5 to 2 gives start 2, end 5 and
        // characters 2 to 4 as text, while an empty selection gives empty text and the "Insert
        // link" label.
        linkContext = LinkContext(start, end, text.substring(start, end))
    }) { Text("Link") }
    /**
     * Nothing below composes while no link is being edited.
     */
    val context = linkContext ?: return
    /**
     * Keyed on the context, so each new link edit starts with the selected text and an empty URL.
     */
    val linkText = remember(context) { mutableStateOf(context.text) }
    val url = remember(context) { mutableStateOf("") }
    /**
     * The confirm clears linkContext after setLink, closing the dialog; dismissing and Cancel also
     * clear it.
     */
    AlertDialog(
        onDismissRequest = { linkContext = null },
        confirmButton = { LinkButton({ text, href -> controller.setLink(context, text!!, href!!); linkContext = null }, linkText, url, context) },
        dismissButton = { TextButton({ linkContext = null }) { Text("Cancel") } },
        text = {
            Column {
                OutlinedTextField(linkText.value, { linkText.value = it }, label = { Text("Text") }, singleLine = true)
                OutlinedTextField(url.value, { url.value = it }, label = { Text("URL") }, singleLine = true)
            }
        }
    )
}

/**
 * Orders the stored bounds; selectionStart 7 and selectionEnd 3 give (3, 7).
 */
private fun HtmlEditorController.selection() = minOf(selectionStart, selectionEnd) to maxOf(selectionStart, selectionEnd)

/**
 * Goes through setHtml, which leaves setVersion alone, so HtmlEditor does not reload the view with
 * its own output.
 */
private fun HtmlEditorController.writeBack(text: Spanned) { html = Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE) }

/** Removes the spans like [span] on the selection, or adds [span] over it when there are none. */
private fun HtmlEditorController.toggle(span: Any, same: (Any) -> Boolean) {
    val text = editText?.text ?: return
    val (start, end) = selection()
    // An empty selection toggles nothing and writes nothing back.
    if (start == end) return
    // Matching spans only need to touch the range and are removed whole: bold over 0..10 with
    // selection 3..5 loses all its bold, not just 3..5.
    val old = text.getSpans(start, end, span.javaClass).filter(same)
    // Exclusive bounds keep text typed at either edge outside the new span.
    if (old.isEmpty()) text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) else old.forEach(text::removeSpan)
    writeBack(text)
}

/** Replaces the context's selection with [text] linked to [url]. */
private fun HtmlEditorController.setLink(context: LinkContext, text: String, url: String) {
    val editable = editText?.text ?: return
    editable.replace(context.start, context.end, text)
    // The link covers the inserted text, e.g. "Hi" replacing 4..9 is linked over 4..6.
    editable.setSpan(URLSpan(url), context.start, context.start + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    writeBack(editable)
}
