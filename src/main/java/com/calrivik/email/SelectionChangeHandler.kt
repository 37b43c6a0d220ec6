/*
 * Copies a reported selection range into the HtmlEditorController's selectionStart and
 * selectionEnd. Every kind takes the same branch, and non-Int arguments throw ClassCastException.
 */
package com.calrivik.email

import com.calrivik.library.ui.HtmlEditorController

class SelectionChangeHandler(
    val controller: HtmlEditorController,
    val kind: Int,
    marker: Byte,
) : Function2<Any?, Any?, Any> {
    override fun invoke(start: Any?, end: Any?): Any {
        return when (kind) {
            else -> {
                controller.selectionStart = start as Int
                controller.selectionEnd = end as Int
                Unit
            }
        }
    }
}
