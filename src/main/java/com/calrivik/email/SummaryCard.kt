/*
 * Draws an AI summary block from two observed states, either bare inside a column or wrapped in a
 * full-width card for a lazy list item. The Any? overload picks between the two by kind and casts
 * the scope to match. The card overload renders the column overload inside its own content, so
 * both paths share one layout. While loading is true, a small spinner and a progress line replace
 * the summary text.
 */
package com.calrivik.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Holds State objects rather than plain values, so the reads happen inside the composables and
 * recomposition follows both the loading flag and the text. kind is fixed per instance and decides
 * which overload the Any? entry point calls.
 */
internal class SummaryCard(
    private val loading: State<Boolean>,
    private val summary: State<String?>,
    private val kind: Int
) {
    // kind 0 draws the summary column; any other value draws the list item card that wraps it.
    @Composable
    fun invoke(scope: Any?) {
        // The casts are not checked against kind. A scope of the other type throws
        // ClassCastException, so callers must pass a ColumnScope with 0 and a LazyItemScope
        // otherwise.
        when (kind) {
            0 -> {
                // The cast fixes the static type, so overload resolution picks the column version
                // when this is compiled, not at run time.
                invoke(scope as ColumnScope)
            }

            else -> {
                invoke(scope as LazyItemScope)
            }
        }
    }

    /**
     * The scope parameter only selects this overload and is not read. The 16 dp padding surrounds
     * the label, the 8 dp spacer and the body.
     */
    @Composable
    fun invoke(scope: ColumnScope) {
        // Reading loading.value and summary.value here makes this column recompose when either
        // state changes.
        Column(
            content = {
                Text(
                    text = "AI Summary",
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSecondaryContainer
                )
                Spacer(modifier = Modifier.height(8.dp))
                if (loading.value) {
                    // Shown while loading is true, and summary is not read in this branch.
                    Row(verticalAlignment = Alignment.CenterVertically, content = {
                        CircularProgressIndicator(
                            modifier = Modifier.size(16.dp),
                            strokeWidth = 2.dp
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = "Generating summary\u2026",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSecondaryContainer
                        )
                    })
                } else {
                    // A null summary shows as empty text.
                    Text(
                        text = summary.value ?: "",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSecondaryContainer
                    )
                }
            }, modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        )
    }

    /**
     * The container uses secondaryContainer, which pairs with the onSecondaryContainer text colour
     * set in the column overload. The 12 dp padding is outside the card, spacing it from
     * neighbouring list items.
     */
    @Composable
    fun invoke(scope: LazyItemScope) {
        // The card's content lambda runs in a ColumnScope, so invoke(this) resolves to the summary
        // overload rather than calling this one again.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer),
            content = { invoke(this) }
        )
    }
}
