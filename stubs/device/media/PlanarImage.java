/*
 * Stand-in for the android.media.Image a device decoder hands out through
 * MediaCodec.getOutputImage. Robolectric's codecs give none; this one views the I420 bytes JCodec
 * decoded as YUV_420_888: three planes, each with pixel stride 1 and its own row stride.
 */
package device.media;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

final class PlanarImage extends Image {
    private final int width, height;
    private final long timestampNs;
    private final Plane[] planes;

    PlanarImage(ByteBuffer i420, int width, int height, long timestampNs) {
        this.width = width;
        this.height = height;
        this.timestampNs = timestampNs;
        int cw = (width + 1) / 2, ch = (height + 1) / 2;
        planes = new Plane[] {
                plane(i420, 0, width, height),
                plane(i420, width * height, cw, ch),
                plane(i420, width * height + cw * ch, cw, ch),
        };
        mIsImageValid = true;
    }

    private static Plane plane(ByteBuffer all, int offset, int rowStride, int rows) {
        ByteBuffer b = all.duplicate();
        b.position(offset).limit(offset + rowStride * rows);
        ByteBuffer slice = b.slice();
        return new Plane() {
            @Override
            public int getRowStride() {
                return rowStride;
            }

            @Override
            public int getPixelStride() {
                // This is always 1 here because each chroma plane holds its own I420 bytes, while
                // a device decoder's YUV_420_888 image may report a pixel stride of 2 for
                // interleaved chroma.
                return 1;
            }

            @Override
            public ByteBuffer getBuffer() {
                return slice;
            }
        };
    }

    @Override
    public int getFormat() {
        throwISEIfImageIsInvalid();
        return ImageFormat.YUV_420_888;
    }

    @Override
    public int getWidth() {
        throwISEIfImageIsInvalid();
        return width;
    }

    @Override
    public int getHeight() {
        throwISEIfImageIsInvalid();
        return height;
    }

    @Override
    public long getTimestamp() {
        throwISEIfImageIsInvalid();
        return timestampNs;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        throwISEIfImageIsInvalid();
        return planes;
    }

    @Override
    public void close() {
        mIsImageValid = false;
    }
}
