package app.trim;

import android.content.Context;

import app.media.ui.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Saves each item's output file with its mime type to the media store. Returns true only if every
 * save returned true.
 */
public final class FileCheckAllCoroutine extends r1.i_2 implements x1.e_2 {
    public final ArrayList items;
    public final Context context;

    public FileCheckAllCoroutine(ArrayList arrayList, Context context, p1.d_2 continuation) {
        super(2, continuation);
        this.items = arrayList;
        this.context = context;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        return ((FileCheckAllCoroutine) j((H1.x_2) obj, (p1.d_2) obj2)).l(l1.m_2.a);
    }

    @Override
    public final p1.d_2 j(Object obj, p1.d_2 continuation) {
        // f builds a fresh instance through j and runs l on it, so each run starts from its own
        // object.
        return new FileCheckAllCoroutine(items, context, continuation);
    }

    @Override
    public final Object l(Object result) {
        MediaUtils.throwIfFailure(result);
        ArrayList arrayList = items;
        ArrayList arrayList2 = new ArrayList(m1.n_2.f0(arrayList));
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            BatchItem batchItem = (BatchItem) iterator.next();
            File file = batchItem.output;
            y1.h_2.b(file);
            String str = batchItem.mime;
            y1.h_2.b(str);
            // Every item is saved even after an earlier save fails; the results are only combined
            // after the loop.
            arrayList2.add(Boolean.valueOf(MediaUtils.saveToMediaStore(context, file, str)));
        }
        // An empty list saves nothing and yields true.
        boolean isEmpty = arrayList2.isEmpty();
        boolean result2 = true;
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
