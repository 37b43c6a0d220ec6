/*
 * Deletes one outbox entry through the view model's database in a background coroutine and shows a
 * short confirmation toast.
 */
package com.calrivik.email

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class OutboxDeleteAction(
    private val viewModel: EmailViewModel,
    private val entry: OutboxEntry,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            viewModel.db.outboxDao().delete(entry)
        }
        // The toast appears right away, without waiting for the delete to finish.
        Toast.makeText(context, "Deleted from Outbox", Toast.LENGTH_SHORT).show()
    }
}
