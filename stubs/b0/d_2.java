// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: ImageVector.Builder.GroupParams, a group under construction (name, rotation, pivot, scale,
// translation, clip path, children).
package b0;

import java.util.List;

public final class d_2 {
    public String a;
    public float b;
    public float c;
    public float d;
    public float e;
    public float f;
    public float g;
    public float h;
    public List i;
    public List j;
}
