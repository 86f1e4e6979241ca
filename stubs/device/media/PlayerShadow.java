/*
 * Stand-in for what a device's MediaPlayer learns from a file: its duration. Robolectric's
 * ShadowMediaPlayer plays a simulated clock but only for data sources given a MediaInfo, so this
 * subclass gives each file's MediaInfo from the JCodec demuxer (Mp4File) when the app sets it as
 * the data source; a file that cannot be read gets none and fails as on a device.
 */
package device.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

@Implements(MediaPlayer.class)
public class PlayerShadow extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        describe(DataSource.toDataSource(path), () -> Mp4File.open(path));
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies)
            throws IOException {
        describe(DataSource.toDataSource(context, uri, headers, cookies), () -> Mp4File.open(context, uri));
        super.setDataSource(context, uri, headers, cookies);
    }

    private interface Opener {
        Mp4File open() throws IOException;
    }

    private static void describe(DataSource source, Opener opener) {
        if (getMediaInfo(source) != null) return;
        try (Mp4File f = opener.open()) {
            long us = 0;
            for (Mp4File.Track t : f.tracks) us = Math.max(us, t.durationUs);
            addMediaInfo(source, new MediaInfo((int) (us / 1000), 0));
        } catch (IOException ignored) {
            // no media info: ShadowMediaPlayer rejects the source as a device player would
        }
    }

    @Resetter
    public static void reset() {
        ShadowMediaPlayer.resetStaticState();
    }
}
