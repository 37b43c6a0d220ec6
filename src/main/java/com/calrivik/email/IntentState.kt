/*
 * Holds a single app-wide, Compose-observable navigation route that starts out null.
 */
package com.calrivik.email

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object IntentState {
    var navigationRoute by mutableStateOf<Route?>(null)
}
