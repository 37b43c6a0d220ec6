/*
 * Fills the compose form's state holders from a stored draft when a draft id is given. The row
 * comes from a suspending database call; its fields go into the recipient, subject and body
 * holders, and the sender is matched against loaded accounts. draftLoadedState is set even when no
 * row is found.
 */
package com.calrivik.email

import androidx.compose.runtime.MutableState
import androidx.room.util.performSuspending
import com.calrivik.email.data.EmailDaoQuery
import com.calrivik.library.ui.HtmlEditorController

internal suspend fun loadDraft(
    draftId: Long?,
    viewModel: EmailViewModel,
    bodyController: HtmlEditorController,
    toState: MutableState<String>,
    ccState: MutableState<String>,
    bccState: MutableState<String>,
    showCcBccState: MutableState<Boolean>,
    subjectState: MutableState<String>,
    accountsState: MutableState<List<EmailAccount>>,
    fromAccountState: MutableState<EmailAccount?>,
    draftLoadedState: MutableState<Boolean>
) {
    if (draftId == null) return

    val draft = performSuspending(viewModel.dao.__db, true, false, EmailDaoQuery(7, draftId)) as DraftEntry?
    draft?.let {
        toState.value = it.to
        ccState.value = it.cc
        bccState.value = it.bcc
        if (it.cc.isNotBlank() || it.bcc.isNotBlank()) {
            showCcBccState.value = true
        }
        subjectState.value = it.subject
        bodyController.html = it.body
        // setVersion is incremented after each html assignment, as applySignature also does.
        bodyController.setVersion += 1
        
        // Match account by email if possible
        val account = accountsState.value.find { acc -> acc.email == it.accountEmail }
        // Without a matching email the current sender stays as it was.
        if (account != null) {
            fromAccountState.value = account
        }
    }
    
    draftLoadedState.value = true
}
