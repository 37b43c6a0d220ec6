/*
 * Draws one row of a lazy list that holds either drafts or outbox entries. Which one depends on
 * the constructor used: the draft constructor keeps the open callback, and the outbox constructor
 * keeps a Context in the same field. invoke casts the item at index i to the type for its kind,
 * builds remembered click actions and follows each row with a divider.
 */
package com.calrivik.email

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class DraftListItemContent {
    /**
     * Set only by the constructor, to 0 for drafts or 1 for outbox. invoke treats any value other
     * than 0 as outbox.
     */
    private val kind: Int
    private val items: List<*>
    private val viewModel: EmailViewModel
    // The open-draft callback for draft rows, or the Context for outbox rows.
    private val openDraftOrContext: Any

    /**
     * kind 0: items must hold only DraftEntry values, or the cast in invoke throws.
     */
    constructor(items: List<*>, openDraftOrContext: (DraftEntry) -> Unit, viewModel: EmailViewModel)
    {
        kind = 0
        this.items = items
        this.viewModel = viewModel
        this.openDraftOrContext = openDraftOrContext
    }

    /**
     * kind 1: items must hold only OutboxEntry values, and the Context is stored in
     * openDraftOrContext.
     */
    constructor(items: List<*>, viewModel: EmailViewModel, context: Context)
    {
        kind = 1
        this.items = items
        this.viewModel = viewModel
        openDraftOrContext = context
    }

    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int)
    {
                when (kind) {
                    0 -> {
                                // i must be a valid index into items, or this line throws before
                                // anything is drawn.
                                val entry = items[i] as DraftEntry
                                // Keyed on the callback and entry, so the same action object is
                                // reused across recompositions of this row until either of them
                                // changes.
                                val onClick: () -> Unit = remember(openDraftOrContext, entry) {
                                    // This unchecked cast holds because the kind 0 constructor is
                                    // the only one that stores a (DraftEntry) -> Unit in this
                                    // field.
                                    DraftOpenAction(openDraftOrContext as (DraftEntry) -> Unit, entry)
                                }
                                // The same DraftRowText class supplies the headline (kind 0)
                                // and the supporting preview (kind 1).
                                ListItem(
                                    { DraftRowText(
                                        entry = entry,
                                        kind = 0
                                    )() },
                                    modifier = Modifier.clickable(onClick = onClick),
                                    supportingContent = { DraftRowText(
                                        entry = entry,
                                        kind = 1
                                    )() },
                                    trailingContent = { DraftDeleteButton(viewModel, entry)() }
                                )
                                HorizontalDivider()
                            }

                    else -> {
                                val entry = items[i] as OutboxEntry
                                // The kind 1 constructor stores the Context in this shared field,
                                // so this cast matches how the field was filled.
                                val context = openDraftOrContext as Context
                                val onClick: () -> Unit = remember(viewModel, entry, context) {
                                    OutboxSendAction(viewModel, entry, context)
                                }
                                // The delete action uses the same remember keys as the send
                                // action, so both are rebuilt together when the view model, entry
                                // or context changes.
                                OutboxRow(entry, onClick, remember(viewModel, entry, context) { OutboxDeleteAction(viewModel, entry, context) })
                                HorizontalDivider()
                            }
                }
            }
}
