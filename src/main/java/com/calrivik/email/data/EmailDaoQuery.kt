/*
 * Runs a hand-written query body on a raw SQLite connection, chosen by kind, with arg as the value
 * it binds. Only kind 7 is handled; any other kind throws IllegalArgumentException.
 */
package com.calrivik.email.data

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.calrivik.email.DraftEntry

// Query bodies of EmailDao run through performSuspending, chosen by kind; 7 is the draft with the given id.
class EmailDaoQuery(private val kind: Int, private val arg: Long) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        // use closes the prepared statement even when binding or reading throws.
        7 -> connection.prepare("SELECT * FROM DraftEntry WHERE id = ?").use { stmt ->
            stmt.bindLong(1, arg)
            // step() returns false when no row has this id, which gives null. Only the first row
            // is read, and each column is looked up by name, so the column order in the table does
            // not matter.
            if (stmt.step()) DraftEntry(
                stmt.getLong(getColumnIndexOrThrow(stmt, "id")),
                stmt.getLong(getColumnIndexOrThrow(stmt, "updatedAt")),
                stmt.getText(getColumnIndexOrThrow(stmt, "accountEmail")),
                stmt.getText(getColumnIndexOrThrow(stmt, "to")),
                stmt.getText(getColumnIndexOrThrow(stmt, "cc")),
                stmt.getText(getColumnIndexOrThrow(stmt, "bcc")),
                stmt.getText(getColumnIndexOrThrow(stmt, "subject")),
                stmt.getText(getColumnIndexOrThrow(stmt, "body"))
            ) else null
        }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
