/*
 * Serves many unrelated jobs through one (Any?) -> Any? function chosen by kind. These are address
 * and message formatting, list keys, a regex capture, row readers for messages, drafts, blocked
 * senders, accounts and the outbox, an outbox count, and the schema migrations. Each reader
 * prepares a statement on an SQLiteConnection, resolves its column indices by name once, then
 * steps through the rows and builds one entity per row. Migrations run SQL on a
 * SupportSQLiteDatabase. Callers get an untyped result and cast it to what their kind yields, for
 * example a List<EmailMessage> for kind 15 or a Long for kind 6.
 */
package com.calrivik.email

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import javax.mail.Address

/**
 * A single function object that serves many unrelated callbacks, chosen by kind. Each branch
 * casts arg to its own type, so pairing a kind with the wrong argument throws
 * ClassCastException. Any kind outside 0 to 28, negatives included, falls to the else branch
 * and runs that migration.
 */
class EmailFunction(private val kind: Int) : (Any?) -> Any? {
    /**
     * The when is used as a statement: formatting and query branches return from inside it, while
     * the migrations finish their SQL and fall through to the last return. A failed cast, a
     * missing column or a failing statement throws out of invoke to the caller.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            // Branches 0 and 1 do the same thing; both require arg to be an Address.
            0 -> return (arg as Address).toString()
            1 -> return (arg as Address).toString()
            // Builds a three-line preview: subject, sender display name, then at most the first
            // 150 characters of the plain body. A 400-character body contributes only its first
            // 150 characters, and a null plainTextBody() leaves the third line empty.
            2 -> return (arg as EmailMessage).let { msg -> "Subject: ${msg.subject}\nFrom: ${senderDisplayName(msg.from)}\n${msg.plainTextBody()?.take(150) ?: ""}" }
            // Composite key joined with '|', e.g. account "a@x", folder "INBOX", id 42 gives
            // "a@x|INBOX|42". Branch 7 builds the identical string, so keys from either branch
            // compare equal.
            3 -> return (arg as EmailMessage).let { m -> "${m.accountEmail}|${m.folderName}|${m.id}" }
            // Outbox and draft rows (branch 6) are keyed by their Long id alone.
            4 -> return (arg as OutboxEntry).id
            // Needs a regex with at least one capturing group; without one, groupValues[1] throws
            // IndexOutOfBoundsException. The captured text is trimmed of surrounding whitespace.
            5 -> return (arg as MatchResult).groupValues[1].trim()
            // DraftsScreen uses this as its lazy-list key; the id comes back boxed as Any?, and
            // the caller unwraps it.
            6 -> return (arg as DraftEntry).id
            7 -> return (arg as EmailMessage).let { m -> "${m.accountEmail}|${m.folderName}|${m.id}" }
            // Picks rows whose dateMillis is still 0, which includes every row that existed before
            // branch 28 added that column with DEFAULT 0. At most 1000 rows come back per call,
            // and any row left at 0 is returned again on a later call. `use` closes the statement
            // even if reading a row throws.
            8 -> return (arg as SQLiteConnection).prepare("SELECT * FROM EmailMessage WHERE dateMillis = 0 LIMIT 1000").use { _stmt ->
        val _columnIndexOfAccountEmail = getColumnIndexOrThrow(_stmt, "accountEmail")
        val _columnIndexOfFolderName = getColumnIndexOrThrow(_stmt, "folderName")
        val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfServerId = getColumnIndexOrThrow(_stmt, "serverId")
        val _columnIndexOfThreadId = getColumnIndexOrThrow(_stmt, "threadId")
        val _columnIndexOfSubject = getColumnIndexOrThrow(_stmt, "subject")
        // Names such as from, to and references are SQL keywords. They work because this lookup
        // compares result column names as plain strings, and the migration CREATE statements quote
        // such names in backticks, as `to` in branch 18.
        val _columnIndexOfFrom = getColumnIndexOrThrow(_stmt, "from")
        val _columnIndexOfTo = getColumnIndexOrThrow(_stmt, "to")
        val _columnIndexOfCc = getColumnIndexOrThrow(_stmt, "cc")
        val _columnIndexOfDate = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfDateMillis = getColumnIndexOrThrow(_stmt, "dateMillis")
        // body is nullable for messages, while draft and outbox bodies are NOT NULL text.
        val _columnIndexOfBody = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfIsHtml = getColumnIndexOrThrow(_stmt, "isHtml")
        val _columnIndexOfIsRead = getColumnIndexOrThrow(_stmt, "isRead")
        val _columnIndexOfReferences = getColumnIndexOrThrow(_stmt, "references")
        val _columnIndexOfHasAttachments = getColumnIndexOrThrow(_stmt, "hasAttachments")
        // snoozedUntil, listUnsubscribe and dateMillis come from branches 24, 25 and 28; on a
        // schema missing any of them, the lookup throws before the first row.
        val _columnIndexOfSnoozedUntil = getColumnIndexOrThrow(_stmt, "snoozedUntil")
        val _columnIndexOfListUnsubscribe = getColumnIndexOrThrow(_stmt, "listUnsubscribe")
        // Starts empty, so no matching rows gives an empty list rather than null.
        val _result = mutableListOf<EmailMessage>()
        // step() moves to the next row and returns false after the last one, which ends the loop;
        // no row count is read beforehand.
        while (_stmt.step()) {
            val _item: EmailMessage
            val _tmpAccountEmail: String
            // Non-null fields are read with getText directly. Nullable columns such as serverId
            // below are checked with isNull first, so SQL NULL becomes Kotlin null.
            _tmpAccountEmail = _stmt.getText(_columnIndexOfAccountEmail)
            val _tmpFolderName: String
            // folderName is non-null text, the column kinds 15 and 16 filter on with the literal
            // 'INBOX'.
            _tmpFolderName = _stmt.getText(_columnIndexOfFolderName)
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpServerId: String?
            if (_stmt.isNull(_columnIndexOfServerId)) {
              _tmpServerId = null
            } else {
              // serverId and threadId stay null when the column is NULL, so a message can come
              // back with no server id or thread id.
              _tmpServerId = _stmt.getText(_columnIndexOfServerId)
            }
            val _tmpThreadId: String?
            if (_stmt.isNull(_columnIndexOfThreadId)) {
              _tmpThreadId = null
            } else {
              _tmpThreadId = _stmt.getText(_columnIndexOfThreadId)
            }
            val _tmpSubject: String
            // subject is non-null text, which kind 2's preview prints on its first line.
            _tmpSubject = _stmt.getText(_columnIndexOfSubject)
            val _tmpFrom: String
            // from is one text value; kind 2 builds its sender line from a message's from field
            // through senderDisplayName.
            _tmpFrom = _stmt.getText(_columnIndexOfFrom)
            val _tmpTo: String?
            if (_stmt.isNull(_columnIndexOfTo)) {
              _tmpTo = null
            } else {
              // to and cc are nullable for messages, unlike the outbox, where to is NOT NULL.
              _tmpTo = _stmt.getText(_columnIndexOfTo)
            }
            val _tmpCc: String?
            if (_stmt.isNull(_columnIndexOfCc)) {
              _tmpCc = null
            } else {
              _tmpCc = _stmt.getText(_columnIndexOfCc)
            }
            val _tmpDate: String
            // date is the stored text form, read as is; dateMillis next to it is the numeric value
            // the INBOX queries sort by.
            _tmpDate = _stmt.getText(_columnIndexOfDate)
            val _tmpDateMillis: Long
            // Every row this query returns reads 0 here, since the WHERE clause selects exactly
            // those rows.
            _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
            val _tmpBody: String?
            if (_stmt.isNull(_columnIndexOfBody)) {
              _tmpBody = null
            } else {
              // A NULL body stays null here; turning it into display text is left to the message's
              // own methods, such as plainTextBody in kind 2.
              _tmpBody = _stmt.getText(_columnIndexOfBody)
            }
            val _tmpIsHtml: Boolean
            val _tmp: Int
            // Booleans are stored as INTEGER; any non-zero value reads as true, and only 0 reads
            // as false.
            _tmp = _stmt.getLong(_columnIndexOfIsHtml).toInt()
            _tmpIsHtml = _tmp != 0
            val _tmpIsRead: Boolean
            val _tmp_1: Int
            // isRead follows the same rule, so a stored 2 would read as true.
            _tmp_1 = _stmt.getLong(_columnIndexOfIsRead).toInt()
            _tmpIsRead = _tmp_1 != 0
            val _tmpReferences: String?
            if (_stmt.isNull(_columnIndexOfReferences)) {
              _tmpReferences = null
            } else {
              _tmpReferences = _stmt.getText(_columnIndexOfReferences)
            }
            val _tmpHasAttachments: Boolean
            val _tmp_2: Int
            _tmp_2 = _stmt.getLong(_columnIndexOfHasAttachments).toInt()
            // hasAttachments is read as a flag only; this row holds no attachment data.
            _tmpHasAttachments = _tmp_2 != 0
            val _tmpSnoozedUntil: Long
            // Read without an isNull check; messages from before branch 24 read 0.
            _tmpSnoozedUntil = _stmt.getLong(_columnIndexOfSnoozedUntil)
            val _tmpListUnsubscribe: String?
            if (_stmt.isNull(_columnIndexOfListUnsubscribe)) {
              _tmpListUnsubscribe = null
            } else {
              _tmpListUnsubscribe = _stmt.getText(_columnIndexOfListUnsubscribe)
            }
            // Arguments are positional, so their order must match EmailMessage's constructor
            // parameters exactly. Reordering either side silently swaps same-typed fields.
            _item = EmailMessage(_tmpAccountEmail,_tmpFolderName,_tmpId,_tmpServerId,_tmpThreadId,_tmpSubject,_tmpFrom,_tmpTo,_tmpCc,_tmpDate,_tmpDateMillis,_tmpBody,_tmpIsHtml,_tmpIsRead,_tmpReferences,_tmpHasAttachments,_tmpSnoozedUntil,_tmpListUnsubscribe)
            // Rows are added in the order SQLite returns them; with no ORDER BY in this query,
            // that order is not defined.
            _result.add(_item)
        }
        // The list is the value of the use block, so the statement is closed before the branch
        // returns it.
        _result
    }
            // Drafts come back most recently updated first.
            9 -> return (arg as SQLiteConnection).prepare("SELECT * FROM DraftEntry ORDER BY updatedAt DESC").use { _stmt ->
        val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
        // Every DraftEntry column is NOT NULL in branch 22's table, so this reader has no isNull
        // checks at all.
        val _columnIndexOfAccountEmail = getColumnIndexOrThrow(_stmt, "accountEmail")
        val _columnIndexOfTo = getColumnIndexOrThrow(_stmt, "to")
        val _columnIndexOfCc = getColumnIndexOrThrow(_stmt, "cc")
        val _columnIndexOfBcc = getColumnIndexOrThrow(_stmt, "bcc")
        val _columnIndexOfSubject = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfBody = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfUpdatedAt = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result = mutableListOf<DraftEntry>()
        while (_stmt.step()) {
            val _item: DraftEntry
            val _tmpId: Long
            // id is the AUTOINCREMENT key; kind 6 returns it, and DeleteDraftAction passes it to
            // deleteDraft.
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpAccountEmail: String
            // The draft names its account by email text only; nothing in this reader looks the
            // account up.
            _tmpAccountEmail = _stmt.getText(_columnIndexOfAccountEmail)
            val _tmpTo: String
            // to, cc and bcc cannot be NULL under branch 22's schema, so a draft with no Cc stores
            // empty text.
            _tmpTo = _stmt.getText(_columnIndexOfTo)
            val _tmpCc: String
            _tmpCc = _stmt.getText(_columnIndexOfCc)
            val _tmpBcc: String
            _tmpBcc = _stmt.getText(_columnIndexOfBcc)
            val _tmpSubject: String
            _tmpSubject = _stmt.getText(_columnIndexOfSubject)
            val _tmpBody: String
            _tmpBody = _stmt.getText(_columnIndexOfBody)
            val _tmpUpdatedAt: Long
            // updatedAt is this query's sort key, so with drafts at 300 and 500, the 500 draft
            // comes first; equal values come back in no defined order.
            _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
            // updatedAt is passed second here, even though it is read last. This follows
            // DraftEntry's constructor order, not the column order.
            _item = DraftEntry(_tmpId,_tmpUpdatedAt,_tmpAccountEmail,_tmpTo,_tmpCc,_tmpBcc,_tmpSubject,_tmpBody)
            _result.add(_item)
        }
        _result
    }
            // Addresses are sorted ascending with SQLite's default binary collation, so uppercase
            // letters sort before lowercase.
            10 -> return (arg as SQLiteConnection).prepare("SELECT * FROM BlockedSender ORDER BY address ASC").use { _stmt ->
        val _columnIndexOfAddress = getColumnIndexOrThrow(_stmt, "address")
        // One BlockedSender per row, holding only the address text.
        val _result = mutableListOf<BlockedSender>()
        while (_stmt.step()) {
            val _item: BlockedSender
            val _tmpAddress: String
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
            // address is the primary key, so no two entries in this list are equal under the same
            // case-sensitive comparison that sorted them.
            _item = BlockedSender(_tmpAddress)
            _result.add(_item)
        }
        _result
    }
            // No ORDER BY, so the order of accounts is not defined and may vary between calls.
            11 -> return (arg as SQLiteConnection).prepare("SELECT * FROM EmailAccount").use { _stmt ->
        val _columnIndexOfEmail = getColumnIndexOrThrow(_stmt, "email")
        // Beyond the base columns, username needs branch 19, signature needs branch 20, and the
        // server, auth and password columns need the else-branch migration; a schema without them
        // fails at these lookups.
        val _columnIndexOfAccessToken = getColumnIndexOrThrow(_stmt, "accessToken")
        val _columnIndexOfRefreshToken = getColumnIndexOrThrow(_stmt, "refreshToken")
        val _columnIndexOfExpiresAt = getColumnIndexOrThrow(_stmt, "expiresAt")
        val _columnIndexOfProvider = getColumnIndexOrThrow(_stmt, "provider")
        val _columnIndexOfImapHost = getColumnIndexOrThrow(_stmt, "imapHost")
        val _columnIndexOfImapPort = getColumnIndexOrThrow(_stmt, "imapPort")
        val _columnIndexOfImapUseSsl = getColumnIndexOrThrow(_stmt, "imapUseSsl")
        val _columnIndexOfSmtpHost = getColumnIndexOrThrow(_stmt, "smtpHost")
        val _columnIndexOfSmtpPort = getColumnIndexOrThrow(_stmt, "smtpPort")
        val _columnIndexOfSmtpUseSsl = getColumnIndexOrThrow(_stmt, "smtpUseSsl")
        val _columnIndexOfUsername = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfAuthType = getColumnIndexOrThrow(_stmt, "authType")
        val _columnIndexOfPasswordEncrypted = getColumnIndexOrThrow(_stmt, "passwordEncrypted")
        val _columnIndexOfPasswordIv = getColumnIndexOrThrow(_stmt, "passwordIv")
        val _columnIndexOfSignature = getColumnIndexOrThrow(_stmt, "signature")
        val _result = mutableListOf<EmailAccount>()
        while (_stmt.step()) {
            val _item: EmailAccount
            val _tmpEmail: String
            // email is the field ComposerScreen matches against the selected account when it picks
            // a sender.
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
            val _tmpAccessToken: String
            _tmpAccessToken = _stmt.getText(_columnIndexOfAccessToken)
            val _tmpRefreshToken: String?
            if (_stmt.isNull(_columnIndexOfRefreshToken)) {
              _tmpRefreshToken = null
            } else {
              _tmpRefreshToken = _stmt.getText(_columnIndexOfRefreshToken)
            }
            val _tmpExpiresAt: Long
            // expiresAt is copied as a raw Long with no conversion.
            _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt)
            val _tmpProvider: String
            // provider, the hosts, username and authType are non-null text. Accounts older than
            // these columns read the migration defaults, and their username is a copy of email
            // from branch 19.
            _tmpProvider = _stmt.getText(_columnIndexOfProvider)
            val _tmpImapHost: String
            _tmpImapHost = _stmt.getText(_columnIndexOfImapHost)
            val _tmpImapPort: Int
            // Ports are stored as INTEGER and narrowed to Int. toInt keeps only the low 32 bits of
            // a value outside the Int range.
            _tmpImapPort = _stmt.getLong(_columnIndexOfImapPort).toInt()
            val _tmpImapUseSsl: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfImapUseSsl).toInt()
            // Same non-zero-is-true rule as the message flags, so the migration default 1 for both
            // SSL columns reads as true.
            _tmpImapUseSsl = _tmp != 0
            val _tmpSmtpHost: String
            _tmpSmtpHost = _stmt.getText(_columnIndexOfSmtpHost)
            val _tmpSmtpPort: Int
            // smtpPort is narrowed the same way as imapPort.
            _tmpSmtpPort = _stmt.getLong(_columnIndexOfSmtpPort).toInt()
            val _tmpSmtpUseSsl: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfSmtpUseSsl).toInt()
            _tmpSmtpUseSsl = _tmp_1 != 0
            val _tmpUsername: String
            _tmpUsername = _stmt.getText(_columnIndexOfUsername)
            val _tmpAuthType: String
            // authType is passed through as text; this reader gives no meaning to its value.
            _tmpAuthType = _stmt.getText(_columnIndexOfAuthType)
            // Password blob and IV are nullable. Rows that existed when the else-branch migration
            // added these columns hold NULL in both.
            val _tmpPasswordEncrypted: ByteArray?
            if (_stmt.isNull(_columnIndexOfPasswordEncrypted)) {
              _tmpPasswordEncrypted = null
            } else {
              // getBlob returns the stored bytes. The encrypted password and its IV are read
              // independently, and nothing here decrypts them or checks that both are set.
              _tmpPasswordEncrypted = _stmt.getBlob(_columnIndexOfPasswordEncrypted)
            }
            val _tmpPasswordIv: ByteArray?
            if (_stmt.isNull(_columnIndexOfPasswordIv)) {
              _tmpPasswordIv = null
            } else {
              _tmpPasswordIv = _stmt.getBlob(_columnIndexOfPasswordIv)
            }
            // signature is read as non-null. Branch 20 gives existing rows an empty string rather
            // than NULL, which keeps this read valid.
            val _tmpSignature: String
            _tmpSignature = _stmt.getText(_columnIndexOfSignature)
            // Sixteen positional arguments in EmailAccount's order; the two Int ports, the two
            // Boolean SSL flags and the many Strings would swap silently if either side were
            // reordered.
            _item = EmailAccount(_tmpEmail,_tmpAccessToken,_tmpRefreshToken,_tmpExpiresAt,_tmpProvider,_tmpImapHost,_tmpImapPort,_tmpImapUseSsl,_tmpSmtpHost,_tmpSmtpPort,_tmpSmtpUseSsl,_tmpUsername,_tmpAuthType,_tmpPasswordEncrypted,_tmpPasswordIv,_tmpSignature)
            _result.add(_item)
        }
        _result
    }
            // Outbox entries are returned oldest first by createdAt. Branch 13 runs the same query
            // and mapping.
            12 -> return (arg as SQLiteConnection).prepare("SELECT * FROM OutboxEntry ORDER BY createdAt ASC").use { _stmt ->
        val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAccountEmail = getColumnIndexOrThrow(_stmt, "accountEmail")
        val _columnIndexOfTo = getColumnIndexOrThrow(_stmt, "to")
        val _columnIndexOfCc = getColumnIndexOrThrow(_stmt, "cc")
        val _columnIndexOfBcc = getColumnIndexOrThrow(_stmt, "bcc")
        val _columnIndexOfSubject = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfBody = getColumnIndexOrThrow(_stmt, "body")
        // attachmentLocalPaths is one text column; its text goes to OutboxEntry unparsed, with
        // '[]' for rows that took branch 18's default.
        val _columnIndexOfAttachmentLocalPaths = getColumnIndexOrThrow(_stmt, "attachmentLocalPaths")
        val _columnIndexOfInReplyTo = getColumnIndexOrThrow(_stmt, "inReplyTo")
        val _columnIndexOfReferences = getColumnIndexOrThrow(_stmt, "references")
        val _columnIndexOfCreatedAt = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastError = getColumnIndexOrThrow(_stmt, "lastError")
        val _columnIndexOfAttemptCount = getColumnIndexOrThrow(_stmt, "attemptCount")
        val _columnIndexOfLastAttemptAt = getColumnIndexOrThrow(_stmt, "lastAttemptAt")
        // bcc, scheduledAt and isHtml come from branches 21, 23 and 26, after branch 18 created
        // the table; on a schema missing any of them, the lookup throws before the first row.
        val _columnIndexOfScheduledAt = getColumnIndexOrThrow(_stmt, "scheduledAt")
        val _columnIndexOfIsHtml = getColumnIndexOrThrow(_stmt, "isHtml")
        val _result = mutableListOf<OutboxEntry>()
        while (_stmt.step()) {
            val _item: OutboxEntry
            val _tmpId: Long
            // id is the AUTOINCREMENT key, the value kind 4 returns.
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpAccountEmail: String
            _tmpAccountEmail = _stmt.getText(_columnIndexOfAccountEmail)
            val _tmpTo: String
            // to is NOT NULL in branch 18's table and is read directly.
            _tmpTo = _stmt.getText(_columnIndexOfTo)
            // cc and bcc are nullable for outbox rows, unlike DraftEntry, where both are NOT NULL.
            val _tmpCc: String?
            if (_stmt.isNull(_columnIndexOfCc)) {
              _tmpCc = null
            } else {
              _tmpCc = _stmt.getText(_columnIndexOfCc)
            }
            val _tmpBcc: String?
            if (_stmt.isNull(_columnIndexOfBcc)) {
              _tmpBcc = null
            } else {
              _tmpBcc = _stmt.getText(_columnIndexOfBcc)
            }
            val _tmpSubject: String
            _tmpSubject = _stmt.getText(_columnIndexOfSubject)
            val _tmpBody: String
            _tmpBody = _stmt.getText(_columnIndexOfBody)
            val _tmpAttachmentLocalPaths: String
            // attachmentLocalPaths is non-null. Branch 18 defaults it to '[]', so rows inserted
            // without a value still read back as text.
            _tmpAttachmentLocalPaths = _stmt.getText(_columnIndexOfAttachmentLocalPaths)
            val _tmpInReplyTo: String?
            if (_stmt.isNull(_columnIndexOfInReplyTo)) {
              _tmpInReplyTo = null
            } else {
              // inReplyTo and references are nullable, so an outbox entry can carry null in both.
              _tmpInReplyTo = _stmt.getText(_columnIndexOfInReplyTo)
            }
            val _tmpReferences: String?
            if (_stmt.isNull(_columnIndexOfReferences)) {
              _tmpReferences = null
            } else {
              _tmpReferences = _stmt.getText(_columnIndexOfReferences)
            }
            val _tmpCreatedAt: Long
            // createdAt is the ascending sort key, so the first element is the oldest; rows stored
            // without it took branch 18's default 0 and sort ahead of every dated entry.
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
            val _tmpLastError: String?
            if (_stmt.isNull(_columnIndexOfLastError)) {
              _tmpLastError = null
            } else {
              // lastError is nullable with no default, so rows stored without it read null.
              _tmpLastError = _stmt.getText(_columnIndexOfLastError)
            }
            val _tmpAttemptCount: Int
            // attemptCount is narrowed to Int and starts at 0 under branch 18's default.
            _tmpAttemptCount = _stmt.getLong(_columnIndexOfAttemptCount).toInt()
            val _tmpLastAttemptAt: Long
            // lastAttemptAt likewise reads 0 for rows stored without it.
            _tmpLastAttemptAt = _stmt.getLong(_columnIndexOfLastAttemptAt)
            val _tmpScheduledAt: Long
            // scheduledAt is 0 for rows that existed before branch 23 added the column.
            _tmpScheduledAt = _stmt.getLong(_columnIndexOfScheduledAt)
            val _tmpIsHtml: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfIsHtml).toInt()
            _tmpIsHtml = _tmp != 0
            // Positional, like the EmailMessage constructor above. The argument order must track
            // OutboxEntry's parameters.
            _item = OutboxEntry(_tmpId,_tmpAccountEmail,_tmpTo,_tmpCc,_tmpBcc,_tmpSubject,_tmpBody,_tmpAttachmentLocalPaths,_tmpInReplyTo,_tmpReferences,_tmpCreatedAt,_tmpLastError,_tmpAttemptCount,_tmpLastAttemptAt,_tmpScheduledAt,_tmpIsHtml)
            _result.add(_item)
        }
        _result
    }
            // Kind 13 repeats kind 12's query and mapping line for line; the two give equal lists
            // for the same table only while every edit is made to both.
            13 -> return (arg as SQLiteConnection).prepare("SELECT * FROM OutboxEntry ORDER BY createdAt ASC").use { _stmt ->
        val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAccountEmail = getColumnIndexOrThrow(_stmt, "accountEmail")
        val _columnIndexOfTo = getColumnIndexOrThrow(_stmt, "to")
        val _columnIndexOfCc = getColumnIndexOrThrow(_stmt, "cc")
        val _columnIndexOfBcc = getColumnIndexOrThrow(_stmt, "bcc")
        val _columnIndexOfSubject = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfBody = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfAttachmentLocalPaths = getColumnIndexOrThrow(_stmt, "attachmentLocalPaths")
        val _columnIndexOfInReplyTo = getColumnIndexOrThrow(_stmt, "inReplyTo")
        val _columnIndexOfReferences = getColumnIndexOrThrow(_stmt, "references")
        val _columnIndexOfCreatedAt = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastError = getColumnIndexOrThrow(_stmt, "lastError")
        val _columnIndexOfAttemptCount = getColumnIndexOrThrow(_stmt, "attemptCount")
        val _columnIndexOfLastAttemptAt = getColumnIndexOrThrow(_stmt, "lastAttemptAt")
        val _columnIndexOfScheduledAt = getColumnIndexOrThrow(_stmt, "scheduledAt")
        val _columnIndexOfIsHtml = getColumnIndexOrThrow(_stmt, "isHtml")
        val _result = mutableListOf<OutboxEntry>()
        while (_stmt.step()) {
            val _item: OutboxEntry
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpAccountEmail: String
            _tmpAccountEmail = _stmt.getText(_columnIndexOfAccountEmail)
            val _tmpTo: String
            _tmpTo = _stmt.getText(_columnIndexOfTo)
            val _tmpCc: String?
            if (_stmt.isNull(_columnIndexOfCc)) {
              _tmpCc = null
            } else {
              _tmpCc = _stmt.getText(_columnIndexOfCc)
            }
            val _tmpBcc: String?
            if (_stmt.isNull(_columnIndexOfBcc)) {
              _tmpBcc = null
            } else {
              _tmpBcc = _stmt.getText(_columnIndexOfBcc)
            }
            val _tmpSubject: String
            _tmpSubject = _stmt.getText(_columnIndexOfSubject)
            val _tmpBody: String
            _tmpBody = _stmt.getText(_columnIndexOfBody)
            val _tmpAttachmentLocalPaths: String
            _tmpAttachmentLocalPaths = _stmt.getText(_columnIndexOfAttachmentLocalPaths)
            val _tmpInReplyTo: String?
            if (_stmt.isNull(_columnIndexOfInReplyTo)) {
              _tmpInReplyTo = null
            } else {
              _tmpInReplyTo = _stmt.getText(_columnIndexOfInReplyTo)
            }
            val _tmpReferences: String?
            if (_stmt.isNull(_columnIndexOfReferences)) {
              _tmpReferences = null
            } else {
              _tmpReferences = _stmt.getText(_columnIndexOfReferences)
            }
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
            val _tmpLastError: String?
            if (_stmt.isNull(_columnIndexOfLastError)) {
              _tmpLastError = null
            } else {
              _tmpLastError = _stmt.getText(_columnIndexOfLastError)
            }
            val _tmpAttemptCount: Int
            _tmpAttemptCount = _stmt.getLong(_columnIndexOfAttemptCount).toInt()
            val _tmpLastAttemptAt: Long
            _tmpLastAttemptAt = _stmt.getLong(_columnIndexOfLastAttemptAt)
            val _tmpScheduledAt: Long
            _tmpScheduledAt = _stmt.getLong(_columnIndexOfScheduledAt)
            val _tmpIsHtml: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfIsHtml).toInt()
            _tmpIsHtml = _tmp != 0
            // Same positional order as kind 12's OutboxEntry call.
            _item = OutboxEntry(_tmpId,_tmpAccountEmail,_tmpTo,_tmpCc,_tmpBcc,_tmpSubject,_tmpBody,_tmpAttachmentLocalPaths,_tmpInReplyTo,_tmpReferences,_tmpCreatedAt,_tmpLastError,_tmpAttemptCount,_tmpLastAttemptAt,_tmpScheduledAt,_tmpIsHtml)
            _result.add(_item)
        }
        _result
    }
            // COUNT(*) always yields exactly one row, 0 on an empty table, so the else arm is not
            // expected to run.
            14 -> return (arg as SQLiteConnection).prepare("SELECT COUNT(*) FROM OutboxEntry").use { _stmt ->
        if (_stmt.step()) {
          // Column 0 is the count, narrowed to Int: an empty outbox gives 0, and one with three
          // entries gives 3.
          _stmt.getLong(0).toInt()
        } else {
          0
        }
    }
            // INBOX messages across all accounts, newest first, with id DESC breaking ties between
            // equal dateMillis values. Rows whose dateMillis is still 0 sort last. Branch 16 is
            // the same query with a limit of 30.
            15 -> return (arg as SQLiteConnection).prepare("SELECT * FROM EmailMessage WHERE folderName = 'INBOX' ORDER BY dateMillis DESC, id DESC LIMIT 10").use { _stmt ->
        val _columnIndexOfAccountEmail = getColumnIndexOrThrow(_stmt, "accountEmail")
        // The column set and reads match kind 8; only the WHERE, ORDER BY and LIMIT differ.
        val _columnIndexOfFolderName = getColumnIndexOrThrow(_stmt, "folderName")
        val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfServerId = getColumnIndexOrThrow(_stmt, "serverId")
        val _columnIndexOfThreadId = getColumnIndexOrThrow(_stmt, "threadId")
        val _columnIndexOfSubject = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfFrom = getColumnIndexOrThrow(_stmt, "from")
        val _columnIndexOfTo = getColumnIndexOrThrow(_stmt, "to")
        val _columnIndexOfCc = getColumnIndexOrThrow(_stmt, "cc")
        val _columnIndexOfDate = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfDateMillis = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfBody = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfIsHtml = getColumnIndexOrThrow(_stmt, "isHtml")
        val _columnIndexOfIsRead = getColumnIndexOrThrow(_stmt, "isRead")
        val _columnIndexOfReferences = getColumnIndexOrThrow(_stmt, "references")
        val _columnIndexOfHasAttachments = getColumnIndexOrThrow(_stmt, "hasAttachments")
        val _columnIndexOfSnoozedUntil = getColumnIndexOrThrow(_stmt, "snoozedUntil")
        val _columnIndexOfListUnsubscribe = getColumnIndexOrThrow(_stmt, "listUnsubscribe")
        // Holds at most 10 messages because of the LIMIT, and fewer when INBOX has fewer rows.
        val _result = mutableListOf<EmailMessage>()
        while (_stmt.step()) {
            val _item: EmailMessage
            val _tmpAccountEmail: String
            _tmpAccountEmail = _stmt.getText(_columnIndexOfAccountEmail)
            val _tmpFolderName: String
            // folderName is INBOX on every row here, since the WHERE clause matches only that
            // folder.
            _tmpFolderName = _stmt.getText(_columnIndexOfFolderName)
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpServerId: String?
            if (_stmt.isNull(_columnIndexOfServerId)) {
              _tmpServerId = null
            } else {
              _tmpServerId = _stmt.getText(_columnIndexOfServerId)
            }
            val _tmpThreadId: String?
            if (_stmt.isNull(_columnIndexOfThreadId)) {
              _tmpThreadId = null
            } else {
              _tmpThreadId = _stmt.getText(_columnIndexOfThreadId)
            }
            val _tmpSubject: String
            _tmpSubject = _stmt.getText(_columnIndexOfSubject)
            val _tmpFrom: String
            _tmpFrom = _stmt.getText(_columnIndexOfFrom)
            val _tmpTo: String?
            if (_stmt.isNull(_columnIndexOfTo)) {
              _tmpTo = null
            } else {
              _tmpTo = _stmt.getText(_columnIndexOfTo)
            }
            val _tmpCc: String?
            if (_stmt.isNull(_columnIndexOfCc)) {
              _tmpCc = null
            } else {
              _tmpCc = _stmt.getText(_columnIndexOfCc)
            }
            val _tmpDate: String
            _tmpDate = _stmt.getText(_columnIndexOfDate)
            val _tmpDateMillis: Long
            // dateMillis is the first sort key and id the second. With dateMillis 500 on ids 4 and
            // 9 and 700 on id 2, the list order is 2, 9, 4.
            _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
            val _tmpBody: String?
            if (_stmt.isNull(_columnIndexOfBody)) {
              _tmpBody = null
            } else {
              _tmpBody = _stmt.getText(_columnIndexOfBody)
            }
            val _tmpIsHtml: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfIsHtml).toInt()
            _tmpIsHtml = _tmp != 0
            val _tmpIsRead: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfIsRead).toInt()
            _tmpIsRead = _tmp_1 != 0
            val _tmpReferences: String?
            if (_stmt.isNull(_columnIndexOfReferences)) {
              _tmpReferences = null
            } else {
              _tmpReferences = _stmt.getText(_columnIndexOfReferences)
            }
            val _tmpHasAttachments: Boolean
            val _tmp_2: Int
            _tmp_2 = _stmt.getLong(_columnIndexOfHasAttachments).toInt()
            _tmpHasAttachments = _tmp_2 != 0
            val _tmpSnoozedUntil: Long
            // snoozedUntil is returned as stored; this query does not leave snoozed messages out
            // of INBOX.
            _tmpSnoozedUntil = _stmt.getLong(_columnIndexOfSnoozedUntil)
            val _tmpListUnsubscribe: String?
            if (_stmt.isNull(_columnIndexOfListUnsubscribe)) {
              _tmpListUnsubscribe = null
            } else {
              _tmpListUnsubscribe = _stmt.getText(_columnIndexOfListUnsubscribe)
            }
            _item = EmailMessage(_tmpAccountEmail,_tmpFolderName,_tmpId,_tmpServerId,_tmpThreadId,_tmpSubject,_tmpFrom,_tmpTo,_tmpCc,_tmpDate,_tmpDateMillis,_tmpBody,_tmpIsHtml,_tmpIsRead,_tmpReferences,_tmpHasAttachments,_tmpSnoozedUntil,_tmpListUnsubscribe)
            _result.add(_item)
        }
        _result
    }
            // Differs from kind 15 only in LIMIT 30: with 12 INBOX rows, kind 15 returns the
            // newest 10 and this returns all 12 in the same order.
            16 -> return (arg as SQLiteConnection).prepare("SELECT * FROM EmailMessage WHERE folderName = 'INBOX' ORDER BY dateMillis DESC, id DESC LIMIT 30").use { _stmt ->
        val _columnIndexOfAccountEmail = getColumnIndexOrThrow(_stmt, "accountEmail")
        val _columnIndexOfFolderName = getColumnIndexOrThrow(_stmt, "folderName")
        val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfServerId = getColumnIndexOrThrow(_stmt, "serverId")
        val _columnIndexOfThreadId = getColumnIndexOrThrow(_stmt, "threadId")
        val _columnIndexOfSubject = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfFrom = getColumnIndexOrThrow(_stmt, "from")
        val _columnIndexOfTo = getColumnIndexOrThrow(_stmt, "to")
        val _columnIndexOfCc = getColumnIndexOrThrow(_stmt, "cc")
        val _columnIndexOfDate = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfDateMillis = getColumnIndexOrThrow(_stmt, "dateMillis")
        val _columnIndexOfBody = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfIsHtml = getColumnIndexOrThrow(_stmt, "isHtml")
        val _columnIndexOfIsRead = getColumnIndexOrThrow(_stmt, "isRead")
        val _columnIndexOfReferences = getColumnIndexOrThrow(_stmt, "references")
        val _columnIndexOfHasAttachments = getColumnIndexOrThrow(_stmt, "hasAttachments")
        val _columnIndexOfSnoozedUntil = getColumnIndexOrThrow(_stmt, "snoozedUntil")
        val _columnIndexOfListUnsubscribe = getColumnIndexOrThrow(_stmt, "listUnsubscribe")
        // Holds at most 30 messages.
        val _result = mutableListOf<EmailMessage>()
        while (_stmt.step()) {
            val _item: EmailMessage
            val _tmpAccountEmail: String
            _tmpAccountEmail = _stmt.getText(_columnIndexOfAccountEmail)
            val _tmpFolderName: String
            // As in kind 15, every row here has folderName INBOX.
            _tmpFolderName = _stmt.getText(_columnIndexOfFolderName)
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpServerId: String?
            if (_stmt.isNull(_columnIndexOfServerId)) {
              _tmpServerId = null
            } else {
              _tmpServerId = _stmt.getText(_columnIndexOfServerId)
            }
            val _tmpThreadId: String?
            if (_stmt.isNull(_columnIndexOfThreadId)) {
              _tmpThreadId = null
            } else {
              _tmpThreadId = _stmt.getText(_columnIndexOfThreadId)
            }
            val _tmpSubject: String
            _tmpSubject = _stmt.getText(_columnIndexOfSubject)
            val _tmpFrom: String
            _tmpFrom = _stmt.getText(_columnIndexOfFrom)
            val _tmpTo: String?
            if (_stmt.isNull(_columnIndexOfTo)) {
              _tmpTo = null
            } else {
              _tmpTo = _stmt.getText(_columnIndexOfTo)
            }
            val _tmpCc: String?
            if (_stmt.isNull(_columnIndexOfCc)) {
              _tmpCc = null
            } else {
              _tmpCc = _stmt.getText(_columnIndexOfCc)
            }
            val _tmpDate: String
            _tmpDate = _stmt.getText(_columnIndexOfDate)
            val _tmpDateMillis: Long
            _tmpDateMillis = _stmt.getLong(_columnIndexOfDateMillis)
            val _tmpBody: String?
            if (_stmt.isNull(_columnIndexOfBody)) {
              _tmpBody = null
            } else {
              _tmpBody = _stmt.getText(_columnIndexOfBody)
            }
            val _tmpIsHtml: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfIsHtml).toInt()
            _tmpIsHtml = _tmp != 0
            val _tmpIsRead: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfIsRead).toInt()
            _tmpIsRead = _tmp_1 != 0
            val _tmpReferences: String?
            if (_stmt.isNull(_columnIndexOfReferences)) {
              _tmpReferences = null
            } else {
              _tmpReferences = _stmt.getText(_columnIndexOfReferences)
            }
            val _tmpHasAttachments: Boolean
            val _tmp_2: Int
            _tmp_2 = _stmt.getLong(_columnIndexOfHasAttachments).toInt()
            _tmpHasAttachments = _tmp_2 != 0
            val _tmpSnoozedUntil: Long
            // As in kind 15, snoozed messages are not filtered out by this query.
            _tmpSnoozedUntil = _stmt.getLong(_columnIndexOfSnoozedUntil)
            val _tmpListUnsubscribe: String?
            if (_stmt.isNull(_columnIndexOfListUnsubscribe)) {
              _tmpListUnsubscribe = null
            } else {
              _tmpListUnsubscribe = _stmt.getText(_columnIndexOfListUnsubscribe)
            }
            // Same EmailMessage argument order as kinds 8 and 15.
            _item = EmailMessage(_tmpAccountEmail,_tmpFolderName,_tmpId,_tmpServerId,_tmpThreadId,_tmpSubject,_tmpFrom,_tmpTo,_tmpCc,_tmpDate,_tmpDateMillis,_tmpBody,_tmpIsHtml,_tmpIsRead,_tmpReferences,_tmpHasAttachments,_tmpSnoozedUntil,_tmpListUnsubscribe)
            _result.add(_item)
        }
        _result
    }
            // Same query and mapping as branch 11.
            17 -> return (arg as SQLiteConnection).prepare("SELECT * FROM EmailAccount").use { _stmt ->
        val _columnIndexOfEmail = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfAccessToken = getColumnIndexOrThrow(_stmt, "accessToken")
        val _columnIndexOfRefreshToken = getColumnIndexOrThrow(_stmt, "refreshToken")
        val _columnIndexOfExpiresAt = getColumnIndexOrThrow(_stmt, "expiresAt")
        val _columnIndexOfProvider = getColumnIndexOrThrow(_stmt, "provider")
        val _columnIndexOfImapHost = getColumnIndexOrThrow(_stmt, "imapHost")
        val _columnIndexOfImapPort = getColumnIndexOrThrow(_stmt, "imapPort")
        val _columnIndexOfImapUseSsl = getColumnIndexOrThrow(_stmt, "imapUseSsl")
        val _columnIndexOfSmtpHost = getColumnIndexOrThrow(_stmt, "smtpHost")
        val _columnIndexOfSmtpPort = getColumnIndexOrThrow(_stmt, "smtpPort")
        val _columnIndexOfSmtpUseSsl = getColumnIndexOrThrow(_stmt, "smtpUseSsl")
        val _columnIndexOfUsername = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfAuthType = getColumnIndexOrThrow(_stmt, "authType")
        val _columnIndexOfPasswordEncrypted = getColumnIndexOrThrow(_stmt, "passwordEncrypted")
        val _columnIndexOfPasswordIv = getColumnIndexOrThrow(_stmt, "passwordIv")
        val _columnIndexOfSignature = getColumnIndexOrThrow(_stmt, "signature")
        val _result = mutableListOf<EmailAccount>()
        while (_stmt.step()) {
            val _item: EmailAccount
            val _tmpEmail: String
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
            val _tmpAccessToken: String
            _tmpAccessToken = _stmt.getText(_columnIndexOfAccessToken)
            val _tmpRefreshToken: String?
            if (_stmt.isNull(_columnIndexOfRefreshToken)) {
              _tmpRefreshToken = null
            } else {
              _tmpRefreshToken = _stmt.getText(_columnIndexOfRefreshToken)
            }
            val _tmpExpiresAt: Long
            _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt)
            val _tmpProvider: String
            _tmpProvider = _stmt.getText(_columnIndexOfProvider)
            val _tmpImapHost: String
            _tmpImapHost = _stmt.getText(_columnIndexOfImapHost)
            val _tmpImapPort: Int
            _tmpImapPort = _stmt.getLong(_columnIndexOfImapPort).toInt()
            val _tmpImapUseSsl: Boolean
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfImapUseSsl).toInt()
            _tmpImapUseSsl = _tmp != 0
            val _tmpSmtpHost: String
            _tmpSmtpHost = _stmt.getText(_columnIndexOfSmtpHost)
            val _tmpSmtpPort: Int
            _tmpSmtpPort = _stmt.getLong(_columnIndexOfSmtpPort).toInt()
            val _tmpSmtpUseSsl: Boolean
            val _tmp_1: Int
            _tmp_1 = _stmt.getLong(_columnIndexOfSmtpUseSsl).toInt()
            _tmpSmtpUseSsl = _tmp_1 != 0
            val _tmpUsername: String
            _tmpUsername = _stmt.getText(_columnIndexOfUsername)
            val _tmpAuthType: String
            _tmpAuthType = _stmt.getText(_columnIndexOfAuthType)
            val _tmpPasswordEncrypted: ByteArray?
            if (_stmt.isNull(_columnIndexOfPasswordEncrypted)) {
              _tmpPasswordEncrypted = null
            } else {
              _tmpPasswordEncrypted = _stmt.getBlob(_columnIndexOfPasswordEncrypted)
            }
            val _tmpPasswordIv: ByteArray?
            if (_stmt.isNull(_columnIndexOfPasswordIv)) {
              _tmpPasswordIv = null
            } else {
              _tmpPasswordIv = _stmt.getBlob(_columnIndexOfPasswordIv)
            }
            val _tmpSignature: String
            _tmpSignature = _stmt.getText(_columnIndexOfSignature)
            // Positional order matches kind 11's EmailAccount call.
            _item = EmailAccount(_tmpEmail,_tmpAccessToken,_tmpRefreshToken,_tmpExpiresAt,_tmpProvider,_tmpImapHost,_tmpImapPort,_tmpImapUseSsl,_tmpSmtpHost,_tmpSmtpPort,_tmpSmtpUseSsl,_tmpUsername,_tmpAuthType,_tmpPasswordEncrypted,_tmpPasswordIv,_tmpSignature)
            _result.add(_item)
        }
        _result
    }
            // Branches 18 to 28 and else are schema migrations. Each takes a SupportSQLiteDatabase
            // and returns Unit.
            18 -> {
                val db = arg as SupportSQLiteDatabase
                // IF NOT EXISTS makes this a no-op when the table already exists. The table
                // created here lacks bcc, scheduledAt and isHtml; branches 21, 23 and 26 add those
                // later, and their ALTERs fail unless this table exists first.
                db.execSQL("""
            CREATE TABLE IF NOT EXISTS `OutboxEntry` (
                `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                `accountEmail` TEXT NOT NULL,
                `to` TEXT NOT NULL,
                `cc` TEXT,
                `subject` TEXT NOT NULL,
                `body` TEXT NOT NULL,
                `attachmentLocalPaths` TEXT NOT NULL DEFAULT '[]',
                `inReplyTo` TEXT,
                `references` TEXT,
                `createdAt` INTEGER NOT NULL DEFAULT 0,
                `lastError` TEXT,
                `attemptCount` INTEGER NOT NULL DEFAULT 0,
                `lastAttemptAt` INTEGER NOT NULL DEFAULT 0
            )
        """.trimIndent())
            }
            19 -> {
                val db = arg as SupportSQLiteDatabase
                // Backfill the new username column with each account's email
                db.execSQL("ALTER TABLE EmailAccount ADD COLUMN username TEXT NOT NULL DEFAULT ''")
                // Runs after the ALTER, since the column must exist first. The '' default only
                // satisfies NOT NULL until this copies email over it, so an account "a@x" ends
                // with username "a@x".
                db.execSQL("UPDATE EmailAccount SET username = email")
            }
            20 -> {
                val db = arg as SupportSQLiteDatabase
                // The empty default fills existing rows and satisfies the NOT NULL constraint that
                // SQLite requires a default for.
                db.execSQL("ALTER TABLE EmailAccount ADD COLUMN signature TEXT NOT NULL DEFAULT ''")
            }
            21 -> {
                val db = arg as SupportSQLiteDatabase
                // bcc is nullable here, which matches the nullable read in the outbox mappers
                // above.
                db.execSQL("ALTER TABLE OutboxEntry ADD COLUMN bcc TEXT")
            }
            22 -> {
                // IF NOT EXISTS leaves an existing DraftEntry table as it is, whatever its
                // columns. Unlike the outbox, whose cc and bcc are nullable, a draft's to, cc and
                // bcc are all NOT NULL here.
                val db = arg as SupportSQLiteDatabase
                // updatedAt has no default, so every insert into DraftEntry must supply it.
                db.execSQL("""
            CREATE TABLE IF NOT EXISTS `DraftEntry` (
                `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                `accountEmail` TEXT NOT NULL,
                `to` TEXT NOT NULL,
                `cc` TEXT NOT NULL,
                `bcc` TEXT NOT NULL,
                `subject` TEXT NOT NULL,
                `body` TEXT NOT NULL,
                `updatedAt` INTEGER NOT NULL
            )
        """.trimIndent())
            }
            23 -> {
                // After this, the outbox readers in kinds 12 and 13 can resolve scheduledAt.
                val db = arg as SupportSQLiteDatabase
                // Existing outbox rows get scheduledAt 0.
                db.execSQL("ALTER TABLE OutboxEntry ADD COLUMN scheduledAt INTEGER NOT NULL DEFAULT 0")
            }
            24 -> {
                // The message readers read this column without an isNull check, which the NOT NULL
                // default allows.
                val db = arg as SupportSQLiteDatabase
                // Existing messages get snoozedUntil 0.
                db.execSQL("ALTER TABLE EmailMessage ADD COLUMN snoozedUntil INTEGER NOT NULL DEFAULT 0")
            }
            25 -> {
                // The ALTER runs first; if it throws, for example because listUnsubscribe already
                // exists, the BlockedSender statement below is not reached in that run.
                val db = arg as SupportSQLiteDatabase
                // listUnsubscribe is added as nullable, so existing messages read it back as null.
                db.execSQL("ALTER TABLE EmailMessage ADD COLUMN listUnsubscribe TEXT")
                // address is the primary key, so inserting an address already present violates the
                // key. Comparison is case-sensitive under the default collation, so "A@x" and
                // "a@x" are different rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `BlockedSender` (`address` TEXT NOT NULL, PRIMARY KEY(`address`))")
            }
            26 -> {
                val db = arg as SupportSQLiteDatabase
                // Existing outbox rows read isHtml as false after this.
                db.execSQL("ALTER TABLE OutboxEntry ADD COLUMN isHtml INTEGER NOT NULL DEFAULT 0")
            }
            27 -> {
                val db = arg as SupportSQLiteDatabase
                // The composite key allows the same uid under different accounts or folders. It
                // rejects a second row with the same account, folder and uid.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `DeletedUid` (
                        `accountEmail` TEXT NOT NULL,
                        `folderName` TEXT NOT NULL,
                        `uid` INTEGER NOT NULL,
                        PRIMARY KEY(`accountEmail`, `folderName`, `uid`)
                    )
                    """.trimIndent()
                )
            }
            28 -> {
                val db = arg as SupportSQLiteDatabase
                // Every existing message gets dateMillis 0. That is exactly the set branch 8
                // selects.
                db.execSQL("ALTER TABLE EmailMessage ADD COLUMN dateMillis INTEGER NOT NULL DEFAULT 0")
            }
            else -> {
                // Unlike the CREATE TABLE IF NOT EXISTS branches, these ALTERs are not repeatable.
                // A second run fails with a duplicate column error on the first statement.
                val db = arg as SupportSQLiteDatabase
                // Add provider, server and auth columns to EmailAccount
                db.execSQL("ALTER TABLE EmailAccount ADD COLUMN provider TEXT NOT NULL DEFAULT 'gmail'")
                // Each NOT NULL column carries a default because SQLite needs a non-null default
                // to add a NOT NULL column. Every existing account takes the same provider, host,
                // port, SSL and auth values.
                db.execSQL("ALTER TABLE EmailAccount ADD COLUMN imapHost TEXT NOT NULL DEFAULT 'imap.gmail.com'")
                // The ports are INTEGER columns that the account readers narrow to Int.
                db.execSQL("ALTER TABLE EmailAccount ADD COLUMN imapPort INTEGER NOT NULL DEFAULT 993")
                // Both SSL flags default to 1, which kinds 11 and 17 read back as true.
                db.execSQL("ALTER TABLE EmailAccount ADD COLUMN imapUseSsl INTEGER NOT NULL DEFAULT 1")
                db.execSQL("ALTER TABLE EmailAccount ADD COLUMN smtpHost TEXT NOT NULL DEFAULT 'smtp.gmail.com'")
                db.execSQL("ALTER TABLE EmailAccount ADD COLUMN smtpPort INTEGER NOT NULL DEFAULT 465")
                db.execSQL("ALTER TABLE EmailAccount ADD COLUMN smtpUseSsl INTEGER NOT NULL DEFAULT 1")
                db.execSQL("ALTER TABLE EmailAccount ADD COLUMN authType TEXT NOT NULL DEFAULT 'oauth2'")
                // The password columns have no NOT NULL and no default, so existing accounts hold
                // NULL in both.
                db.execSQL("ALTER TABLE EmailAccount ADD COLUMN passwordEncrypted BLOB")
                // The IV column is added last; kinds 11 and 17 read passwordEncrypted and
                // passwordIv side by side.
                db.execSQL("ALTER TABLE EmailAccount ADD COLUMN passwordIv BLOB")
            }
        }
        // Only the migration branches reach here; every query and mapping branch returns earlier
        // from inside the when.
        return Unit
    }
}
