/*
 * Stand-in for android.media.MediaExtractor on a device. Robolectric's own ShadowMediaExtractor
 * serves only data a test registers, not real files; this shadow reads the MP4 with JCodec's
 * demuxer (Mp4File) and serves its samples as Android does: H.264 in Annex B with csd-0/csd-1 in
 * the track format, AAC as raw frames, in decode order, the selected track with the earliest
 * sample first.
 */
package device.media;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

@Implements(MediaExtractor.class)
public class ExtractorShadow {
    private Mp4File file;
    private boolean[] selected;
    private int[] cursor;

    @Implementation
    protected void setDataSource(String path) throws IOException {
        use(Mp4File.open(path));
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        use(Mp4File.open(context, uri));
    }

    private void use(Mp4File f) {
        file = f;
        selected = new boolean[f.tracks.size()];
        cursor = new int[f.tracks.size()];
    }

    private Mp4File file() {
        if (file == null) throw new IllegalStateException("no data source");
        return file;
    }

    @Implementation
    protected int getTrackCount() {
        return file().tracks.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return file().tracks.get(index).format();
    }

    @Implementation
    protected void selectTrack(int index) {
        file().tracks.get(index);
        selected[index] = true;
    }

    @Implementation
    protected void unselectTrack(int index) {
        file().tracks.get(index);
        selected[index] = false;
    }

    /** Every selected track moves to the sample the mode picks (sync samples only, as Android). */
    @Implementation
    protected void seekTo(long timeUs, int mode) {
        for (int i = 0; i < selected.length; i++) {
            if (!selected[i]) continue;
            Mp4File.Track t = file.tracks.get(i);
            int s = t.seek(timeUs, mode, true);
            cursor[i] = s < 0 ? t.count : s;
        }
    }

    /** The selected track whose next sample has the earliest time, or -1 at the end. */
    @Implementation
    protected int getSampleTrackIndex() {
        int best = -1;
        for (int i = 0; i < selected.length; i++) {
            Mp4File.Track t = file().tracks.get(i);
            if (!selected[i] || cursor[i] >= t.count) continue;
            if (best < 0 || t.ptsUs[cursor[i]] < file.tracks.get(best).ptsUs[cursor[best]]) best = i;
        }
        return best;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        int i = getSampleTrackIndex();
        if (i < 0) return -1;
        try {
            return file.read(file.tracks.get(i), cursor[i], buffer, offset);
        } catch (IOException e) {
            throw new IllegalStateException("read failed", e);
        }
    }

    @Implementation
    protected long getSampleTime() {
        int i = getSampleTrackIndex();
        return i < 0 ? -1 : file.tracks.get(i).ptsUs[cursor[i]];
    }

    @Implementation
    protected int getSampleFlags() {
        int i = getSampleTrackIndex();
        if (i < 0) return -1;
        return file.tracks.get(i).sync[cursor[i]] ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
    }

    @Implementation
    protected boolean advance() {
        int i = getSampleTrackIndex();
        if (i < 0) return false;
        cursor[i]++;
        return getSampleTrackIndex() >= 0;
    }

    @Implementation
    protected void release() {
        Mp4File.release(file);
        file = null;
    }
}
