/*
 * Builds a top app bar whose title and action areas are composable lambdas. invoke casts the
 * composer and change flags. If the body runs, it wraps exportTemplate into the title lambda and
 * forwards every recipient, draft, scheduling and sending field into the actions lambda, then
 * calls TopAppBar_gNPyAyM. Otherwise it skips to the group end. The fields are only passed along,
 * never read directly here.
 */
package com.calrivik.email

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.TopAppBar_gNPyAyM
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import com.calrivik.library.ui.HtmlEditorController
import com.calrivik.library.ui.`IconsKt$$ExternalSyntheticLambda18`

class MainActivityLambda37(
    val context: Context,
    val contactLauncher: ManagedActivityResultLauncher<*, *>,
    val whichRecipientField: MutableState<*>,
    val toRecipients: MutableState<*>,
    val ccRecipients: MutableState<*>,
    val bccRecipients: MutableState<*>,
    val recipientRefreshKey: MutableState<*>,
    val isSending: MutableState<*>,
    val activeDraftId: MutableState<*>,
    val isCurrentScheduled: MutableState<*>,
    val estimatedUtcSendTimeMillis: MutableState<*>,
    val viewModel: EmailViewModel,
    val draftHtmlController: HtmlEditorController,
    val originalThreadId: String,
    val originalMessageId: String,
    val exportTemplate: () -> Unit,
) : Function2<Any?, Any?, Any> {
    override fun invoke(composer: Any?, changed: Any?): Any {
        val composer = composer as GapComposer
        val changed = changed as Int
        // The first argument is false when the low two bits of changed equal 2. A false result
        // from shouldExecute leads to the else branch.
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            // rememberComposableLambda uses the number as a key, so the same lambda instance is
            // kept at this position across recompositions.
            val titleContent = rememberComposableLambda(
                1735786190,
                `IconsKt$$ExternalSyntheticLambda18`(exportTemplate, 3, 0.toByte()),
                composer,
            )
            // All sixteen constructor values go to the actions lambda in declaration order. The
            // title lambda receives only exportTemplate.
            val actionsContent = rememberComposableLambda(
                164073541,
                `MainActivityKt$$ExternalSyntheticLambda72`(
                    context,
                    contactLauncher,
                    whichRecipientField,
                    toRecipients,
                    ccRecipients,
                    bccRecipients,
                    recipientRefreshKey,
                    isSending,
                    activeDraftId,
                    isCurrentScheduled,
                    estimatedUtcSendTimeMillis,
                    viewModel,
                    draftHtmlController,
                    originalThreadId,
                    originalMessageId,
                    exportTemplate,
                ),
                composer,
            )
            // `lambda$1809370768` fills the first slot and the two remembered lambdas fill the
            // third and fourth. The other slots get null or 0f.
            TopAppBar_gNPyAyM(
                `lambda$1809370768`,
                null,
                titleContent,
                actionsContent,
                0f,
                null,
                null,
                null,
                composer,
                3462,
                498,
            )
        } else {
            // When skipped, neither lambda is rebuilt and the previously composed bar is kept.
            composer.skipToGroupEnd()
        }
        // Unit is returned from both paths to satisfy the Function2 return type.
        return Unit
    }
}
