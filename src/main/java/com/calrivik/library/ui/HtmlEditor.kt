/*
 * Hosts the RichEditText made by HtmlEditorTextViewFactory inside Compose and loads programmatic
 * HTML into it: update compares controller.setVersion with the version last loaded and, only when
 * they differ, parses controller.html into the view. The format toolbar is composed below the view
 * only while controller.focused is true.
 */
package com.calrivik.library.ui

import android.text.Html
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView

/** The HTML body editor: the controller's RichEditText, with the format toolbar below it while it has focus. */
@Composable
fun HtmlEditor(controller: HtmlEditorController, modifier: Modifier = Modifier, placeholder: String = "") {
    val textColor = LocalContentColor.current.toArgb()
    val hintColor = MaterialTheme.colorScheme.onSurfaceVariant.toArgb()
    // The setVersion the view shows: a programmatic html change bumps setVersion and is loaded into the view.
    val shown = remember(controller) { intArrayOf(controller.setVersion) }
    Column(modifier) {
        AndroidView(
            factory = { HtmlEditorTextViewFactory(textColor, hintColor, placeholder, controller).invoke(it) as RichEditText },
            modifier = Modifier.fillMaxWidth().weight(1f),
            update = { view ->
                val html = controller.html
                if (shown[0] != controller.setVersion) {
                    shown[0] = controller.setVersion
                    // updating is true only for the length of this setText, so code that reads it
                    // can tell this load from typing.
                    controller.updating = true
                    view.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT))
                    // Puts the caret after the loaded text.
                    view.setSelection(view.text.length)
                    controller.updating = false
                }
            }
        )
        // A null modifier makes the toolbar start from a plain Modifier.
        if (controller.focused) HtmlFormatToolbar(controller, null)
    }
}
