/*
 * Builds the email composer's app bar row from three controls: a button that starts an
 * activity-result launcher, an account menu, and a send button. The caller owns every MutableState
 * holder. The menu content and the send action get the same holders, so their writes show up in
 * the composer's state. menuExpanded is set to true by the menu button and to false when the menu
 * is dismissed. The menu button is enabled only when selectedAccount is set, and the send button
 * also needs isSending not to be true.
 */
package com.calrivik.email

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.calrivik.library.ui.HtmlEditorController

/**
 * App bar actions of the composer, called from a RowScope content lambda as `EmailAppBarActions(...)(this)`.
 */
internal class EmailAppBarActions(
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Any?, *>,
    private val selectedAccount: MutableState<EmailAccount?>,
    private val menuExpanded: MutableState<Boolean?>,
    private val toState: MutableState<String>,
    private val subjectState: MutableState<String>,
    private val ccState: MutableState<String>,
    private val bccState: MutableState<String>,
    private val attachmentsState: MutableState<List<Any?>>,
    private val scheduleState: MutableState<Any?>,
    private val isSending: MutableState<Boolean?>,
    private val model: EmailViewModel,
    private val controller: HtmlEditorController,
    private val inReplyTo: String,
    private val references: String,
    private val onDone: () -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: RowScope,
    ) {
        // The launcher's input type is Any?, so a fresh placeholder object is passed as the launch
        // input.
        IconButton(
            onClick = { launcher.launch(Any()) },
            content = launcherButtonContent,
        )
        // The Box wraps the menu button and the DropdownMenu together, so the menu is positioned
        // relative to that button.
        Box(contentAlignment = Alignment.TopStart) {
            // With no account selected, this button is disabled, so the menu cannot be opened
            // without an account.
            TextButton(
                onClick = { menuExpanded.value = true },
                enabled = selectedAccount.value != null,
                content = menuButtonContent,
            )
            // menuExpanded is a nullable Boolean, so null counts as closed, the same as false. The
            // menu items get the same state holders and are invoked with the DropdownMenu's
            // ColumnScope receiver.
            DropdownMenu(
                expanded = menuExpanded.value == true,
                onDismissRequest = { menuExpanded.value = false },
                content = { MenuItemsContent(
                    context,
                    selectedAccount,
                    menuExpanded,
                    toState,
                    subjectState,
                    ccState,
                    bccState,
                    attachmentsState,
                    scheduleState,
                    model,
                    controller,
                    inReplyTo,
                    references,
                    onDone,
                )(this) },
            )
        }
        // remember keeps one click handler across recompositions and rebuilds it only when a
        // listed key changes. Sending stays disabled while isSending is true or no account is selected.
        IconButton(
            onClick = remember(selectedAccount, controller, model, inReplyTo, references, context, onDone) {
                // The state holders are passed themselves, not their current values. The
                // SendEmailAction instance serves directly as the onClick function.
                SendEmailAction(
                    context,
                    selectedAccount,
                    isSending,
                    toState,
                    subjectState,
                    ccState,
                    bccState,
                    attachmentsState,
                    scheduleState,
                    model,
                    controller,
                    inReplyTo,
                    references,
                    onDone,
                )
            },
            enabled = isSending.value != true && selectedAccount.value != null,
            content = SendButtonContent(isSending),
        )
    }
}
