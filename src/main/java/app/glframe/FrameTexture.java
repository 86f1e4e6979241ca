package app.glframe;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

/**
 * The decoder's output on the GPU: an external (OES) texture behind a SurfaceTexture, and the
 * Surface the decoder renders into. Needs the GL context current on the calling thread; frame
 * notices arrive on a thread of their own so the thread waiting in awaitFrame gets them.
 */
public final class FrameTexture implements SurfaceTexture.OnFrameAvailableListener {
    public final int textureId;
    public final SurfaceTexture surfaceTexture;
    public final Surface surface;
    public final HandlerThread callbacks;
    private final Object lock = new Object();
    private boolean frameAvailable;

    public FrameTexture() {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        textureId = texture[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        callbacks = new HandlerThread("FrameTexture");
        callbacks.start();
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this, new Handler(callbacks.getLooper()));
        surface = new Surface(surfaceTexture);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        synchronized (lock) {
            frameAvailable = true;
            lock.notifyAll();
        }
    }

    /**
     * Waits (at most 2.5 s) for the frame the decoder rendered, latches it into the texture and
     * writes its texture matrix into texMatrix. Returns the frame's timestamp in nanoseconds.
     */
    public long awaitFrame(float[] texMatrix) {
        synchronized (lock) {
            long deadline = System.currentTimeMillis() + 2500;
            while (!frameAvailable) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) throw new IllegalStateException("no decoded frame arrived within 2.5 s");
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("interrupted while waiting for a frame", e);
                }
            }
            frameAvailable = false;
        }
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        return surfaceTexture.getTimestamp();
    }

    public void release() {
        surface.release();
        surfaceTexture.release();
        callbacks.quitSafely();
        GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
    }
}
