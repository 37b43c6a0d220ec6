package com.calrivik.email

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// One function object shared by several call sites; classId selects the behaviour.
class MainActivityLambda1(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val classId: Int
) : (Any?) -> Any? {

    override fun invoke(argument: Any?): Any? {
        // Only id 0 (the snooze handler) is the program's own; the other ids were library code.
        return when(classId) {
            0 -> {
                val viewModel = first as EmailViewModel
                val message = second as EmailMessage
                val context = third as Context
                val onDone = fourth as () -> Unit
                val showSnoozeSheet = fifth as MutableState<Boolean>

                val timestamp: Long = argument as Long
                showSnoozeSheet.value = false
                viewModel.viewModelScope.launch { viewModel.snoozeMessage(message.accountEmail, message.folderName, message.id, timestamp) }
                Toast.makeText(context, "Snoozed", Toast.LENGTH_SHORT).show()
                onDone()
                Unit
            }
            else -> Unit
        }
    }
}
