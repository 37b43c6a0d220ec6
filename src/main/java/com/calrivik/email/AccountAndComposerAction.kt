/*
 * Carries three unrelated jobs in one Function0, with five untyped slots that invoke casts
 * according to kind. Kind 0 switches the selected account, resets the back stack to the message
 * list and closes the drawer. Kind 2 ends a send: it clears the sending flag, deletes any saved
 * draft, shows a toast and calls the reset callback. Every other kind reads four text states and
 * the editor HTML into a list. The secondary constructor is how kind 2 gets its slots in the order
 * its casts expect.
 */
package com.calrivik.email

import android.content.Context
import android.widget.Toast
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.calrivik.library.ui.HtmlEditorController
import com.calrivik.library.util.NavBackStack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Nothing checks a slot's type at construction, so a mismatch only shows up as a
 * ClassCastException when invoke runs.
 */
class AccountAndComposerAction(
    val value0: Any,
    val value1: Any,
    val value2: Any,
    val value3: Any,
    val value4: Any,
    val kind: Int,
) : Function0<Any> {
    /**
     * Moves viewModel into value0 and fixes kind at 2, so each argument lands where the
     * send-finished branch casts it.
     */
    constructor(
        context: Context,
        resetComposer: Function0<*>,
        isSending: MutableState<*>,
        currentDraftId: MutableState<*>,
        viewModel: EmailViewModel,
    ) : this(viewModel, context, resetComposer, isSending, currentDraftId, 2)

    override fun invoke(): Any {
        // kind picks the branch, and each branch casts value0..value4 to its own types, so the
        // slot order must match that branch.
        return when (kind) {
            0 -> {
                val viewModel = value0 as EmailViewModel
                val selectedAccount = value1 as EmailAccount
                val backStack = value2 as NavBackStack
                val coroutineScope = value3 as CoroutineScope
                val drawerState = value4 as DrawerState
                // The account is selected before the stack is reset, so the message list opens on
                // the new account.
                viewModel.selectAccount(selectedAccount.email)
                backStack.reset(Route.MessageList)
                // The drawer close suspends, so it runs in a coroutine and the stack change does
                // not wait for the animation.
                coroutineScope.launch { drawerState.close() }
                Unit
            }

            2 -> {
                val viewModel = value0 as EmailViewModel
                val context = value1 as Context
                val resetComposer = value2 as Function0<Unit>
                val isSending = value3 as MutableState<Boolean>
                val currentDraftId = value4 as State<Long?>
                // The sending flag is cleared first, so the UI leaves its sending state even if a
                // later step throws.
                isSending.value = false
                // A null id means no draft was saved, and nothing is deleted.
                currentDraftId.value?.let { viewModel.deleteDraft(it) }
                Toast.makeText(context, "Message sent", Toast.LENGTH_SHORT).show()
                // ComposerScreen passes onBack in this slot, so the screen is left only after the
                // draft delete and the toast.
                resetComposer()
                Unit
            }

            else -> {
                // Callers read this list by position: the four text values in value1..value4
                // order, then the editor HTML last.
                listOf(
                    (value1 as State<String>).value,
                    (value2 as State<String>).value,
                    (value3 as State<String>).value,
                    (value4 as State<String>).value,
                    (value0 as HtmlEditorController).html,
                )
            }
        }
    }
}
