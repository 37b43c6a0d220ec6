package com.calrivik.email

import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calrivik.email.data.EmailDatabase
import com.calrivik.email.data.OutboxManager
import java.text.SimpleDateFormat
import java.util.Locale
import javax.mail.internet.MailDateFormat
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// The state every screen reads and the actions they call; the bodies of several actions are the extension functions beside it.
@OptIn(ExperimentalCoroutinesApi::class)
class EmailViewModel(val application: Application) : ViewModel() {
    val db: EmailDatabase = EmailDatabase.get(application)
    val dao = db.emailDao()
    val emailManager = EmailManager()

    val accounts: StateFlow<List<EmailAccount>> = dao.accounts().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    private val _selectedAccountEmail = MutableStateFlow<String?>(null)
    /** The chosen account; null = all accounts. */
    val selectedAccountEmail: StateFlow<String?> = _selectedAccountEmail
    val _selectedFolderName = MutableStateFlow("INBOX")
    // Folder names per account email, as the last sync fetched them.
    private val folderNames = MutableStateFlow<Map<String, List<String>>>(emptyMap())
    /** Folder names of the chosen account (empty for all accounts). */
    val folders: StateFlow<List<String>> = combine(folderNames, _selectedAccountEmail) { names, email -> names[email].orEmpty() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val _searchQuery = MutableStateFlow("")
    val blockedSenders: StateFlow<List<BlockedSender>> = dao.blockedSenders().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /** Messages of the chosen account and folder (INBOX of all accounts when none is chosen), newest first, without blocked senders, snoozed ones or non-matching ones. */
    val messages: StateFlow<List<EmailMessage>> = combine(_selectedAccountEmail, _selectedFolderName) { email, folder -> email to listFolder(email, folder) }
        .flatMapLatest { (email, folder) -> dao.messages(email, folder) }
        .combine(dao.blockedSenders()) { list, blocked -> MessagesFilter().filter(list, blocked) }
        .combine(_searchQuery) { list, query ->
            val now = System.currentTimeMillis()
            list.filter { m -> m.snoozedUntil <= now && (query.isBlank() || listOf(m.subject, m.from, m.body.orEmpty()).any { it.contains(query.trim(), true) }) }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /** Selected rows by EmailFunction's key (account|folder|id): UIDs repeat across accounts and folders. */
    private val _selectedIds = MutableStateFlow<Set<String>>(emptySet())
    val selectedIds: StateFlow<Set<String>> = _selectedIds
    val drafts: StateFlow<List<DraftEntry>> = dao.drafts().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val outbox: StateFlow<List<OutboxEntry>> = db.outboxDao().outbox().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing
    private val _progress = MutableStateFlow(0f)
    val progress: StateFlow<Float> = _progress
    private val _error = MutableStateFlow<String?>(null)
    /** The last error of a sync or an action, for the screens to show; null when none. */
    val error: StateFlow<String?> = _error
    private val _summary = MutableStateFlow("")
    val summary: StateFlow<String> = _summary
    private val _summaryLoading = MutableStateFlow(false)
    val summaryLoading: StateFlow<Boolean> = _summaryLoading

    // Overlapping syncs send the due outbox one after the other, so no entry is sent twice.
    private val outboxLock = Mutex()

    private fun listFolder(email: String?, folder: String) = if (email == null) "INBOX" else folder

    /** Messages of one thread (threadId may be a message's threadId or its id as text), oldest first. */
    fun threadMessages(accountEmail: String, threadId: String): Flow<List<EmailMessage>> = dao.threadMessages(accountEmail, threadId)
    /** The body of a message from the server: (body, isHtml, attachment names). */
    suspend fun loadBody(message: EmailMessage): Triple<String?, Boolean, List<*>> = try {
        val account = dao.getAccountByEmail(message.accountEmail) ?: throw IllegalStateException("No account ${message.accountEmail}")
        emailManager.fetchMessageBody(account.imapServer(), account.loginUser(), account.authType(), message.folderName, message.id)
    } catch (e: Exception) {
        _error.value = e.message ?: e::class.simpleName
        Triple(message.body, message.isHtml, emptyList<String>())
    }
    /** Fills summary for the message (summaryLoading while it runs). */
    fun summarize(message: EmailMessage) {
        viewModelScope.launch {
            _summaryLoading.value = true
            _summary.value = Summarizer.summarize(EmailFunction(2)(message) as String)
            _summaryLoading.value = false
        }
    }

    fun markAsRead(id: Long, accountEmail: String, folderName: String, isRead: Boolean) {
        viewModelScope.launch { markAsRead(accountEmail, folderName, id, isRead) }
    }
    fun bulkMarkAsRead(accountEmail: String, ids: List<Long>, isRead: Boolean) {
        val folder = listFolder(_selectedAccountEmail.value, _selectedFolderName.value)
        viewModelScope.launch { ids.forEach { markAsRead(accountEmail, folder, it, isRead) } }
    }
    /** Deletes here and on the server and records the UID so sync does not bring it back. */
    fun delete(message: EmailMessage) {
        viewModelScope.launch { deleteMessage(message.accountEmail, message.folderName, message.id) }
    }
    fun deleteDraft(id: Long) {
        viewModelScope.launch { dao.deleteDraft(id) }
    }
    fun setSearchQuery(query: String) { _searchQuery.value = query }
    fun selectAccount(email: String?) {
        _selectedAccountEmail.value = email
        _selectedFolderName.value = "INBOX"
        loadEmails()
    }
    fun setAccount(account: EmailAccount?) = selectAccount(account?.email)
    fun refresh(context: Context) = sync(context)
    fun loadEmails() = sync(application)
    /** "Send all": syncs every account and sends what is due in the outbox. */
    fun syncAllAccounts(context: Context) = sync(context)

    // Fetches folders and the listed folder (and INBOX) of every account, fills dateMillis, then sends the due outbox entries.
    private fun sync(context: Context) {
        viewModelScope.launch {
            _isRefreshing.value = true
            _progress.value = 0f
            val errors = mutableListOf<String>()
            val all = dao.getAccounts()
            all.forEachIndexed { i, account ->
                try {
                    val server = account.imapServer()
                    val user = account.loginUser()
                    val auth = account.authType()
                    val names = emailManager.fetchFolders(server, user, auth)
                    folderNames.update { it + (account.email to names) }
                    val wanted = if (account.email == _selectedAccountEmail.value) setOf("INBOX", _selectedFolderName.value) else setOf("INBOX")
                    for (folder in wanted) {
                        val skip = dao.deletedUids(account.email, folder).toSet()
                        dao.insertMessages(emailManager.fetchMessages(server, user, auth, folder, skip).first)
                    }
                } catch (e: Exception) {
                    errors += "${account.email}: ${e.message ?: e::class.simpleName}"
                }
                _progress.value = (i + 1f) / all.size
            }
            for (m in dao.messagesWithoutDateMillis()) {
                val millis = parseDate(m.date)
                if (millis != 0L) dao.setDateMillis(m.accountEmail, m.folderName, m.id, millis)
            }
            try {
                outboxLock.withLock { OutboxManager.sendDue(context) }
            } catch (e: Exception) {
                errors += "Outbox: ${e.message ?: e::class.simpleName}"
            }
            _error.value = errors.joinToString("\n").ifEmpty { null }
            _progress.value = 1f
            _isRefreshing.value = false
        }
    }

    // The date text as EmailManager writes it or as a mail header (RFC 822) gives it; 0 when neither reads it.
    private fun parseDate(text: String): Long =
        listOf(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US), MailDateFormat())
            .firstNotNullOfOrNull { runCatching { it.parse(text)?.time }.getOrNull() } ?: 0L

    suspend fun saveDraft(existingId: Long?, accountEmail: String, to: String, cc: String, bcc: String, subject: String, body: String, onDraftIdChange: (Long) -> Unit) =
        SaveDraftBlock(this).saveDraft(existingId, accountEmail, to, cc, bcc, subject, body, onDraftIdChange)
    fun sendEmailFrom(account: EmailAccount, to: String, subject: String, body: String, cc: String?, bcc: String?, attachments: List<Any?>, inReplyTo: String, references: String, onResult: (Boolean, String) -> Unit, onError: (String?) -> Unit) {
        viewModelScope.launch {
            com.calrivik.email.sendEmailFrom(this@EmailViewModel, account, to, subject, body, cc.orEmpty(), bcc.orEmpty(),
                attachments.filterIsInstance<Attachment>(), inReplyTo, references, onSuccess = { onResult(true, "Sent") }, onError = onError)
        }
    }
    fun scheduleSend(account: EmailAccount, to: String, subject: String, body: String, cc: String?, bcc: String?, attachments: List<Any?>, inReplyTo: String, references: String, time: Long, onResult: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            try {
                ScheduleSendBlock(this@EmailViewModel).scheduleSend(account, to, subject, body, cc.orEmpty(), bcc.orEmpty(),
                    attachments.mapNotNull { ((it as? Attachment)?.uri ?: it)?.toString() }, inReplyTo, references, time) { onResult(true, "Scheduled") }
            } catch (e: Exception) {
                onResult(false, e.message ?: e::class.simpleName ?: "Unknown error")
            }
        }
    }
    /** Sends one outbox entry again now. */
    fun retryOutbox(entry: OutboxEntry) {
        viewModelScope.launch {
            try {
                OutboxManager.send(application, entry)
            } catch (e: Exception) {
                _error.value = e.message ?: e::class.simpleName
            }
        }
    }
    fun toggleMessageSelection(message: EmailMessage) = (EmailFunction(3)(message) as String).let { key -> _selectedIds.update { if (key in it) it - key else it + key } }
    fun clearSelection() { _selectedIds.value = emptySet() }
    /** The swipe's mark-read action: toggles the read state. */
    suspend fun toggleRead(message: EmailMessage) = markAsRead(message.accountEmail, message.folderName, message.id, !message.isRead)
    fun updateSignature(account: EmailAccount, signature: String, context: Context) {
        viewModelScope.launch {
            dao.upsertAccount(account.copy(signature = signature))
            Toast.makeText(context, "Signature saved", Toast.LENGTH_SHORT).show()
        }
    }
    fun unblockSender(sender: BlockedSender) {
        viewModelScope.launch { dao.unblockSender(sender.address) }
    }
    /** Saves a new account (after its connection test). */
    suspend fun addAccount(account: EmailAccount) {
        dao.upsertAccount(account)
        loadEmails()
    }
}
