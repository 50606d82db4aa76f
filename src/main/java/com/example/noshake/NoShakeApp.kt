/*
 * Builds the only screen and owns its state: protection mode, allowed package, control mode and
 * busy are remembered here and passed to the helpers that run commands or read the device. Control
 * flows two ways. Clicks run a sensorservice command through the chosen control mode, while each
 * resume and the refresh action read the device state back into the same protectionMode and
 * allowedPackage. The app list is loaded apart from the sensor state and narrowed on every
 * recomposition by the system-app switch and the search text.
 */
package com.example.noshake

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.launch
import rikka.shizuku.Shizuku

/**
 * The whole screen. Protection mode, allowed package and control mode start from what
 * SharedPreferences kept; the sensor state is read again on every resume and by the refresh action.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun NoShakeApp() {
    // The cast throws ClassCastException if applicationContext is not an Application.
    val appContext = LocalContext.current.applicationContext as Application
    val prefs = remember { appContext.getSharedPreferences(PrefKeys.FILE, Context.MODE_PRIVATE) }
    // A missing key starts in AllEnabled; a stored name that matches no ProtectionMode makes
    // valueOf throw IllegalArgumentException.
    val protectionMode = remember {
        mutableStateOf(ProtectionMode.valueOf(prefs.getString(PrefKeys.PROTECTION_MODE, null) ?: ProtectionMode.AllEnabled.name))
    }
    // null when nothing is saved; persistState also stores null for every mode but SingleAllowed.
    val allowedPackage = remember { mutableStateOf(prefs.getString(PrefKeys.ALLOWED_PACKAGE, null)) }
    // Root is the default control mode, with the same valueOf rule as above.
    val controlMode = remember {
        mutableStateOf(ControlMode.valueOf(prefs.getString(PrefKeys.CONTROL_MODE, null) ?: ControlMode.Root.name))
    }
    // One busy flag serves the whole screen: runSensorCommand sets it, and the buttons and rows
    // read it to disable themselves.
    val busy = remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val clipboard = LocalClipboardManager.current
    // Empty until the first load finishes, so the list starts blank.
    var apps by remember { mutableStateOf(emptyList<InstalledApp>()) }
    var query by remember { mutableStateOf("") }
    var showSystemApps by remember { mutableStateOf(false) }
    // controlMode.value is read when refresh runs, not when the lambda is built. So the resume
    // observer, which keeps the lambda from the first composition, still uses the current control
    // mode.
    val refresh: suspend () -> Unit = {
        refreshSensorState(appContext.packageName, prefs, protectionMode, allowedPackage, controlMode.value)
    }

    // Runs once when the screen enters composition; after that only the refresh action reloads the
    // list.
    LaunchedEffect(Unit) { apps = loadedApps(appContext) }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) scope.launch { refresh() }
        }
        // addObserver replays lifecycle events up to the current state. So an observer added to an
        // already resumed owner still gets ON_RESUME, and the first refresh runs at once.
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }
    DisposableEffect(Unit) {
        // The listener only reports the outcome; the command that asked for permission is not
        // retried, so the user taps again once permission is granted.
        val permissionListener = Shizuku.OnRequestPermissionResultListener { _, grantResult ->
            val granted = grantResult == PackageManager.PERMISSION_GRANTED
            scope.launch { snackbarHostState.showSnackbar(if (granted) "Shizuku 已授权" else "Shizuku 未授权") }
        }
        Shizuku.addRequestPermissionResultListener(permissionListener)
        ShizukuListenerDisposable(permissionListener)
    }

    // The refresh action reads the sensor state first and then reloads the app list, one after the
    // other in a single coroutine.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.app_name)) },
                actions = {
                    IconButton(
                        onClick = { scope.launch { refresh(); apps = loadedApps(appContext) } },
                        content = SharedComposables.refreshIcon
                    )
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding).padding(horizontal = 16.dp).fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                SharedComposables.settingsIcon()
                // remember keyed on prefs hands every segment the same handler instance across
                // recompositions.
                val onModeChange = remember(prefs) { ControlModeChangeHandler(prefs, controlMode) }
                SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
                    for (mode in ControlMode.entries) {
                        // Segment shapes come from each entry's ordinal, so the order of
                        // ControlMode.entries decides which segments get the rounded ends.
                        SegmentedButton(
                            selected = controlMode.value == mode,
                            onClick = { onModeChange(mode) },
                            shape = SegmentedButtonDefaults.itemShape(mode.ordinal, ControlMode.entries.size),
                            label = { Text(mode.label) }
                        )
                    }
                }
            }
            // Both state-changing buttons are disabled while busy.value is true.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(
                    onClick = { scope.launch { blockAllSensors(appContext, prefs, protectionMode, allowedPackage, snackbarHostState, busy, controlMode) } },
                    enabled = !busy.value,
                    content = SharedComposables.closeAllButtonContent
                )
                OutlinedButton(
                    onClick = { scope.launch { enableAllSensors(prefs, protectionMode, allowedPackage, snackbarHostState, busy, controlMode) } },
                    enabled = !busy.value,
                    content = SharedComposables.openAllButtonContent
                )
            }
            // Copies the block-all command, wrapped for adb shell, to the clipboard; it runs
            // nothing and changes no state.
            OutlinedButton(
                onClick = {
                    clipboard.setText(AnnotatedString(SensorCommands.toAdbShell(SensorCommands.blockAll(appContext.packageName))))
                    scope.launch { showAdbCommandCopied(snackbarHostState) }
                },
                enabled = !busy.value,
                content = SharedComposables.copyAdbButtonContent
            )
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier.fillMaxWidth(),
                label = SharedComposables.searchAppsLabel,
                leadingIcon = SharedComposables.searchIcon,
                singleLine = true
            )
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                SharedComposables.systemAppsLabel()
                Switch(checked = showSystemApps, onCheckedChange = { showSystemApps = it })
            }
            // An empty query matches every app because contains("") is true. For example, "maps"
            // matches the label Maps and "DITU" matches com.example.ditu, both ignoring case.
            val shownApps: List<Any> = apps.filter {
                (showSystemApps || !it.isSystem) &&
                    (it.label.contains(query, ignoreCase = true) || it.packageName.contains(query, ignoreCase = true))
            }
            // Rows are keyed by package name through the lambda given here; LazyColumn requires
            // keys to be unique among items.
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                items(
                    count = shownApps.size,
                    key = NoShakeItemsKeyFunction({ (it as InstalledApp).packageName }, shownApps),
                    contentType = NoShakeItemsContentTypeFunction(NoShakeItemsContentTypeDefault, shownApps),
                    itemContent = NoShakeItemsContent(
                        shownApps, scope, prefs, protectionMode, allowedPackage, busy, snackbarHostState, controlMode
                    ).content
                )
            }
        }
    }
}
