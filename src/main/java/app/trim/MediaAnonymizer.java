/*
 * Produces a face-masked copy of one shared photo or video in the app cache and returns it with
 * its MIME type. A video with trim settings is first cut from the key frame at or before the
 * start, and the requested range becomes a TrimWindow measured from that key frame; other input is
 * copied byte for byte. Detection backends are then chosen from BoxUtils.defaultModel(). Videos
 * pass through decodeMosaic, removal of tracks flagged noBlur and exportVideo, and images through
 * MediaUtils.anonymizeImage. Backends are closed in a finally block, and any throwable leaves
 * through rethrowUnchecked.
 */
package app.trim;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.util.Log;

import app.detect.BlazeFaceBackend;
import app.detect.FaceBackend;
import app.detect.StudentBackend;
import app.glframe.CodecStateException;
import app.glframe.ExportResult;
import app.glframe.TrimWindow;
import app.glframe.Video;
import app.media.ui.MediaUtils;
import app.video.VideoMosaicProcessor;
import tracking.BoxUtils;
import tracking.MaskStyle;
import tracking.ProcessingSettings;
import tracking.TrackScore;
import tracking.TrackingState;
import tracking.Tuning;
import kotlin.ranges.RangesKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MediaAnonymizer {

    /**
     * Copies the input into the cache dir, detects faces, masks them and writes a new file there.
     * Bit 4 of defaults replaces outputBase with "zenririx-input" and bit 8 drops the trim.
     * Returns null when a video yields no tracking state or no export result.
     */
    public static FileAndMime anonymize(Context context, Uri uri, String outputBase, TrimParams trim, MaskStyle style, Function1 onProgress, Function0 task, int defaults) {
        try {
            String baseName = (defaults & 4) != 0 ? "zenririx-input" : outputBase;
            // With trimParams null, a video takes the plain copy path below, and the export later
            // gets neither a trim window nor a crop.
            TrimParams trimParams = (defaults & 8) != 0 ? null : trim;
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNull(applicationContext);
            Intrinsics.checkNotNullParameter(uri, "uri");
            String type = applicationContext.getContentResolver().getType(uri);
            // A null MIME type counts as video, which selects the cut path, the .mp4 naming and
            // the video pipeline.
            boolean isVideo = type != null ? type.startsWith("video") : true;
            File cacheDir = applicationContext.getCacheDir();
            // The input copy has a fixed name for each base name, so a later run with the same
            // base overwrites it.
            String inputName = isVideo ? new StringBuilder().append(baseName).append(".mp4").toString() : new StringBuilder().append(baseName).append(".img").toString();
            File file = new File(cacheDir, inputName);
            TrimWindow trimWindow = null;
            if (isVideo && trimParams != null) {
                String absolutePath = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                long startUs = trimParams.startUs;
                // Used only for the elapsed time in the log line.
                long cutStart = System.currentTimeMillis();
                // Copy the encoded samples, starting at the key frame at or before the start,
                // into a new file without decoding or re-encoding them.
                MediaExtractor extractor = new MediaExtractor();
                // Kept null until construction succeeds, so the failure path can tell whether
                // there is a muxer to release.
                MediaMuxer muxer = null;
                try {
                    extractor.setDataSource(applicationContext, uri, null);
                    int trackCount = extractor.getTrackCount();
                    int videoTrackIndex = -1;
                    int audioTrackIndex = -1;
                    // Keeps the first track whose MIME starts with video/ and the first that
                    // starts with audio/; any further tracks are not copied.
                    for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                        String string = extractor.getTrackFormat(trackIndex).getString(MediaFormat.KEY_MIME);
                        if (string != null) {
                            if (videoTrackIndex < 0 && string.startsWith("video/")) {
                                videoTrackIndex = trackIndex;
                            }
                            if (audioTrackIndex < 0 && string.startsWith("audio/")) {
                                audioTrackIndex = trackIndex;
                            }
                        }
                    }
                    if (videoTrackIndex < 0) {
                        // Thrown inside the try, so the catch deletes the partial output and
                        // releases both resources.
                        throw new CodecStateException("no video track");
                    }
                    MediaFormat trackFormat = extractor.getTrackFormat(videoTrackIndex);
                    Intrinsics.checkNotNullExpressionValue(trackFormat, "getTrackFormat(...)");
                    muxer = new MediaMuxer(absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    // Carries the source rotation into the cut so that it displays with the same
                    // orientation.
                    if (trackFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                        muxer.setOrientationHint(trackFormat.getInteger(MediaFormat.KEY_ROTATION));
                    }
                    int videoMuxerTrack = muxer.addTrack(trackFormat);
                    int audioMuxerTrack = -1;
                    if (audioTrackIndex >= 0) {
                        // An audio format the muxer refuses is logged and skipped, and the cut
                        // then holds video only.
                        try {
                            audioMuxerTrack = muxer.addTrack(extractor.getTrackFormat(audioTrackIndex));
                        } catch (Exception e) {
                            Log.w("VideoTrim", "audio track not copied", e);
                        }
                    }
                    // MediaMuxer accepts tracks only before start, so both addTrack calls must
                    // come first.
                    muxer.start();
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    extractor.selectTrack(videoTrackIndex);
                    // The time of the key frame found here becomes the base that is subtracted
                    // from every written timestamp, for audio as well as video.
                    extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    long sampleTime = extractor.getSampleTime();
                    // A negative sample time is taken as 0 so the base never shifts timestamps
                    // upward.
                    if (sampleTime < 0) {
                        sampleTime = 0;
                    }
                    // readSampleData needs the whole sample to fit, so the buffer uses the track's
                    // max input size when that exceeds 8 MiB, and 8 MiB otherwise.
                    ByteBuffer videoBuffer = ByteBuffer.allocate(trackFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? Math.max(trackFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE), 8388608) : 8388608);
                    long lastVideoTime = sampleTime;
                    int frameCount = 0;
                    while (true) {
                        int videoSize = extractor.readSampleData(videoBuffer, 0);
                        if (videoSize < 0) {
                            break;
                        }
                        long videoSampleTime = extractor.getSampleTime();
                        // Maps the extractor's sync flag to the codec key-frame flag so the muxer
                        // marks key frames in the cut.
                        int keyFrameFlag = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                        // Past the end, stop at the next key frame or half a second after the end
                        if (videoSampleTime > trimParams.endUs) {
                            // With endUs 10,000,000, a non-key sample at 10,300,000 is still
                            // written, while a key frame at 10,400,000 or any sample after
                            // 10,500,000 ends the loop without being written.
                            if (keyFrameFlag != 0 || videoSampleTime > 500000 + trimParams.endUs) {
                                break;
                            }
                        }
                        // Samples before the base are skipped, and times are rebased so the file
                        // starts at 0: with base 4,200,000, a sample at 4,233,000 is written at
                        // 33,000.
                        if (videoSampleTime >= sampleTime) {
                            bufferInfo.set(0, videoSize, videoSampleTime - sampleTime, keyFrameFlag);
                            muxer.writeSampleData(videoMuxerTrack, videoBuffer, bufferInfo);
                            // The latest written video time later bounds the audio copy.
                            lastVideoTime = Math.max(lastVideoTime, videoSampleTime);
                            frameCount++;
                        }
                        extractor.advance();
                    }
                    extractor.unselectTrack(videoTrackIndex);
                    if (audioMuxerTrack >= 0) {
                        extractor.selectTrack(audioTrackIndex);
                        // Audio starts from its sync sample at or before the video base, and no
                        // audio sample that starts after the last written video sample is copied.
                        extractor.seekTo(sampleTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        MediaFormat audioFormat = extractor.getTrackFormat(audioTrackIndex);
                        Intrinsics.checkNotNullExpressionValue(audioFormat, "getTrackFormat(...)");
                        // Same sizing rule as for video, with a 1 MiB floor.
                        ByteBuffer audioBuffer = ByteBuffer.allocate(audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? Math.max(audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE), 1048576) : 1048576);
                        while (true) {
                            int audioSize = extractor.readSampleData(audioBuffer, 0);
                            if (audioSize < 0) {
                                break;
                            }
                            long audioSampleTime = extractor.getSampleTime();
                            if (audioSampleTime > lastVideoTime) {
                                break;
                            }
                            if (audioSampleTime >= sampleTime) {
                                bufferInfo.set(0, audioSize, audioSampleTime - sampleTime, (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                                muxer.writeSampleData(audioMuxerTrack, audioBuffer, bufferInfo);
                            }
                            extractor.advance();
                        }
                    }
                    muxer.stop();
                    // The trim range is re-expressed against the cut: startUs 5,000,000 and endUs
                    // 10,000,000 with a key frame at 4,200,000 give a window of
                    // 800,000..5,800,000, with the start floored at 0.
                    long windowStart = startUs - sampleTime;
                    if (windowStart < 0) {
                        windowStart = 0;
                    }
                    trimWindow = new TrimWindow(windowStart, trimParams.endUs - sampleTime);
                    Log.i("VideoTrim", "cut " + (startUs / 1000) + ".." + (trimParams.endUs / 1000) + " ms: key frame at " + (sampleTime / 1000) + " ms, " + frameCount + " frames to " + ((lastVideoTime - sampleTime) / 1000) + " ms, window " + (windowStart / 1000) + ".." + ((trimParams.endUs - sampleTime) / 1000) + " ms, audio=" + (audioMuxerTrack >= 0) + ", in " + (System.currentTimeMillis() - cutStart) + " ms");
                } catch (Throwable e) {
                    // On any failure the partial cut file is deleted and the error is rethrown,
                    // while finally releases the muxer (ignoring its errors) and the extractor.
                    try {
                        new File(absolutePath).delete();
                        throw e;
                    } finally {
                        if (muxer != null) {
                            try {
                                muxer.release();
                            } catch (Exception ignored) {
                            }
                        }
                        extractor.release();
                    }
                }
                // On success, the stopped muxer and the extractor are released here.
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
                extractor.release();
            } else {
                // Copies the raw bytes in 8 KiB chunks; closeFinally closes both streams and, on
                // failure, keeps the first error as the one thrown.
                InputStream openInputStream = applicationContext.getContentResolver().openInputStream(uri);
                Intrinsics.checkNotNull(openInputStream);
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        ByteStreamsKt.copyTo(openInputStream, fileOutputStream, 8192);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(fileOutputStream, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(fileOutputStream, null);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(openInputStream, e);
                    throw e;
                }
                CloseableKt.closeFinally(openInputStream, null);
            }
            // Taken after the copy and used only in the output file name.
            long outputTime = System.currentTimeMillis();
            Tuning defaultModel = BoxUtils.defaultModel();
            String studentModelPath = defaultModel.studentModelPath;
            String studentModelInfo = defaultModel.studentBackendPref;
            float fullRangeThreshold = defaultModel.fullRangeThreshold;
            Video video;
            if (isVideo) {
                // A non-empty student model path switches to a single StudentBackend, which serves
                // as the detector and as the sole entry in the worker list.
                if (studentModelPath.length() > 0) {
                    StudentBackend studentBackend = new StudentBackend(applicationContext, studentModelPath, studentModelInfo);
                    video = new Video(studentBackend, CollectionsKt.listOf(studentBackend));
                } else {
                    float sensitivity = defaultModel.sensitivity;
                    float sensitiveThreshold = defaultModel.sensitiveThreshold;
                    // When sensitivity is below fullRangeThreshold, the full-range detector and
                    // every short-range worker use sensitiveThreshold; otherwise they use
                    // fullRangeThreshold and shortRangeThreshold respectively.
                    BlazeFaceBackend fullRange = new BlazeFaceBackend(applicationContext, sensitivity < fullRangeThreshold ? sensitiveThreshold : fullRangeThreshold, "blaze_face_full_range.tflite", true);
                    // Half the cores, clamped to 2..4: 2 cores give 1 and then 2, 8 give 4, and 16
                    // give 8 and then 4.
                    int workerCount = RangesKt.coerceIn(Runtime.getRuntime().availableProcessors() / 2, 2, 4);
                    ArrayList<FaceBackend> workers = new ArrayList<>(workerCount);
                    for (int index = 0; index < workerCount; index++) {
                        float threshold = sensitivity < fullRangeThreshold ? sensitiveThreshold : defaultModel.shortRangeThreshold;
                        workers.add(new BlazeFaceBackend(applicationContext, threshold, "blaze_face_short_range.tflite", false));
                    }
                    video = new Video(fullRange, workers);
                }
            } else {
                // Images use a single backend and no workers, and the BlazeFace backend here
                // always takes fullRangeThreshold whatever the sensitivity.
                FaceBackend backend = studentModelPath.length() > 0 ? new StudentBackend(applicationContext, studentModelPath, studentModelInfo) : new BlazeFaceBackend(applicationContext, fullRangeThreshold, "blaze_face_full_range.tflite", true);
                video = new Video(backend, CollectionsKt.emptyList());
            }
            FaceBackend faceBackend = video.detector;
            List<FaceBackend> workerList = video.workers;
            try {
                if (isVideo) {
                    // The output lives in the cache dir next to the input copy, named with the
                    // timestamp taken above.
                    File outputFile = new File(applicationContext.getCacheDir(), "zenririx-" + outputTime + ".mp4");
                    VideoMosaicProcessor processor = new VideoMosaicProcessor(applicationContext, 1);
                    String inputPath = file.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(inputPath, "getAbsolutePath(...)");
                    // A null state skips the export and makes the method return null, while a
                    // state without scores is exported unchanged.
                    TrackingState state = VideoMosaicProcessor.decodeMosaic(inputPath, faceBackend, new ProcessingSettings(style, 253), workerList, defaultModel, onProgress, task);
                    if (state != null && BoxUtils.hasScores(state)) {
                        List<TrackScore> strips = BoxUtils.buildStrips(state);
                        double frameRate = state.frameRate;
                        // Logs each track that is flagged noBlur or scores at least 0.15; this
                        // list and the counts below feed only the log.
                        ArrayList<TrackScore> listed = new ArrayList<>();
                        for (TrackScore trackScore : strips) {
                            if (!trackScore.noBlur && !(trackScore.score >= 0.15f)) {
                                continue;
                            }
                            listed.add(trackScore);
                        }
                        for (TrackScore trackScore : listed) {
                            Log.i("Anonymizer", "no-blur track: " + BoxUtils.describe(trackScore, frameRate));
                        }
                        int noBlurCount = 0;
                        if (!strips.isEmpty()) {
                            for (TrackScore trackScore : strips) {
                                if (trackScore.noBlur) {
                                    noBlurCount++;
                                    // Guards against the count wrapping past Integer.MAX_VALUE.
                                    if (noBlurCount < 0) {
                                        CollectionsKt.throwCountOverflow();
                                    }
                                }
                            }
                        }
                        int scoredCount = strips.size();
                        int lowScoreCount = 0;
                        if (!strips.isEmpty()) {
                            for (TrackScore trackScore : strips) {
                                if (!trackScore.noBlur && trackScore.score < 0.15f) {
                                    lowScoreCount++;
                                    if (lowScoreCount < 0) {
                                        CollectionsKt.throwCountOverflow();
                                    }
                                }
                            }
                        }
                        Log.i("Anonymizer", "no-blur: " + noBlurCount + " no-blur tracks of " + scoredCount + " scored, " + lowScoreCount + " under 0.15 not listed");
                        // Only the noBlur flag decides removal: the ids of those tracks are
                        // collected, and removeTracks returns the state that is then exported.
                        ArrayList<TrackScore> noBlurTracks = new ArrayList<>();
                        for (TrackScore trackScore : strips) {
                            if (trackScore.noBlur) {
                                noBlurTracks.add(trackScore);
                            }
                        }
                        int capacity = CollectionsKt.collectionSizeOrDefault(noBlurTracks, 10);
                        ArrayList ids = new ArrayList(capacity);
                        for (TrackScore trackScore : noBlurTracks) {
                            ids.add(trackScore.track.id);
                        }
                        state = state.removeTracks(CollectionsKt.toSet(ids));
                    }
                    ExportResult exportVideo = null;
                    if (state != null) {
                        String sourcePath = file.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(sourcePath, "getAbsolutePath(...)");
                        String outputPath = outputFile.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(outputPath, "getAbsolutePath(...)");
                        // trimWindow is null unless the cut ran, and the crop comes from
                        // trimParams only when the trim was kept.
                        exportVideo = VideoMosaicProcessor.exportVideo(processor, sourcePath, outputPath, state, new ProcessingSettings(style, 253), onProgress, task, trimWindow, trimParams != null ? trimParams.crop : null);
                    }
                    return exportVideo == null ? null : new FileAndMime(outputFile, "video/mp4");
                }
                // Image output is always written as JPEG, whatever the input format.
                File outputFile = new File(applicationContext.getCacheDir(), "zenririx-" + outputTime + ".jpg");
                String inputPath = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(inputPath, "getAbsolutePath(...)");
                String outputPath = outputFile.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(outputPath, "getAbsolutePath(...)");
                MediaUtils.anonymizeImage(inputPath, outputPath, faceBackend, new ProcessingSettings(style, 253), defaultModel, onProgress);
                return new FileAndMime(outputFile, "image/jpeg");
            } finally {
                // Runs on every exit from the try, including the early video return and exceptions
                // from detection or export.
                faceBackend.close();
                Iterator<FaceBackend> iterator = workerList.iterator();
                while (iterator.hasNext()) {
                    iterator.next().close();
                }
            }
        } catch (Throwable thrown) {
            // Every throwable, checked ones included, escapes unchanged this way, so the method
            // needs no throws clause.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions as they are, without declaring or wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original object is thrown as is; the
        // RuntimeException return type lets the caller write throw.
        throw (T) thrown;
    }
}
