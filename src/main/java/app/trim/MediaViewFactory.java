/*
 * Builds a view that shows a local file once it is given a Context. Kind 0 returns a VideoView
 * with a media controller, and any other kind returns an ImageView of the file.
 */
package app.trim;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

import java.io.File;

public final class MediaViewFactory implements Function1 {
    @Override // Function1.invoke
    public final java.lang.Object invoke(java.lang.Object p1) {
        int kind = this.kind;
        File file = this.file;
        switch (kind) {
            case 0: {
                Context context = (Context) p1;
                Intrinsics.checkNotNullParameter(context, "ctx");
                VideoView videoView = new VideoView(context);
                // Uri.fromFile gives a file Uri, so the path must be readable by this process.
                videoView.setVideoURI(Uri.fromFile(file));
                MediaController mediaController = new MediaController(context);
                // The controller anchors to the video view so its controls are placed over it.
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                // Playback starts only after preparation, when the kind 0 listener turns on
                // looping and starts the view.
                videoView.setOnPreparedListener(new PreparedListener(0, videoView));
                return videoView;
            }
            default: {
                Context context = (Context) p1;
                Intrinsics.checkNotNullParameter(context, "ctx");
                ImageView imageView = new ImageView(context);
                imageView.setImageURI(Uri.fromFile(file));
                return imageView;
            }
        }
    }

    public MediaViewFactory(File file, int kind) {
        this.kind = kind;
        this.file = file;
    }

    public final int kind;

    public final File file;
}
