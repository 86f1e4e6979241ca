/*
 * Suspend lambda that writes a plain-text diagnostic report into the app's cache directory and
 * returns that File. The header holds the app's version name and package, the device maker and
 * model, the Android release and API level, and the chip name. Then this process's logcat output
 * is appended and the whole text is written as UTF-8. invoke makes a fresh instance through create
 * and runs invokeSuspend directly, which has no suspension points.
 */
package app.trim;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import app.media.ui.MediaUtils;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ReportBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.ResultKt.throwOnFailure($result);
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "context");
        PackageInfo packageInfo;
        try {
            // If the app's own package cannot be found, sneakyThrow rethrows the checked
            // NameNotFoundException unchanged and no file is written.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw sneakyThrow(e);
        }
        int sdk = Build.VERSION.SDK_INT;
        // SOC_MODEL exists only from API 31, the S level, so older devices report Build.HARDWARE
        // instead.
        String header = new StringBuilder()
                .append("mosa\u00efque " + packageInfo.versionName + " (" + context.getPackageName() + ")").append('\n')
                .append("Appareil : " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (API " + sdk + ")")
                .append('\n').append("SoC : " + (sdk >= Build.VERSION_CODES.S ? Build.SOC_MODEL : Build.HARDWARE)).append("\n\n")
                .toString();
        Intrinsics.checkNotNullExpressionValue(header, "toString(...)");
        String log;
        try {
            // log of this process only, with stderr merged into the output
            InputStream inputStream = new ProcessBuilder("logcat", "-d", "-v", "time", "--pid=" + android.os.Process.myPid())
                    .redirectErrorStream(true).start().getInputStream();
            Intrinsics.checkNotNullExpressionValue(inputStream, "getInputStream(...)");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
            // failure lets closeFinally add a close error to the read error as suppressed instead
            // of hiding it.
            Throwable failure = null;
            try {
                // With -d, logcat dumps the current log and exits, so readText returns once the
                // stream ends.
                log = TextStreamsKt.readText(reader);
            } catch (Throwable t) {
                failure = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(reader, failure);
            }
        } catch (Exception e) {
            log = "logcat indisponible : " + e.getMessage();
        }
        // The name is fixed and writeText overwrites, so each report replaces the previous one.
        File file = new File(context.getCacheDir(), "zenririx-rapport.txt");
        FilesKt.writeText(file, header + log, Charsets.UTF_8);
        return file;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return (Continuation)new ReportBuilder(this.context, completion);
    }

    @Override // Function2.invoke
    public final Object invoke(Object p1, Object p2) {
        return ((ReportBuilder) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public ReportBuilder(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    public final Context context;

    // rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original exception is thrown as is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
