// Stand-in for androidx.compose.ui.text.font.FontVariation (Compose UI for Android is not served
// here): the settings type a resource font carries (the app passes an empty one).
package androidx.compose.ui.text.font;

import java.util.Arrays;
import java.util.List;

public final class FontVariation {
    private FontVariation() {
    }

    public interface Setting {
    }

    public static final class Settings {
        private final List<Setting> settings;

        public Settings(Setting... settings) {
            this.settings = Arrays.asList(settings);
        }

        public List<Setting> getSettings() {
            return settings;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Settings && ((Settings) other).settings.equals(settings);
        }

        @Override
        public int hashCode() {
            return settings.hashCode();
        }
    }
}
