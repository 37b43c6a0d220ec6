/*
 * Declares the Room access layer for messages, accounts, drafts, blocked senders and records of
 * deleted message uids. Room generates the annotated members. The hand-written ones pass __db and
 * an EmailFunction body either to performSuspending for a one-shot read or to createFlow for an
 * observed read. Each createFlow call names the table it watches, so a write to that table re-runs
 * the body and the flow emits a fresh list.
 */
package com.calrivik.email.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Upsert
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import com.calrivik.email.BlockedSender
import com.calrivik.email.DeletedUid
import com.calrivik.email.DraftEntry
import com.calrivik.email.EmailAccount
import com.calrivik.email.EmailFunction
import com.calrivik.email.EmailMessage
import kotlinx.coroutines.flow.Flow

// The queries with a body in EmailFunction (branches 8 to 11 and 17) run that body; Room generates the rest.
@Suppress("UNCHECKED_CAST")
@Dao
abstract class EmailDao(val __db: RoomDatabase) {
    /**
     * A snoozedUntil of 0 means not snoozed. Only rows with a positive time no later than now are
     * reset: with now = 1000, rows at 500 or 1000 are cleared, while rows at 1500 or 0 stay as
     * they are.
     */
    @Query("UPDATE EmailMessage SET snoozedUntil = 0 WHERE snoozedUntil > 0 AND snoozedUntil <= :now")
    abstract suspend fun unsnoozeDue(now: Long)

    /**
     * Runs once per call, read-only and outside a transaction. The unchecked cast relies on branch
     * 8 returning a list of messages.
     */
    suspend fun messagesWithoutDateMillis(): List<EmailMessage> =
        performSuspending(__db, true, false, EmailFunction(8)) as List<EmailMessage>

    /**
     * Re-queries whenever DraftEntry is written. The false argument means the body does not run
     * inside a transaction.
     */
    fun drafts(): Flow<List<DraftEntry>> =
        createFlow(__db, false, arrayOf("DraftEntry"), EmailFunction(9)) as Flow<List<DraftEntry>>

    fun blockedSenders(): Flow<List<BlockedSender>> =
        createFlow(__db, false, arrayOf("BlockedSender"), EmailFunction(10)) as Flow<List<BlockedSender>>

    fun accounts(): Flow<List<EmailAccount>> =
        createFlow(__db, false, arrayOf("EmailAccount"), EmailFunction(11)) as Flow<List<EmailAccount>>

    suspend fun getAccounts(): List<EmailAccount> =
        performSuspending(__db, true, false, EmailFunction(17)) as List<EmailAccount>

    /**
     * Returns null when no account row has exactly this address.
     */
    @Query("SELECT * FROM EmailAccount WHERE email = :email")
    abstract suspend fun getAccountByEmail(email: String): EmailAccount?

    @Upsert
    abstract suspend fun upsertAccount(account: EmailAccount)

    /**
     * IGNORE leaves an existing row with the same key untouched, so inserting messages that are
     * already stored neither fails nor overwrites local changes such as the read flag.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertMessages(messages: List<EmailMessage>)

    /**
     * A message row is identified by account, folder and id together. The id arrives here as uid,
     * and the same triple keys the delete and the other updates below.
     */
    @Query("UPDATE EmailMessage SET dateMillis = :dateMillis WHERE accountEmail = :accountEmail AND folderName = :folderName AND id = :uid")
    abstract suspend fun setDateMillis(accountEmail: String, folderName: String, uid: Long, dateMillis: Long)

    @Query("DELETE FROM EmailMessage WHERE accountEmail = :accountEmail AND folderName = :folderName AND id = :uid")
    abstract suspend fun deleteMessageRow(accountEmail: String, folderName: String, uid: Long)

    @Query("UPDATE EmailMessage SET isRead = :isRead WHERE accountEmail = :accountEmail AND folderName = :folderName AND id = :uid")
    abstract suspend fun updateReadStatus(accountEmail: String, folderName: String, uid: Long, isRead: Boolean)

    @Query("UPDATE EmailMessage SET snoozedUntil = :until WHERE accountEmail = :accountEmail AND folderName = :folderName AND id = :uid")
    abstract suspend fun snooze(accountEmail: String, folderName: String, uid: Long, until: Long)

    @Upsert
    abstract suspend fun upsertDraft(entry: DraftEntry): Long

    @Query("DELETE FROM DraftEntry WHERE id = :id")
    abstract suspend fun deleteDraft(id: Long)

    /**
     * IGNORE makes recording the same deleted uid twice a no-op.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertDeletedUid(deleted: DeletedUid)

    /**
     * Returns only the uids recorded for this account and folder, or an empty list when there are
     * none.
     */
    @Query("SELECT uid FROM DeletedUid WHERE accountEmail = :accountEmail AND folderName = :folderName")
    abstract suspend fun deletedUids(accountEmail: String, folderName: String): List<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun blockSender(sender: BlockedSender)

    @Query("DELETE FROM BlockedSender WHERE address = :address")
    abstract suspend fun unblockSender(address: String)

    /**
     * A null accountEmail makes the first condition true, so the query returns every account's
     * messages in that folder. Rows are ordered newest first by dateMillis, with equal dates
     * ordered by the higher id first.
     */
    @Query("SELECT * FROM EmailMessage WHERE (:accountEmail IS NULL OR accountEmail = :accountEmail) AND folderName = :folderName ORDER BY dateMillis DESC, id DESC")
    abstract fun messages(accountEmail: String?, folderName: String): Flow<List<EmailMessage>>

    // threadId is a message's threadId or, for a message without one, its id as text.
    @Query("SELECT * FROM EmailMessage WHERE accountEmail = :accountEmail AND (threadId = :threadId OR CAST(id AS TEXT) = :threadId OR threadId IN (SELECT threadId FROM EmailMessage WHERE accountEmail = :accountEmail AND CAST(id AS TEXT) = :threadId)) ORDER BY dateMillis ASC, id ASC")
    abstract fun threadMessages(accountEmail: String, threadId: String): Flow<List<EmailMessage>>
}
