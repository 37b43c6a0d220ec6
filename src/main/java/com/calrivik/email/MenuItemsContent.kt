/*
 * Offers three preset times for sending later, each computed in epoch milliseconds from the device
 * clock at click time and passed to one ScheduleSendAction built from the composer's state
 * holders. That action is remembered across recompositions, and each click lambda is remembered
 * against it, so every entry calls the same current action. The action closes the menu and queues
 * the send, so these entries only have to pick a time.
 */
package com.calrivik.email

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.calrivik.library.ui.HtmlEditorController
import java.util.Calendar

class MenuItemsContent(
    private val context: Context,
    private val accountState: MutableState<EmailAccount?>,
    private val menuExpanded: MutableState<Boolean?>,
    private val toState: MutableState<String>,
    private val subjectState: MutableState<String>,
    private val ccState: MutableState<String>,
    private val bccState: MutableState<String>,
    private val attachmentsState: MutableState<List<Any?>>,
    private val scheduleState: MutableState<Any?>,
    private val viewModel: EmailViewModel,
    private val htmlEditor: HtmlEditorController,
    private val inReplyTo: String,
    private val references: String,
    private val onDone: () -> Unit
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // A new action is built only when one of these keys changes. The other state holders are
        // whichever instances the remembered action captured when it was built.
        val onSchedule = remember(accountState, htmlEditor, viewModel, inReplyTo, references, context, onDone) {
            ScheduleSendAction(
                context,
                menuExpanded,
                accountState,
                toState,
                subjectState,
                ccState,
                bccState,
                attachmentsState,
                scheduleState,
                viewModel,
                htmlEditor,
                inReplyTo,
                references,
                onDone
            )
        }
        DropdownMenuItem(
            text = {
                Text(
                    "In 30 minutes"
                )
            },
            onClick = remember(onSchedule) {
                {
                    // 30 * 60 * 1000 = 1,800,000 ms, so a click at 10:00:00 schedules 10:30:00.
                    onSchedule(System.currentTimeMillis() + 30 * 60 * 1000L)
                }
            }
        )
        DropdownMenuItem(
            text = {
                Text(
                    "Tomorrow"
                )
            },
            onClick = remember(onSchedule) {
                {
                    val calendar = Calendar.getInstance()
                    // add carries into the larger fields, so December 31 becomes January 1 of the
                    // next year.
                    calendar.add(Calendar.DAY_OF_YEAR, 1)
                    // Hour, minute and second are set after the day shift in the default time
                    // zone, so any click today gives 08:00:00 tomorrow.
                    calendar.set(Calendar.HOUR_OF_DAY, 8)
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, 0)
                    onSchedule(calendar.timeInMillis)
                }
            }
        )
        DropdownMenuItem(
            text = {
                Text(
                    "Monday morning"
                )
            },
            onClick = remember(onSchedule) {
                {
                    val calendar = Calendar.getInstance()
                    // The do-while advances at least one day, so a click on a Monday gives the
                    // following Monday, seven days later. A click on Sunday gives the next day.
                    do {
                        calendar.add(Calendar.DAY_OF_YEAR, 1)
                    } while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
                    // The 08:00:00 time is set only after the loop has found the Monday, so the
                    // loop's day checks are not affected by it.
                    calendar.set(Calendar.HOUR_OF_DAY, 8)
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, 0)
                    onSchedule(calendar.timeInMillis)
                }
            }
        )
    }
}
