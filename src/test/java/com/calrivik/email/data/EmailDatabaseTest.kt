/*
 * Robolectric tests of the Room EmailDatabase. The first test builds a version-1 SQLite file by
 * hand and opens it through MIGRATIONS, checking that old rows survive and that new columns get
 * their defaults. The second runs DAO writes and reads on an in-memory database. Both go through
 * open: a null name gives an in-memory database, and a name gives a file in the app's database
 * directory. In both cases all migrations are registered and main-thread queries are allowed, so
 * runBlocking bodies can call the DAOs directly.
 */
package com.calrivik.email.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.calrivik.email.DeletedUid
import com.calrivik.email.DraftEntry
import com.calrivik.email.EmailMessage
import com.calrivik.email.OutboxEntry
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmailDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun open(name: String?) =
        (if (name == null) Room.inMemoryDatabaseBuilder(context, EmailDatabase::class.java)
        else Room.databaseBuilder(context, EmailDatabase::class.java, name))
            .addMigrations(*EmailDatabase.MIGRATIONS).allowMainThreadQueries().build()

    /**
     * Only folder, id and subject "s<id>" vary; every other field is fixed, with account a@x and
     * the message unread.
     */
    private fun message(id: Long, folder: String = "INBOX") =
        EmailMessage("a@x", folder, id, null, null, "s$id", "b@y", null, null, "", 0, null, false, false, null, false, 0, null)

    @Test
    fun version1DatabaseIsMigratedWithoutLoss() = runBlocking {
        // The database directory may not exist yet, and openOrCreateDatabase needs its parent
        // folder.
        val file = context.getDatabasePath("old.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE EmailAccount (email TEXT NOT NULL PRIMARY KEY, accessToken TEXT NOT NULL, refreshToken TEXT, expiresAt INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE EmailMessage (accountEmail TEXT NOT NULL, folderName TEXT NOT NULL, id INTEGER NOT NULL, serverId TEXT, threadId TEXT, subject TEXT NOT NULL, `from` TEXT NOT NULL, `to` TEXT, cc TEXT, date TEXT NOT NULL, body TEXT, isHtml INTEGER NOT NULL, isRead INTEGER NOT NULL, `references` TEXT, hasAttachments INTEGER NOT NULL, PRIMARY KEY(accountEmail, folderName, id))")
            db.execSQL("INSERT INTO EmailAccount VALUES ('a@x', 'tok', NULL, 5)")
            db.execSQL("INSERT INTO EmailMessage VALUES ('a@x', 'INBOX', 7, '<m@x>', NULL, 'Hi', 'b@y', 'a@x', NULL, 'Mon', 'body', 0, 1, NULL, 0)")
            // Stamping version 1 makes Room treat the file as the old schema and run the
            // migrations from 1 up when it opens.
            db.version = 1
        }
        val db = open("old.db")
        val account = db.emailDao().getAccounts().single()
        // The migrated account keeps its email and token, and the new columns are filled: provider
        // gmail, imap.gmail.com:993, the username copied from email, oauth2 and an empty
        // signature.
        assertEquals(listOf("a@x", "tok", "gmail", "imap.gmail.com", 993, "a@x", "oauth2", ""),
            listOf(account.email, account.accessToken, account.provider, account.imapHost, account.imapPort, account.username, account.authType, account.signature))
        assertNull(account.passwordEncrypted)
        val msg = db.emailDao().messagesWithoutDateMillis().single()
        // The stored isRead value 1 reads back as true, and the added columns come out as
        // snoozedUntil 0 and a null listUnsubscribe.
        assertEquals(listOf(7L, "Hi", true, 0L, null), listOf(msg.id, msg.subject, msg.isRead, msg.snoozedUntil, msg.listUnsubscribe))
        // Proves the DeletedUid table exists after migration and can be written and read.
        db.emailDao().insertDeletedUid(DeletedUid("a@x", "INBOX", 7))
        assertEquals(listOf(7L), db.emailDao().deletedUids("a@x", "INBOX"))
        db.close()
    }

    @Test
    fun daoQueriesHitTheRightRows() = runBlocking {
        val db = open(null)
        val dao = db.emailDao()
        // Id 0 inserts a new draft and returns its id; upserting with that id replaces the row, so
        // three calls leave two drafts.
        val id = dao.upsertDraft(DraftEntry(0, 1, "a@x", "t", "", "", "first", "b"))
        dao.upsertDraft(DraftEntry(id, 3, "a@x", "t", "", "", "edited", "b"))
        dao.upsertDraft(DraftEntry(0, 2, "a@x", "t", "", "", "second", "b"))
        assertEquals(listOf("edited", "second"), dao.drafts().first().map { it.subject })
        // Runs EmailDaoQuery(7, id) through Room's performSuspending on the DAO's database and
        // expects the edited draft back.
        assertEquals("edited", (androidx.room.util.performSuspending(dao.__db, true, false, EmailDaoQuery(7, id)) as DraftEntry).subject)

        val outbox = db.outboxDao()
        // Inserted as 20 then 10, yet getAll yields s10 first, so it orders by creation time and
        // not by insertion.
        for (created in listOf(20L, 10L)) outbox.insert(OutboxEntry(0, "a@x", "t", null, null, "s$created", "b", "[]", null, null, created, null, 0, 0, 0, false))
        assertEquals(listOf("s10", "s20"), outbox.getAll().map { it.subject })
        assertEquals(2, outbox.count().first())

        // Id 1 appears in both INBOX and Sent; the key includes the folder, so both rows coexist.
        dao.insertMessages(listOf(message(1), message(2), message(1, "Sent")))
        dao.updateReadStatus("a@x", "INBOX", 1, true)
        dao.snooze("a@x", "INBOX", 2, 99)
        val rows = dao.messagesWithoutDateMillis().associateBy { it.folderName to it.id }
        // Only INBOX 1 turns read and only INBOX 2 is snoozed; Sent 1 stays untouched, showing the
        // updates match on the folder as well as the id.
        assertEquals(listOf(true, false, false), listOf(rows["INBOX" to 1L]!!.isRead, rows["INBOX" to 2L]!!.isRead, rows["Sent" to 1L]!!.isRead))
        assertEquals(listOf(0L, 99L, 0L), listOf(rows["INBOX" to 1L]!!.snoozedUntil, rows["INBOX" to 2L]!!.snoozedUntil, rows["Sent" to 1L]!!.snoozedUntil))
        db.close()
    }
}
