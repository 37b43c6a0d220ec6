package com.calrivik.email

import androidx.compose.runtime.MutableState
import com.calrivik.library.ui.HtmlEditorController
import kotlinx.coroutines.flow.FlowCollector

// Saves the composer contents as a draft each time the collected flow emits,
// unless every field is still blank. The saved row id is written back into
// `currentDraftIdState` so later saves update the same draft.
internal class ComposerDraftAutosave(
    private val bodyController: HtmlEditorController,
    private val viewModel: EmailViewModel,
    private val acc: EmailAccount,
    private val toState: MutableState<String>,
    private val ccState: MutableState<String>,
    private val bccState: MutableState<String>,
    private val subjectState: MutableState<String>,
    private val currentDraftIdState: MutableState<Long?>
) : FlowCollector<List<String?>>
{
    /**
     * The emitted list is ignored; each emission only triggers a save of the current field values.
     */
    override suspend fun emit(value: List<String?>)
    {
        // Skips the save while nothing has been typed, so an untouched composer produces no draft
        // row.
        if (toState.value.isBlank() && ccState.value.isBlank() && bccState.value.isBlank() && subjectState.value.isBlank() && bodyController.html.isBlank())
            return
        // existingId is null until the first save reports an id back through onDraftIdChange.
        viewModel.saveDraft(
            existingId = currentDraftIdState.value,
            accountEmail = acc.email,
            to = toState.value,
            cc = ccState.value,
            bcc = bccState.value,
            subject = subjectState.value,
            body = bodyController.html,
            onDraftIdChange = { currentDraftIdState.value = it }
        )
    }
}
