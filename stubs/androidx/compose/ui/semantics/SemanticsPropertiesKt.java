// Stand-in for androidx.compose.ui.semantics.SemanticsPropertiesKt (Compose UI for Android is not
// served here). setRole is the Java name of setRole-kuIjeqM; a role is an int (0 Button, 1 Checkbox,
// 2 Switch, 3 RadioButton, 4 Tab, 5 Image, 6 DropdownList).
package androidx.compose.ui.semantics;

public final class SemanticsPropertiesKt {
    private SemanticsPropertiesKt() {
    }

    public static void setRole(SemanticsPropertyReceiver receiver, int role) {
        receiver.set(SemanticsProperties.INSTANCE.getRole(), role);
    }
}
