/*
 * Turns single UI events into Function0 objects that capture their target when built. They open
 * the drawer by launching SetDrawerOpen in a scope, edit or delete a draft by its id, or toggle a
 * message's selection in the view model. Because the draft or message is fixed at construction,
 * each list row needs its own action instance.
 */
package com.calrivik.email

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenDrawerAction(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState
) : Function0<Unit> {
    /**
     * Returns at once; the drawer animates in scope after this call.
     */
    override fun invoke() { scope.launch(block = SetDrawerOpen(drawerState, open = true)) }
}

internal class EditDraftAction(
    private val onEdit: (Long) -> Unit,
    private val draft: DraftEntry
) : Function0<Unit> {
    /**
     * Hands only the id of the draft captured here to the edit callback.
     */
    override fun invoke() { onEdit(draft.id) }
}

internal class DeleteDraftAction(
    private val vm: EmailViewModel,
    private val draft: DraftEntry
) : Function0<Unit> {
    /**
     * Deletes the draft captured here, by its id.
     */
    override fun invoke() { vm.deleteDraft(draft.id) }
}

internal class ToggleSelectionAction(
    private val vm: EmailViewModel,
    private val message: EmailMessage
) : Function0<Unit> {
    override fun invoke() { vm.toggleMessageSelection(message) }
}
