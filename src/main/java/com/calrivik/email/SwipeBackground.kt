/*
 * Renders the layer behind a message row during a swipe-to-dismiss gesture and picks the icon and
 * the edge it sits on from the state's current dismiss direction. Because dismissDirection is read
 * during composition, the background recomposes when the drag changes direction.
 */
package com.calrivik.email

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calrivik.library.ui.IconDelete
import com.calrivik.library.ui.IconMarkRead

// Background shown behind a message row while it is being swiped.
internal class SwipeBackground(private val dismissState: SwipeToDismissBoxState) {
    /**
     * As an operator, invoke lets an instance be called like a composable function, for example as
     * the background slot of a swipe box.
     */
    @Composable
    operator fun invoke() {
        // Settled, with no drag in progress, falls to else and draws nothing.
        when (dismissState.dismissDirection) {
            // A start-to-end swipe shows the mark-read icon at the leading edge.
            SwipeToDismissBoxValue.StartToEnd -> {
        // Both boxes fill the row and keep a 20 dp horizontal inset, so the icon sits just inside
        // the edge it is aligned to.
        Box(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            IconMarkRead()
        }
    }
            // An end-to-start swipe shows the delete icon at the trailing edge.
            SwipeToDismissBoxValue.EndToStart -> {
        Box(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            IconDelete()
        }
    }
            else -> {}
        }
    }
}
