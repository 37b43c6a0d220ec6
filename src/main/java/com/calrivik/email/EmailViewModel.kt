package com.calrivik.email

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.calrivik.email.data.EmailDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// SKELETON (contract): the view-model work replaces every TODO() with the real body. Members are shared with the screens.
class EmailViewModel(val application: Application) : ViewModel() {
    val db: EmailDatabase = EmailDatabase.get(application)
    val dao = db.emailDao()
    val emailManager = EmailManager()

    val accounts: StateFlow<List<EmailAccount>> = TODO()
    /** The chosen account; null = all accounts. */
    val selectedAccountEmail: StateFlow<String?> = TODO()
    val _selectedFolderName = MutableStateFlow("INBOX")
    /** Folder names of the chosen account (empty for all accounts). */
    val folders: StateFlow<List<String>> = TODO()
    val _searchQuery = MutableStateFlow("")
    /** Messages of the chosen account and folder (INBOX of all accounts when none is chosen), newest first, without blocked senders, snoozed ones or non-matching ones. */
    val messages: StateFlow<List<EmailMessage>> = TODO()
    val selectedIds: StateFlow<Set<Long>> = TODO()
    val drafts: StateFlow<List<com.calrivik.email.DraftEntry>> = TODO()
    val outbox: StateFlow<List<OutboxEntry>> = TODO()
    val blockedSenders: StateFlow<List<BlockedSender>> = TODO()
    val isRefreshing: StateFlow<Boolean> = TODO()
    val progress: StateFlow<Float> = TODO()
    /** The last error of a sync or an action, for the screens to show; null when none. */
    val error: StateFlow<String?> = TODO()
    val summary: StateFlow<String> = TODO()
    val summaryLoading: StateFlow<Boolean> = TODO()

    /** Messages of one thread (threadId may be a message's threadId or its id as text), oldest first. */
    fun threadMessages(accountEmail: String, threadId: String): Flow<List<EmailMessage>> = TODO()
    /** The body of a message from the server: (body, isHtml, attachment names). */
    suspend fun loadBody(message: EmailMessage): Triple<String?, Boolean, List<*>> = TODO()
    /** Fills summary for the message (summaryLoading while it runs). */
    fun summarize(message: EmailMessage): Unit = TODO()

    fun markAsRead(id: Long, accountEmail: String, folderName: String, isRead: Boolean): Unit = TODO()
    fun bulkMarkAsRead(accountEmail: String, ids: List<Long>, isRead: Boolean): Unit = TODO()
    /** Deletes here and on the server and records the UID so sync does not bring it back. */
    fun delete(message: EmailMessage): Unit = TODO()
    fun deleteDraft(id: Long): Unit = TODO()
    fun setSearchQuery(query: String): Unit = TODO()
    fun selectAccount(email: String?): Unit = TODO()
    fun setAccount(account: EmailAccount?): Unit = TODO()
    fun setFolder(folder: String): Unit = TODO()
    fun refresh(context: Context): Unit = TODO()
    fun loadEmails(): Unit = TODO()
    /** "Send all": syncs every account and sends what is due in the outbox. */
    fun syncAllAccounts(context: Context): Unit = TODO()
    suspend fun saveDraft(existingId: Long?, accountEmail: String, to: String, cc: String, bcc: String, subject: String, body: String, onDraftIdChange: (Long) -> Unit): Unit = TODO()
    fun sendEmailFrom(account: EmailAccount, to: String, subject: String, body: String, cc: String?, bcc: String?, attachments: List<Any?>, replyToId: String, threadId: String, onResult: (Boolean, String) -> Unit, onError: (String?) -> Unit): Unit = TODO()
    fun scheduleSend(account: EmailAccount, to: String, subject: String, body: String, cc: String?, bcc: String?, attachments: List<Any?>, replyToId: String, threadId: String, time: Long, onResult: (Boolean, String) -> Unit): Unit = TODO()
    /** Sends one outbox entry again now. */
    fun retryOutbox(entry: OutboxEntry): Unit = TODO()
    fun toggleMessageSelection(id: Long): Unit = TODO()
    fun toggleSelection(message: EmailMessage): Unit = TODO()
    fun clearSelection(): Unit = TODO()
    suspend fun toggleStarred(message: EmailMessage): Unit = TODO()
    fun updateSignature(account: EmailAccount, signature: String, context: Context): Unit = TODO()
    fun unblockSender(sender: BlockedSender): Unit = TODO()
    /** Saves a new account (after its connection test). */
    suspend fun addAccount(account: EmailAccount): Unit = TODO()
}
