package com.calrivik.email

import com.calrivik.library.ui.HtmlEditorController

class SelectionChangeHandler(
    val controller: HtmlEditorController,
    val kind: Int,
    marker: Byte,
) : Function2<Any?, Any?, Any> {
    override fun invoke(composer: Any?, changed: Any?): Any {
        return when (kind) {
            else -> {
                // In this branch the two parameters carry the selection start and end as Ints, not
                // a composer.
                controller.selectionStart = composer as Int
                controller.selectionEnd = changed as Int
                Unit
            }
        }
    }
}
