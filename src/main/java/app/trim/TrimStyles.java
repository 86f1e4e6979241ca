/*
 * Builds the app theme once, in static fields set when the class loads. These are a font family of
 * one resource font, a Material 3 color scheme made from BaseColors and SchemeColors, and
 * typography that puts that font on each TypeScale style. ThemedContent is a composable that
 * passes these three to MaterialTheme around the given content. It then registers itself for
 * restart with the same arguments.
 */
package app.trim;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.text.font.FontFamilyKt;
import com.zenririx.R;
import kotlin.collections.ArraysKt;
import androidx.compose.ui.text.font.ResourceFont;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontVariation;
import androidx.compose.ui.text.font.FontWeight;
import app.canvas.BaseColors;
import androidx.compose.ui.text.PlatformTextStyle;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.LineHeightStyle;
import androidx.compose.material3.Typography;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.ColorScheme;
import app.tokens.TypeScale;
import app.tokens.SchemeColors;

/**
 * Holds only statics and ThemedContent; being abstract, it is never instantiated.
 */
public abstract class TrimStyles {

  /**
   * The only font in the family, declared at normal weight, so every style using fontFamily takes
   * its glyphs from this one resource.
   */
  public static final FontFamily fontFamily = FontFamilyKt.FontFamily(ArraysKt.asList(new ResourceFont[] {
      new ResourceFont(R.font.general_sans_bold, FontWeight.Companion.getNormal(), 0, new FontVariation.Settings(), 0)}));

  /**
   * Arguments are positional, and neighbouring SchemeColors or BaseColors entries can be swapped
   * without a compile error, so the order must follow the ColorScheme constructor.
   */
  public static final ColorScheme colorScheme = new ColorScheme(
      BaseColors.light, BaseColors.dark, SchemeColors.primaryContainer,
      SchemeColors.onPrimaryContainer, SchemeColors.inversePrimary, BaseColors.light,
      BaseColors.dark, SchemeColors.secondaryContainer, SchemeColors.onSecondaryContainer,
      SchemeColors.tertiary, SchemeColors.onTertiary, SchemeColors.tertiaryContainer, SchemeColors.onTertiaryContainer,
      BaseColors.dark, BaseColors.light, BaseColors.dark,
      BaseColors.light, BaseColors.dark, BaseColors.light,
      BaseColors.light, SchemeColors.inverseSurface, SchemeColors.inverseOnSurface,
      SchemeColors.error, SchemeColors.onError, SchemeColors.errorContainer, SchemeColors.onErrorContainer,
      BaseColors.light, SchemeColors.outlineVariant, SchemeColors.scrim, SchemeColors.surfaceBright,
      SchemeColors.surfaceDim, SchemeColors.surfaceContainer, SchemeColors.surfaceContainerHigh, SchemeColors.surfaceContainerHighest, SchemeColors.surfaceContainerLow,
      SchemeColors.surfaceContainerLowest);

  /**
   * All styles share fontFamily; only labelLarge also sets a platform style and a line height style and passes
   * a different final argument.
   */
  public static final Typography textStyles = new Typography(
      TextStyle.merge(TypeScale.displayLarge, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(TypeScale.displayMedium, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(TypeScale.displaySmall, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(TypeScale.headlineLarge, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(TypeScale.headlineMedium, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(TypeScale.headlineSmall, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(TypeScale.titleLarge, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(TypeScale.titleMedium, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(TypeScale.titleSmall, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(TypeScale.bodyLarge, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(TypeScale.bodyMedium, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(TypeScale.bodySmall, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(TypeScale.labelLarge, 0L, null, fontFamily, 0L, 3, 0L,
          new PlatformTextStyle(false), new LineHeightStyle(LineHeightStyle.Alignment.Companion.getCenter(), 17), 15171551),
      TextStyle.merge(TypeScale.labelMedium, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(TypeScale.labelSmall, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183));

  /**
   * changed carries the caller's change bits for content; dirty adds the result of checking
   * content itself when the caller left those bits unset.
   */
  public static final void ThemedContent(ComposableLambda content, Composer composer, int changed) {
    // The group key must stay fixed and unique to this composable so the runtime can match its
    // group across recompositions.
    composer.startRestartGroup(1311755166);
    int dirty;
    if ((changed & 6) == 0) {
      // 4 marks content as changed and 2 as unchanged; example: changed 0 with the same content as
      // last time gives dirty 2.
      dirty = (composer.changed(content) ? 4 : 2) | changed;
    } else {
      dirty = changed;
    }
    // Skips only when content is known to be unchanged and the composer allows skipping; dirty 2
    // with skipping on ends here without calling MaterialTheme.
    if ((dirty & 3) == 2 && composer.getSkipping()) {
      composer.skipToGroupEnd();
    } else {
      // Content's change bits move from bits 1–3 to bits 10–12, which 7168 masks exactly; for
      // example, dirty 4 gives 2048.
      MaterialThemeKt.MaterialTheme(colorScheme, null, textStyles, content, composer, (dirty << 9 & 7168) | 390);
    }
    // A null result means no restart scope was recorded, so nothing is registered.
    ScopeUpdateScope restartScope = composer.endRestartGroup();
    if (restartScope != null) {
      // The restart receives the caller's flags, not dirty, so the change check runs again on
      // every restart.
      restartScope.updateScope(new ActionRunner(changed, 2, content));
    }
  }
}
