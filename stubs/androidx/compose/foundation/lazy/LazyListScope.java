// Stand-in for androidx.compose.foundation.lazy.LazyListScope (Compose foundation for Android is not
// served here): the DSL of LazyColumn's content. A null key or contentType takes the default.
package androidx.compose.foundation.lazy;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public interface LazyListScope {
    void items(int count, Function1<? super Integer, ?> key, Function1<? super Integer, ?> contentType,
            Function4<? super LazyItemScope, ? super Integer, ? super Composer, ? super Integer, ?> itemContent);
}
