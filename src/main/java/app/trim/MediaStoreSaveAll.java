/*
 * Saves the output file of each BatchItem through MediaUtils.saveToMediaStore and returns true
 * only if every call returned true, as a suspend lambda over a CoroutineScope. invokeSuspend
 * contains no suspension point, so it finishes in one pass on the coroutine's thread. The result
 * is returned as a boxed Boolean.
 */
package app.trim;

import android.content.Context;

import app.media.ui.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class MediaStoreSaveAll extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList items;
    public final Context context;

    public MediaStoreSaveAll(ArrayList arrayList, Context context, Continuation continuation) {
        super(2, continuation);
        this.items = arrayList;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MediaStoreSaveAll) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // invoke builds a fresh instance through create and runs invokeSuspend on it, so each run
        // starts from its own object.
        return new MediaStoreSaveAll(items, context, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume value is rethrown here, before any file is saved.
        ResultKt.throwOnFailure(result);
        ArrayList arrayList = items;
        // The list is presized to the item count, since an ArrayList is a Collection.
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            BatchItem batchItem = (BatchItem) iterator.next();
            File file = batchItem.output;
            // Each item needs a non-null output and mime. A null throws NullPointerException and
            // ends the loop, and saves already made stay in place.
            Intrinsics.checkNotNull(file);
            String str = batchItem.mime;
            Intrinsics.checkNotNull(str);
            // All results are collected first, so every item is still saved after an earlier save
            // returns false.
            arrayList2.add(Boolean.valueOf(MediaUtils.saveToMediaStore(context, file, str)));
        }
        boolean isEmpty = arrayList2.isEmpty();
        boolean result2 = true;
        // An empty list gives true. Otherwise the first false ends the scan, so [true, false,
        // true] gives false.
        if (isEmpty) {
            result2 = true;
        } else {
            result2 = true;
            Iterator iterator2 = arrayList2.iterator();
            while (true) {
                if (iterator2.hasNext()) {
                    if (((Boolean) iterator2.next()).booleanValue()) {
                        continue;
                    }
                    result2 = false;
                    break;
                } else {
                    break;
                }
            }
        }
        return result2;
    }
}
