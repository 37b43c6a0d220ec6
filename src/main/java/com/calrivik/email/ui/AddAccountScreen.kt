/*
 * Adds an email account in two steps held in one screen state: first pick a provider, then fill in
 * a form whose login is tested against the IMAP and SMTP servers before the account is stored. The
 * chosen provider is kept in remembered state, so while the form is shown the back arrow clears it
 * instead of leaving. PasswordForm keeps each field in its own remembered state. It uses the
 * activity-scoped EmailViewModel for both the connection test and the save, and calls onDone only
 * after both succeed.
 */
package com.calrivik.email.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calrivik.email.EmailAccount
import com.calrivik.email.EmailManager
import com.calrivik.email.EmailViewModel
import com.calrivik.email.LabelText
import com.calrivik.email.R
import com.calrivik.email.ServerConfig
import com.calrivik.email.data.ProviderPreset
import com.calrivik.email.encryptPassword
import com.calrivik.library.ui.IconNavigation
import kotlinx.coroutines.launch

// The provider picker while none is chosen, then the password form; back from the form returns to the picker.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddAccountScreen(onBack: () -> Unit, onDone: () -> Unit) {
    // Remembered only while this screen is in composition, so leaving the screen resets it to the
    // picker.
    val provider = remember { mutableStateOf<ProviderPreset?>(null) }
    Scaffold(topBar = {
        TopAppBar(
            title = { Text("Add account") },
            navigationIcon = { IconNavigation { if (provider.value != null) provider.value = null else onBack() } }
        )
    }) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            val chosen = provider.value
            // Picking a provider sets the state and this box recomposes into the form. The form's
            // remembered fields start fresh each time it enters composition.
            if (chosen == null) ProviderPicker { provider.value = it } else PasswordForm(chosen, onDone)
        }
    }
}

@Composable
fun ProviderPicker(onPick: (ProviderPreset) -> Unit) {
    Column {
        // One row per enum entry, in declaration order.
        for (provider in ProviderPreset.entries) {
            ListItem(
                headlineContent = { LabelText(provider.label, 1)() },
                leadingContent = {
                    Box(Modifier.size(40.dp).background(MaterialTheme.colorScheme.primary, CircleShape), contentAlignment = Alignment.Center) {
                        // The same label goes to LabelText twice with a different second argument:
                        // 0 for the 40 dp primary circle and 1 for the headline.
                        LabelText(provider.label, 0)()
                    }
                },
                modifier = Modifier.clickable { onPick(provider) }
            )
        }
    }
}

// Email, login user and password (and the servers when the provider has none); the connection is tested before the
// account is saved with its password encrypted, then onDone runs. A refused login shows the server's error.
@Composable
fun PasswordForm(provider: ProviderPreset, onDone: () -> Unit) {
    // The cast throws if there is no current activity or if it is not a ComponentActivity.
    val activity = LocalActivity.current as ComponentActivity
    // Scoped to the activity, so this form gets the same EmailViewModel instance as any other
    // caller that asks the activity for one. The factory runs only when no instance exists yet.
    val viewModel: EmailViewModel = viewModel(activity) { EmailViewModel(activity.application) }
    val scope = rememberCoroutineScope()
    val email = remember { mutableStateOf("") }
    val user = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val showPassword = remember { mutableStateOf(false) }
    // The server fields start from the preset, so for Gmail they hold its hosts and ports even
    // though they are never shown.
    val imapHost = remember { mutableStateOf(provider.imapHost) }
    val imapPort = remember { mutableStateOf(provider.imapPort.toString()) }
    val imapSsl = remember { mutableStateOf(true) }
    val smtpHost = remember { mutableStateOf(provider.smtpHost) }
    val smtpPort = remember { mutableStateOf(provider.smtpPort.toString()) }
    val smtpSsl = remember { mutableStateOf(true) }
    val testing = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // The button passes login and pass already trimmed. The email is trimmed only when the account
    // is saved.
    val onLoginClick: (String, String) -> Unit = { login, pass ->
        val imap = ServerConfig(imapPort.value.trim().toIntOrNull() ?: 0, imapHost.value.trim(), imapSsl.value)
        val smtp = ServerConfig(smtpPort.value.trim().toIntOrNull() ?: 0, smtpHost.value.trim(), smtpSsl.value)
        if (listOf(email.value, user.value, pass, imap.host, smtp.host).any { it.isBlank() } || imap.port == 0 || smtp.port == 0) {
            // A port that is empty, not a number or 0 became 0 above, so it fails here together
            // with the blank fields. For example, port text "abc" gives 0 and shows this message.
            error.value = "Fill in every field"
        } else scope.launch {
            // testing disables the button, so a second tap cannot start another test while one is
            // running.
            testing.value = true
            error.value = null
            try {
                // Throws on any failed connection or login, which skips both the save and onDone.
                viewModel.emailManager.testConnection(imap, smtp, login, EmailManager.AuthType.Password(pass))
                // The account row gets the encrypted password and its IV instead of the plain
                // password.
                val (encrypted, iv) = encryptPassword(pass)
                viewModel.addAccount(EmailAccount(
                    email = email.value.trim(), provider = provider.id,
                    imapHost = imap.host, imapPort = imap.port, imapUseSsl = imap.useSsl,
                    smtpHost = smtp.host, smtpPort = smtp.port, smtpUseSsl = smtp.useSsl,
                    username = login, authType = "password", passwordEncrypted = encrypted, passwordIv = iv
                ))
                onDone()
            } catch (e: Exception) {
                // The exception message is shown as it is; toString() covers exceptions that have
                // no message.
                error.value = e.message ?: e.toString()
            }
            // Runs after both success and failure, which enables the button again.
            testing.value = false
        }
    }
    // Scrolls vertically, so every field stays reachable once the server fields are added.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(provider.label, style = MaterialTheme.typography.titleMedium)
        FormField(email, "Email", KeyboardType.Email)
        FormField(user, "Login user")
        OutlinedTextField(
            value = password.value,
            onValueChange = { password.value = it },
            label = { Text("Password") },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            visualTransformation = if (showPassword.value) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            trailingIcon = {
                TextButton(onClick = { showPassword.value = !showPassword.value }) {
                    // The trailing button switches the password between masked and plain text.
                    Text(if (showPassword.value) "Hide" else "Show")
                }
            }
        )
        // Only a preset whose IMAP host is blank shows the server fields; its SMTP host is not
        // checked.
        if (provider.imapHost.isEmpty()) {
            ServerFields("IMAP", imapHost, imapPort, imapSsl)
            ServerFields("SMTP", smtpHost, smtpPort, smtpSsl)
        }
        // The error stays on screen until the next attempt clears it.
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button(
            onClick = { onLoginClick(user.value.trim(), password.value.trim()) },
            enabled = !testing.value,
            modifier = Modifier.fillMaxWidth()
        ) {
            // While a test runs, the button shows a spinner with the testing text in place of the
            // save label.
            if (testing.value) {
                CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.testing_connection))
            } else {
                Text(stringResource(R.string.test_connection_and_save))
            }
        }
    }
}

/**
 * A single-line text field bound directly to a MutableState, so every keystroke writes to the
 * state.
 */
@Composable
private fun FormField(state: MutableState<String>, label: String, type: KeyboardType = KeyboardType.Text, modifier: Modifier = Modifier.fillMaxWidth()) {
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        label = { Text(label) },
        modifier = modifier,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = type)
    )
}

/**
 * Draws the host field, then a row in which the port field takes the remaining width beside an SSL
 * switch.
 */
@Composable
private fun ServerFields(name: String, host: MutableState<String>, port: MutableState<String>, ssl: MutableState<Boolean>) {
    FormField(host, "$name server", KeyboardType.Uri)
    Row(verticalAlignment = Alignment.CenterVertically) {
        FormField(port, "$name port", KeyboardType.Number, Modifier.weight(1f))
        Spacer(Modifier.width(8.dp))
        // The whole row is the toggle target and the Switch has no callback of its own, so a tap
        // anywhere on the label or the switch flips ssl exactly once.
        Row(Modifier.toggleable(ssl.value) { ssl.value = it }, verticalAlignment = Alignment.CenterVertically) {
            Text("$name SSL")
            Switch(checked = ssl.value, onCheckedChange = null)
        }
    }
}
