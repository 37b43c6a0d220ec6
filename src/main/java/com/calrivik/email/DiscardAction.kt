/*
 * Groups two cancel-style callbacks behind one invoke. Built from a draft-id state and a view
 * model, it deletes that draft; built from a view model and a search flag, it closes search and
 * clears the query. The constructor that is called, told apart by parameter order, fixes kind for
 * the object's life.
 */
package com.calrivik.email

import androidx.compose.runtime.MutableState

class DiscardAction : () -> Any? {
    private val kind: Int
    private val state: MutableState<*>
    private val viewModel: EmailViewModel

    constructor(editingDraftId: MutableState<Long?>, viewModel: EmailViewModel) {
        kind = 0
        state = editingDraftId
        this.viewModel = viewModel
    }

    constructor(viewModel: EmailViewModel, isSearchActive: MutableState<Boolean>) {
        kind = 1
        this.viewModel = viewModel
        state = isSearchActive
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val editingDraftId = state as MutableState<Long?>
                // A draft is deleted only when an id is set, and the id state itself is left
                // unchanged.
                editingDraftId.value?.let { viewModel.deleteDraft(it) }
            }

            else -> {
                val isSearchActive = state as MutableState<Boolean>
                // Search is closed first, then the query is reset to empty.
                isSearchActive.value = false
                viewModel.setSearchQuery("")
            }
        }
        return Unit
    }
}
