package com.calrivik.email

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation3.runtime.NavEntry
import com.calrivik.library.util.EntryProviderScope
import com.calrivik.library.util.LocalNavResultRegistry
import com.calrivik.library.util.LocalSnackbarHostState
import com.calrivik.library.util.NavBackStack
import com.calrivik.library.util.NavResultRegistry
import kotlinx.coroutines.CoroutineScope

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(this, viewModelFactory { initializer { EmailViewModel(application) } })[EmailViewModel::class.java]
        setContent {
            MaterialTheme {
                val scope = rememberCoroutineScope()
                val drawerState = rememberDrawerState(DrawerValue.Closed)
                val backStack = remember { NavBackStack(Route.MessageList) }
                val snackbarHostState = remember { SnackbarHostState() }
                val registry = remember { NavResultRegistry() }
                val route = IntentState.navigationRoute
                LaunchedEffect(route) {
                    if (route != null) { backStack.add(route); IntentState.navigationRoute = null }
                }
                // The list is always newest first; the drawer's Sort By item only shows it.
                val sortOrder = remember { mutableStateOf("Date") }
                ModalNavigationDrawer(drawerContent = {
                    ModalDrawerSheet {
                        MainActivityDrawerContent(
                            viewModel, this@MainActivity, scope, drawerState, backStack,
                            viewModel.selectedAccountEmail.collectAsState(), viewModel.accounts.collectAsState(),
                            viewModel.folders.collectAsState(), viewModel._selectedFolderName.collectAsState(), sortOrder
                        ).run { Content() }
                    }
                }, drawerState = drawerState) {
                    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { _ ->
                        CompositionLocalProvider(LocalNavResultRegistry provides registry, LocalSnackbarHostState provides snackbarHostState) {
                            MainNavigationHost(backStack, viewModel, scope, drawerState)
                        }
                    }
                }
            }
        }
    }
}

/** The entry provider of the back stack: NavigationAction's route-to-entry branch. */
@Suppress("UNCHECKED_CAST")
fun MainActivityEntryProvider(backStack: NavBackStack, viewModel: EmailViewModel, scope: CoroutineScope, drawerState: DrawerState): (Any) -> NavEntry<Any> = { key ->
    EntryProviderScope(key).also { NavigationAction(viewModel, backStack, scope, drawerState, 0)(it) }.result as NavEntry<Any>
}
