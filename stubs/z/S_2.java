// Stand-in (Compose UI for Android is not served here) under the minified name the decompiled
// call sites use: material3 Typography's titleMedium, labelMedium and labelSmall (the real stand-in extends it).
package z;

import u0.C_2;

public abstract class S_2 {
    public final C_2 h;
    public final C_2 n;
    public final C_2 o;

    protected S_2(C_2 titleMedium, C_2 labelMedium, C_2 labelSmall) {
        this.h = titleMedium;
        this.n = labelMedium;
        this.o = labelSmall;
    }
}
