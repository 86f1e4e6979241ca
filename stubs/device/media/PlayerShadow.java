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
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies)
            throws IOException {
        DataSource source = DataSource.toDataSource(context, uri, headers, cookies);
        if (getMediaInfo(source) == null) {
            try (Mp4File f = Mp4File.open(context, uri)) {
                addMediaInfo(source, new MediaInfo((int) (f.durationUs() / 1000), 0));
            } catch (IOException ignored) {
                // no media info: ShadowMediaPlayer rejects the source as a device player would
            }
        }
        super.setDataSource(context, uri, headers, cookies);
    }

    @Resetter
    public static void reset() {
        ShadowMediaPlayer.resetStaticState();
    }
}
