/*
 * Renders the message list as a lazy column that reads its data from Compose State handles given
 * at construction, so any change to those values recomposes the list. When there are no messages
 * and no search text, a single centered hint replaces the list. With search text present, a
 * summary header with a status label leads the list, and each row is a plain clickable card that
 * also names the message's sent folders. Without search text, each row sits in a swipe box: a
 * right swipe toggles read state through the view model and a left swipe deletes the message.
 * Tapping any row passes the message id to onOpen.
 */
package com.calrivik.email

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Holds State and MutableState handles rather than plain values; Content reads each .value during
 * composition, and that read is what makes the list follow later changes. searchText and
 * selectedId are only read here, never written, so their owner decides when they change. model is
 * used only from swipe confirmation, to toggle read state and to delete.
 */
class MainActivityMessageList( private val model: EmailViewModel,
                             private val searchText: MutableState<String>,
                             private val messages: State<List<EmailMessage>>,
                             private val searchSummary: State<String?>,
                             private val searchStatus: State<String?>,
                             private val highlightedAccount: State<EmailAccount?>,
                             private val lastSync: State<Long>,
                             private val loading : State<Boolean>,
                             private val selectedId:MutableState<Long?>,
                             private val onOpen: (id:Long)->Unit) {
    /**
     * Declared as a BoxScope extension, so callers must invoke it from inside a Box; both branches
     * use fillMaxSize to fill that box.
     */
    @OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
    @Composable
    fun BoxScope.Content() {
        // The hint appears only when the message list and the search text are both empty. An empty
        // result for a non-empty search still goes to the list branch. For example, searchText
        // "inv" with zero matches gives the header row and no message rows.
        if (messages.value.isEmpty() && searchText.value.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                Text(
                    "No messages found. Pull down to refresh.",
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        } else {
            LazyColumn(Modifier.fillMaxSize()) {
                if (searchText.value.isNotEmpty()) {
                    // The header needs both a non-empty query and a non-null summary; while
                    // searchSummary is null the list starts directly with message rows. The
                    // summary text takes the remaining width through weight(1f), and the status
                    // label keeps its natural width at the right.
                    searchSummary.value?.let { query ->
                        item {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .animateItem()
                                    .padding(16.dp, 8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = query,
                                    modifier = Modifier.weight(1f),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodySmall
                                )
                                Spacer(Modifier.width(8.dp))
                                // A null status shows the fixed "Filtering..." text, so the label
                                // is never blank while searching.
                                Text(
                                    text = searchStatus.value ?: "Filtering...",
                                    style = MaterialTheme.typography.labelSmall,
                                    color = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f)
                                )
                            }
                        }
                    }
                }
                if (!loading.value && messages.value.isEmpty() && searchText.value.isEmpty()) {
                    item {
                        Box(Modifier.fillParentMaxSize(), contentAlignment = Alignment.Center) {
                            Text(
                                "No messages found. Pull down to refresh.",
                                modifier = Modifier.animateItem()
                            )
                        }
                    }
                }


                // Rows are keyed by message id, so animateItem and the state remembered inside a
                // row (swipe state, tag scroll position) stay with the same message when the list
                // is reordered or filtered. LazyColumn requires these keys to be unique and throws
                // on a duplicate id.
                items(messages.value, key = { it.id }) { msg ->
                    Row {
                        // searchText is read per row, so typing the first character or clearing
                        // the field switches every row between the static search layout and the
                        // swipeable one, and the state remembered in the other branch is dropped
                        // with it.
                        if (searchText.value.isNotEmpty()) {
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .animateItem()
                            ) {
                                // The highlight compares the message id with the uid of
                                // highlightedAccount. When no account is highlighted, the right
                                // side is null and the row keeps the plain surface color.
                                val backgroundColor = if (msg.id == highlightedAccount.value?.uid) {
                                    MaterialTheme.colorScheme.tertiaryContainer
                                } else {
                                    MaterialTheme.colorScheme.surface
                                }

                                // Only onClick is given to combinedClickable, so long press and
                                // double tap do nothing here. A tap reports msg.id through onOpen
                                // and leaves any change of selectedId to the caller.
                                Surface(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .combinedClickable(
                                            onClick = { onOpen(msg.id) },
                                        ),
                                    color = backgroundColor
                                ) {
                                    Column(
                                        Modifier
                                            .padding(16.dp)
                                            .fillMaxWidth()
                                    ) {
                                        Text(msg.from, maxLines = 1, fontWeight = FontWeight.SemiBold)
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            Text(
                                                msg.subject,
                                                maxLines = 1,
                                                modifier = Modifier.weight(1f)
                                            )
                                            // The check mark goes on the row whose id equals
                                            // selectedId; a null selectedId matches no row.
                                            if (msg.id == selectedId.value) {
                                                Icon(
                                                    imageVector = Icons.Default.CheckCircle,
                                                    contentDescription = "Selected",
                                                    tint = MaterialTheme.colorScheme.primary,
                                                    modifier = Modifier
                                                        .size(16.dp)
                                                        .padding(start = 4.dp)
                                                )
                                            }

                                            if (msg.tags.isNotEmpty()) {
                                                // Tags are sorted before joining, so the same set of
                                                // tags in any order gives colorHash the same input.
                                                // For example, ["work","bills"] and ["bills","work"]
                                                // both pass "billswork". Every chip in the row
                                                // shares that one color, while the chips themselves
                                                // follow the message's own tag order.
                                                val color = colorHash(msg.tags.sorted().joinToString(""))
                                                // The chips' onClick is empty, so they act only as
                                                // labels, and this row scrolls sideways when the
                                                // tags do not fit beside the subject.
                                                Row(
                                                    modifier = Modifier.horizontalScroll(
                                                        rememberScrollState()
                                                    )
                                                ) {
                                                    msg.tags.forEach { tag ->
                                                        SuggestionChip(
                                                            onClick = {},
                                                            label = { Text(tag) },
                                                            modifier = Modifier.padding(start = 4.dp),
                                                            colors = SuggestionChipDefaults.suggestionChipColors(
                                                                containerColor = color,
                                                                labelColor = Color.White
                                                            )
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                        // Search rows add the message's sent folder names joined
                                        // by ", "; an empty list gives an empty string.
                                        Text(
                                            msg.sentFolders.joinToString(", "),
                                            maxLines = 1,
                                            fontStyle = FontStyle.Italic
                                        )
                                        Text(msg.snippet, maxLines = 2, style = MaterialTheme.typography.bodySmall)
                                        Spacer(Modifier.height(8.dp))
                                        HorizontalDivider()
                                    }
                                }
                            }
                        } else {
                            // confirmValueChange decides whether a finished swipe is accepted. A
                            // right swipe toggles read state and returns false, so the row springs
                            // back and stays in the list. A left swipe deletes and returns true,
                            // so the row stays dismissed. Settled is always rejected.
                            val dismissState = rememberSwipeToDismissBoxState(
                                confirmValueChange = {
                                    when (it) {
                                        SwipeToDismissBoxValue.StartToEnd -> {
                                            // Right swipe -> read/unread
                                            model.toggleRead(msg)
                                            false
                                        }
                                        SwipeToDismissBoxValue.EndToStart -> {
                                            model.delete(msg)
                                            true
                                        }
                                        SwipeToDismissBoxValue.Settled -> false
                                    }
                                }
                            )

                            // Both directions are enabled; what each direction does is decided
                            // only by confirmValueChange above.
                            SwipeToDismissBox(
                                state = dismissState,
                                modifier = Modifier.animateItem(),
                                enableDismissFromStartToEnd = true,
                                enableDismissFromEndToStart = true,
                                backgroundContent = {
                                    when (dismissState.dismissDirection) {
                                        // The background follows dismissDirection, the direction
                                        // of the swipe in progress, so the icon shows while
                                        // dragging, before the swipe is confirmed; Settled draws
                                        // nothing.
                                        SwipeToDismissBoxValue.Settled -> {

                                        }

                                        SwipeToDismissBoxValue.StartToEnd -> {
                                            // The icon depends on msg.seen: Email when the message
                                            // is seen, DoneAll when it is not.
                                            Icon(
                                                imageVector = if (msg.seen) {
                                                    Icons.Default.Email
                                                } else {
                                                    Icons.Default.DoneAll
                                                },
                                                contentDescription = null,
                                                tint = Color.Blue,
                                                modifier = Modifier
                                                    .padding(start = 32.dp)
                                                    .align(Alignment.CenterVertically)
                                            )
                                        }

                                        else -> {
                                            // Any direction other than Settled and StartToEnd,
                                            // which here can only be EndToStart, shows the red
                                            // delete icon at the row's end.
                                            Icon(
                                                imageVector = Icons.Default.Delete,
                                                contentDescription = null,
                                                tint = Color.Red,
                                                modifier = Modifier
                                                    .padding(end = 32.dp)
                                                    .align(Alignment.CenterVertically)
                                            )
                                        }
                                    }

                                },
                                content = {
                                    Surface(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .combinedClickable(onClick = { onOpen(msg.id) }),
                                        color = MaterialTheme.colorScheme.surface
                                    ) {
                                        // The swipeable card repeats the search card's sender,
                                        // subject, selection mark and tag chips. It has no
                                        // sent-folders line and always uses the surface color, so
                                        // no row is highlighted outside search.
                                        Column(
                                            Modifier
                                                .padding(16.dp)
                                                .fillMaxWidth()
                                        ) {
                                            Text(
                                                msg.from,
                                                maxLines = 1,
                                                fontWeight = FontWeight.SemiBold
                                            )
                                            Row(verticalAlignment = Alignment.CenterVertically) {
                                                Text(
                                                    msg.subject,
                                                    maxLines = 1,
                                                    modifier = Modifier.weight(1f)
                                                )
                                                if (msg.id == selectedId.value) {
                                                    Icon(
                                                        imageVector = Icons.Default.CheckCircle,
                                                        contentDescription = "Selected",
                                                        tint = MaterialTheme.colorScheme.primary,
                                                        modifier = Modifier
                                                            .size(16.dp)
                                                            .padding(start = 4.dp)
                                                    )
                                                }

                                                // Same tag rule as the search rows: chip color from
                                                // the sorted, joined tags, chip order from the
                                                // message.
                                                if (msg.tags.isNotEmpty()) {
                                                    val color =
                                                        colorHash(msg.tags.sorted().joinToString(""))
                                                    Row(
                                                        modifier = Modifier.horizontalScroll(
                                                            rememberScrollState()
                                                        )
                                                    ) {
                                                        msg.tags.forEach { tag ->
                                                            SuggestionChip(
                                                                onClick = {},
                                                                label = { Text(tag) },
                                                                modifier = Modifier.padding(start = 4.dp),
                                                                colors = SuggestionChipDefaults.suggestionChipColors(
                                                                    containerColor = color,
                                                                    labelColor = Color.White
                                                                )
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                            // The snippet is capped at two lines. The spacer and
                                            // divider sit inside the swiped surface, so the
                                            // separator moves with the row during a swipe.
                                            Text(msg.snippet, maxLines = 2, style = MaterialTheme.typography.bodySmall)
                                            Spacer(Modifier.height(8.dp))
                                            HorizontalDivider()
                                        }
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
