/*
 * Removes a message's local row and stores its account, folder and uid as a deleted-uid record
 * before asking the email manager to delete it on the server.
 */
package com.calrivik.email

import android.util.Log

suspend fun EmailViewModel.deleteMessage(accountEmail: String, folderName: String, uid: Long) {
    dao.deleteMessageRow(accountEmail, folderName, uid)
    dao.insertDeletedUid(DeletedUid(accountEmail, folderName, uid))
    // Without a matching account the server call is skipped, and the local changes still stand.
    val account = dao.getAccountByEmail(accountEmail)
    if (account != null) {
        // The local row is already gone; a server failure is only logged
        try {
            emailManager.deleteMessage(
                account.imapServer(),
                account.loginUser(),
                account.authType(),
                folderName,
                uid
            )
        } catch (e: Exception) {
            Log.w("EmailViewModel", "Failed to delete message on server: ${e.message}")
        }
    }
}
