package com.calrivik.email

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.AndroidUriHandler

/**
 * One function object backs several closures, with classId choosing the branch. The types of
 * first, second and third must match what that branch casts them to, or invoke throws
 * ClassCastException.
 */
class MainActivityLambda101(private val first: Any?, private val second: Any?, private val third: Any?, private val classId: Int) : () -> Any? {

    /**
     * The argument order is swapped here, so the MutableState passed third is stored as second.
     * Branch 0 and the else branch read their state from second.
     */
    constructor(first: Any?, third: Any?, second: MutableState<*>, classId: Int) : this(first, second, third, classId)

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                val account = first as EmailAccount
                (second as MutableState<EmailAccount?>).value = account
                (third as MutableState<Boolean>).value = false
            }

            11 -> {
                val viewModel = first as EmailViewModel
                val email = second as EmailMessage
                val isTrash = third as () -> Unit
                viewModel.markAsRead(email.id, email.accountEmail, email.folderName, !email.isRead)
                // The email's read flag is toggled. The callback runs only when email.isRead is
                // true, which is the case where false is passed.
                if (email.isRead) isTrash()
            }

            12 -> {
                val onLoginClick = first as (String, String) -> Unit
                val userVal = second as MutableState<String>
                val pasVal = third as MutableState<String>
                onLoginClick(userVal.value.ifBlank { pasVal.value }.trim(), pasVal.value.trim())
            }

            else -> {
                val onClick = first as () -> Unit
                val uriHandler = third as AndroidUriHandler
                val uriState = second as MutableState<String>
                // Any failure to open the URI is swallowed, so onClick always runs afterwards.
                try {
                    uriHandler.openUri(uriState.value.trim())
                } catch (_: Throwable) {
                }
                onClick()
            }
        }
        return Unit
    }
}
