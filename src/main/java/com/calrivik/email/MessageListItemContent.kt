/*
 * Draws one row of a lazy message list, unless that message is the one waiting for deletion. A
 * left swipe (end to start) stores the message in the shared pending-delete state, which hides the
 * row on the next composition; a right swipe starts a read toggle and lets the row spring back.
 * The row's body is drawn by MessageRowContent and its swipe background by SwipeBackground.
 */
package com.calrivik.email

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class MessageListItemContent(
    private val items: List<EmailMessage>,
    private val viewModel: EmailViewModel,
    private val pendingDeleteState: MutableState<EmailMessage?>,
    private val selectedKeysState: State<Set<String>>,
    private val onMessageClick: (EmailMessage) -> Unit,
    private val selectedAccountEmailState: State<String?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or the list lookup throws.
        val item = items[index]
        run {
            // Reading the state here makes each row recompose when the pending delete changes, so
            // a hidden row reappears once the state is cleared or points at another message.
            val pendingDelete = pendingDeleteState.value
            // The message waiting to be deleted is not shown
            if (pendingDelete == null || pendingDelete.id != item.id ||
                pendingDelete.accountEmail != item.accountEmail || pendingDelete.folderName != item.folderName
            ) {
                val currentAccountColor = Color(accountColor(item.accountEmail))
                // Selection is checked by the row's account|folder|id key, since UIDs repeat across accounts.
                val isSelected = EmailFunction(3)(item) in selectedKeysState.value
                // The confirm lambda below is kept by the remembered swipe state, so it reads the
                // item through this holder to act on the message now at this position, not the
                // first one seen.
                val currentItem = rememberUpdatedState(item)
                val swipeState = rememberSwipeToDismissBoxState(
                    confirmValueChange = { value ->
                        when (value) {
                            SwipeToDismissBoxValue.EndToStart -> {
                                // Returning true lets the row finish sliding away; the
                                // pending-delete match above then drops it from the list.
                                pendingDeleteState.value = currentItem.value
                                true
                            }
                            SwipeToDismissBoxValue.StartToEnd -> {
                                // Toggling read runs in the background and returns false, so the row
                                // springs back and stays in the list.
                                viewModel.viewModelScope.launch { viewModel.toggleRead(currentItem.value) }
                                false
                            }
                            // A swipe that falls back to rest changes nothing.
                            SwipeToDismissBoxValue.Settled -> false
                        }
                    }
                )
                SwipeToDismissBox(
                    state = swipeState,
                    backgroundContent = { SwipeBackground(swipeState)() },
                    content = { MessageRowContent(viewModel, item, selectedKeysState, onMessageClick, isSelected, currentAccountColor, selectedAccountEmailState)(this) },
                    enableDismissFromStartToEnd = true,
                    enableDismissFromEndToStart = true,
                )
                HorizontalDivider()
            }
        }
    }
}
