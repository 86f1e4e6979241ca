// Stand-in for androidx.core.content.res.ResourcesCompat (androidx.core is not served here): loading
// a font resource with a callback, as ResourcesCompat.getFont does for a font file in res/font.
package androidx.core.content.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

public final class ResourcesCompat {
    private ResourcesCompat() {
    }

    /**
     * Loads font resource id and reports it through fontCallback on handler's thread (the main
     * thread when null); returns the typeface, or null when it could not be loaded. A restricted
     * context gets FAIL_REASON_SECURITY_VIOLATION.
     */
    public static Typeface getFont(Context context, int id, FontCallback fontCallback, Handler handler)
            throws Resources.NotFoundException {
        if (context.isRestricted()) {
            fontCallback.callbackFailAsync(FontCallback.FAIL_REASON_SECURITY_VIOLATION, handler);
            return null;
        }
        Typeface typeface;
        try {
            typeface = context.getResources().getFont(id);
        } catch (Resources.NotFoundException e) {
            throw e;
        } catch (RuntimeException e) {
            typeface = null;
        }
        if (typeface == null) {
            fontCallback.callbackFailAsync(FontCallback.FAIL_REASON_FONT_LOAD_ERROR, handler);
        } else {
            fontCallback.callbackSuccessAsync(typeface, handler);
        }
        return typeface;
    }

    public abstract static class FontCallback {
        public static final int FAIL_REASON_FONT_LOAD_ERROR = -3;
        public static final int FAIL_REASON_SECURITY_VIOLATION = -4;

        public abstract void onFontRetrieved(Typeface typeface);

        public abstract void onFontRetrievalFailed(int reason);

        public final void callbackSuccessAsync(Typeface typeface, Handler handler) {
            handlerOrMain(handler).post(() -> onFontRetrieved(typeface));
        }

        public final void callbackFailAsync(int reason, Handler handler) {
            handlerOrMain(handler).post(() -> onFontRetrievalFailed(reason));
        }

        private static Handler handlerOrMain(Handler handler) {
            return handler != null ? handler : new Handler(Looper.getMainLooper());
        }
    }
}
