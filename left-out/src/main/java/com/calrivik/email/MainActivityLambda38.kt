package com.calrivik.email

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import com.calrivik.library.ui.EditorBaseButtons
import com.calrivik.library.ui.HtmlEditorController
import com.calrivik.library.ui.HtmlFormatToolbar

class MainActivityLambda38(
    val controller: HtmlEditorController,
    val classId: Int,
    marker: Byte,
) : Function2<Any?, Any?, Any> {
    // This form always selects the editor base buttons branch
    constructor(controller: HtmlEditorController, classId: Int) : this(controller, 1, 0.toByte())

    override fun invoke(composer: Any?, changed: Any?): Any {
        return when (classId) {
            0 -> {
                val composer = composer as GapComposer
                val changed = changed as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // An unfocused editor still opens and closes an empty group, so the group
                    // structure matches across focus changes.
                    if (controller.focused) {
                        composer.startReplaceGroup(1810035780)
                        HtmlFormatToolbar(controller, null, composer, 8)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1810136685)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            1 -> {
                val composer = composer as GapComposer
                // The cast still runs, so a non-Int here throws, but the value is not used; the
                // base buttons always get fresh changed flags.
                changed as Int
                EditorBaseButtons(controller, composer, Updater.updateChangedFlags(1))
                Unit
            }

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
