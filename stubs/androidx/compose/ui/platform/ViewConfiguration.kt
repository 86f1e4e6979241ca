// Stand-in for androidx.compose.ui.platform.ViewConfiguration (Compose UI for Android is not served
// here): the touch slop the app's gesture code reads, taken from android.view.ViewConfiguration.
package androidx.compose.ui.platform

interface ViewConfiguration {
    val touchSlop: Float
}
