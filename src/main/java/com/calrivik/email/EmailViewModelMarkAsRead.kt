/*
 * Writes the new read state to the local row, then sends the same value as the message's seen flag
 * through the email manager to the account's server.
 */
package com.calrivik.email

import android.util.Log

suspend fun EmailViewModel.markAsRead(accountEmail: String, folderName: String, uid: Long, isRead: Boolean) {
    dao.updateReadStatus(accountEmail, folderName, uid, isRead)
    // If no account matches the email, only the local status changes.
    val account = dao.getAccountByEmail(accountEmail)
    if (account != null) {
        // The local status is already updated; a server failure is only logged
        try {
            emailManager.setSeenFlag(
                account.imapServer(),
                account.loginUser(),
                account.authType(),
                folderName,
                uid,
                isRead
            )
        } catch (e: Exception) {
            Log.w("EmailViewModel", "Failed to sync read status to server: ${e.message}")
        }
    }
}
