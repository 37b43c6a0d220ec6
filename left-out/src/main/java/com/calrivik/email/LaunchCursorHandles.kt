/*
 * Starts two coroutines in one scope over the same pointer input scope, one running a
 * CoreTextFieldCursorHandleBlock with the drag observer and one running a SnackbarHostBlock with
 * the selection manager.
 */
package com.calrivik.email

import androidx.compose.foundation.text.CoreTextFieldCursorHandleBlock
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.SnackbarHostBlock
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

internal fun launchCursorHandles(
    scope: CoroutineScope,
    pointerScope: PointerInputScope,
    observer: TextDragObserver,
    manager: TextFieldSelectionManager
) {
    // UNDISPATCHED runs this block on the caller's thread until its first suspension, before the
    // second launch begins.
    scope.launch(block = CoreTextFieldCursorHandleBlock(pointerScope, observer, null, 0), start = CoroutineStart.UNDISPATCHED)
    scope.launch(block = SnackbarHostBlock(pointerScope, manager, null, 15), start = CoroutineStart.UNDISPATCHED)
}
