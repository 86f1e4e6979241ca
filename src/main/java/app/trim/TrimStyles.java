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
import app.canvas.LayerFlags;
import app.text.TextIndent;
import androidx.compose.ui.text.TextStyle;
import app.text.style.AlignmentKind;
import app.text.style.ParagraphSpec;
import androidx.compose.material3.Typography;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.ColorScheme;
import app.tokens.ColorTokens;
import app.tokens.TypeScale;

public abstract class TrimStyles {

  /**
   * Single Normal-weight entry; every style in textStyles uses this one family.
   */
  public static final FontFamily fontFamily = FontFamilyKt.FontFamily(ArraysKt.asList(new ResourceFont[] {
      new ResourceFont(R.font.general_sans_bold, FontWeight.Companion.getNormal(), 0, new FontVariation.Settings(), 0)}));

  /**
   * Arguments are positional, and neighbouring TypeScale or LayerFlags entries can be swapped
   * without a compile error, so the order must follow the ColorScheme constructor.
   */
  public static final ColorScheme colorScheme = new ColorScheme(
      LayerFlags.secondary, LayerFlags.primary, TypeScale.displayLarge,
      TypeScale.displayMedium, TypeScale.displaySmall, LayerFlags.secondary,
      LayerFlags.primary, TypeScale.headlineLarge, TypeScale.headlineMedium,
      TypeScale.headlineSmall, TypeScale.titleLarge, TypeScale.titleMedium, TypeScale.titleSmall,
      LayerFlags.primary, LayerFlags.secondary, LayerFlags.primary,
      LayerFlags.secondary, LayerFlags.primary, LayerFlags.secondary,
      LayerFlags.secondary, TypeScale.labelLarge, TypeScale.labelMedium,
      TypeScale.labelSmall, TypeScale.bodyLarge, TypeScale.bodyMedium, TypeScale.bodySmall,
      LayerFlags.secondary, TypeScale.caption, TypeScale.overline, TypeScale.subtitle,
      TypeScale.huge, TypeScale.code, TypeScale.quote, TypeScale.hint, TypeScale.footnote,
      TypeScale.tiny);

  /**
   * All styles share fontFamily; only footnote also sets an indent and a paragraph spec and passes
   * a different final argument.
   */
  public static final Typography textStyles = new Typography(
      TextStyle.merge(ColorTokens.display, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(ColorTokens.headline, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(ColorTokens.title, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(ColorTokens.body, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(ColorTokens.caption, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(ColorTokens.label, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(ColorTokens.button, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(ColorTokens.overline, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(ColorTokens.subtitle, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(ColorTokens.code, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(ColorTokens.quote, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(ColorTokens.hint, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(ColorTokens.footnote, 0L, null, fontFamily, 0L, 3, 0L,
          new TextIndent(), new ParagraphSpec(AlignmentKind.START, 17), 15171551),
      TextStyle.merge(ColorTokens.tiny, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183),
      TextStyle.merge(ColorTokens.huge, 0L, null, fontFamily, 0L, 0, 0L, null, null, 16777183));

  public static final void ThemedContent(ComposableLambda content, Composer composer, int changed) {
    composer.startRestartGroup(1311755166);
    int dirty;
    // When the caller gives no change bits for content (bits 1 and 2 clear), the composer is
    // asked, recording 4 for changed or 2 for unchanged.
    if ((changed & 6) == 0) {
      dirty = (composer.changed(content) ? 4 : 2) | changed;
    } else {
      dirty = changed;
    }
    // The group is skipped only for unchanged content while the composer is skipping; otherwise
    // the theme is provided again.
    if ((dirty & 3) == 2 && composer.getSkipping()) {
      composer.skipToGroupEnd();
    } else {
      // Content's change bits move from bits 1–3 to bits 10–12, which 7168 masks exactly; for
      // example, dirty 4 gives 2048.
      MaterialThemeKt.MaterialTheme(colorScheme, null, textStyles, content, composer, (dirty << 9 & 7168) | 390);
    }
    ScopeUpdateScope restartScope = composer.endRestartGroup();
    if (restartScope != null) {
      // The restart receives the caller's flags, not dirty, so the change check runs again on
      // every restart.
      restartScope.updateScope(new ActionRunner(changed, 2, content));
    }
  }
}
