// Stand-in for androidx.compose.ui.text.font.PlatformTypefaces_androidKt (Compose UI for Android is
// not served here): applying variation settings to a loaded typeface. The app's fonts carry no
// variation settings, and with none the typeface is returned unchanged, as in Compose.
package androidx.compose.ui.text.font

import android.content.Context
import android.graphics.Typeface

fun Typeface?.setFontVariationSettings(variationSettings: FontVariation.Settings, context: Context): Typeface? {
    if (this == null || variationSettings.settings.isEmpty()) return this
    throw UnsupportedOperationException("font variation settings are not supported by the stand-in")
}
