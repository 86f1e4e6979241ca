package com.zenririx;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.trim.RootContent;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The launcher activity. Its content is the app's root: the theme, the surface and the home
 * screen (RootContent), given the files shared to the app (ACTION_SEND or
 * ACTION_SEND_MULTIPLE), which the home screen handles as picked ones.
 */
public class MainActivity extends ComponentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Uri> shared = sharedUris(getIntent());
        ComponentActivityKt.setContent(this, null,
                ComposableLambdaKt.composableLambdaInstance(-1436781127, true, new RootContent(2, shared)));
    }

    @SuppressWarnings("deprecation")
    private static List<Uri> sharedUris(Intent intent) {
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            return uri != null ? CollectionsKt.listOf(uri) : CollectionsKt.emptyList();
        }
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            return uris != null ? uris : CollectionsKt.emptyList();
        }
        return CollectionsKt.emptyList();
    }
}
