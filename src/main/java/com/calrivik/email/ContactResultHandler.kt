/*
 * Handles the contact picker's result. Kind 0 reads the first email address of the picked row,
 * appends it to the recipient text chosen by an index state and bumps a refresh counter. The six
 * slots are cast by position to match ComposerScreen's call, and every kind returns Unit.
 */
package com.calrivik.email

import android.app.Activity
import android.content.Context
import android.provider.ContactsContract
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class ContactResultHandler(
    val value0: Any,
    val value1: Any,
    val value2: Any,
    val value3: Any,
    val value4: Any,
    val value5: Any,
    val kind: Int,
) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        return when (kind) {
            0 -> {
                val context = value0 as Context
                val whichRecipientField = value1 as State<Int>
                // These three states are the composer's own To, Cc and Bcc fields, so writing them
                // updates what the form shows.
                val toRecipients = value2 as MutableState<String>
                val ccRecipients = value3 as MutableState<String>
                val bccRecipients = value4 as MutableState<String>
                val recipientRefreshKey = value5 as MutableState<Int>
                // PickContactEmail's parseResult supplies this ActivityResult, keeping the result
                // code next to the Intent.
                val result = value as ActivityResult
                // A cancelled picker changes nothing.
                if (result.resultCode == Activity.RESULT_OK) {
                    // A missing Intent, a missing data Uri or a blank address ends here with no
                    // change. appendRecipient trims the old text and drops trailing commas, so
                    // "a@x, " plus "b@y" gives "a@x, b@y", and blank text gives just the address.
                    result.data?.data?.let { contactUri ->
                        runCatching {
                            // Only the first row's address is used, and any query failure becomes
                            // null through runCatching, so no field changes.
                            context.contentResolver.query(
                                contactUri,
                                arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS),
                                null,
                                null,
                                null,
                            )?.use { cursor ->
                                if (cursor.moveToFirst()) cursor.getString(0) else null
                            }
                        }.getOrNull()
                    }?.takeIf { it.isNotBlank() }?.let { email ->
                        when (whichRecipientField.value) {
                            // Index 0, 1 and 2 mean To, Cc and Bcc; any other index appends
                            // nothing.
                            0 -> toRecipients.value = appendRecipient(toRecipients.value, email)
                            1 -> ccRecipients.value = appendRecipient(ccRecipients.value, email)
                            2 -> bccRecipients.value = appendRecipient(bccRecipients.value, email)
                        }
                        // The key goes up once per picked address, even when the new text matches
                        // the old.
                        recipientRefreshKey.value = recipientRefreshKey.value + 1
                    }
                }
                Unit
            }
            else -> Unit
        }
    }
}
