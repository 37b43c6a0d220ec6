/*
 * Two small composables display an EmailAccount. One shows its email address as plain text. The
 * other draws a fixed 24dp circle filled with the color that accountColor returns for that
 * address.
 */
package com.calrivik.email

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun AccountEmailText(account: EmailAccount) {
    Text(account.email)
}

// Small circle in the account's color.
@Composable
fun AccountColorDot(account: EmailAccount) {
    // The empty content lambda leaves the Surface as a bare filled shape, which CircleShape clips
    // from the 24dp square.
    Surface(
        modifier = Modifier.size(24.dp),
        shape = CircleShape,
        color = Color(accountColor(account.email)),
        content = {}
    )
}
