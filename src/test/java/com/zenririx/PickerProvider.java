package com.zenririx;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's stand-in for the media provider behind the system photo picker's answers: a picked
 * file of the machine is served as content://media/picker/&lt;absolute path&gt;, with the MIME type
 * of its extension as the JDK knows it (photos and videos only) and its display name, what the app
 * asks of it.
 * Every other Uri of the media authority (the media store's collections, where the app saves to
 * the gallery) goes to the media store Robolectric had registered under that authority (its
 * FakeMediaProvider).
 */
public final class PickerProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    private static final String PREFIX = "/picker";

    private ContentProvider store;

    /** Registers the provider in the running Robolectric application, in front of its media store. */
    public static PickerProvider register() {
        ContentProvider store = ShadowContentResolver.getProvider(new Uri.Builder().scheme("content").authority(AUTHORITY).build());
        PickerProvider provider = Robolectric.setupContentProvider(PickerProvider.class, AUTHORITY);
        provider.store = store;
        return provider;
    }

    /** Whether a Uri is one of the picker's rather than the media store's. */
    private static boolean picked(Uri uri) {
        return uri.getPath() != null && uri.getPath().startsWith(PREFIX + "/");
    }

    /** The picker's Uri for a file. */
    public static Uri uriOf(File file) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).path(PREFIX + file.getAbsolutePath()).build();
    }

    /** The MIME type the picker gives a file of this name, or null when it is no photo or video. */
    public static String typeOf(String name) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(name.toLowerCase(Locale.ROOT));
        return type != null && (type.startsWith("image/") || type.startsWith("video/")) ? type : null;
    }

    private static File fileOf(Uri uri) {
        return new File(uri.getPath().substring(PREFIX.length()));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        if (!picked(uri)) {
            return store.getType(uri);
        }
        return typeOf(fileOf(uri).getName());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!picked(uri)) {
            return store.openFile(uri, mode);
        }
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** A picked file's display name, the one column the app asks for. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!picked(uri)) {
            return store.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
        cursor.addRow(new Object[] {fileOf(uri).getName()});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return store.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return store.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return store.update(uri, values, selection, selectionArgs);
    }
}
