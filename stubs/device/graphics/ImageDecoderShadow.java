/*
 * Stand-in for the device's image decoder behind ImageDecoder (what ImageView.setImageURI uses to
 * show a picture file). Android 15's ImageDecoder opens a file through nCreate(fd, length, ...),
 * which Robolectric's ShadowImageDecoder does not cover (nor its plain file-descriptor form); this
 * subclass reads the file's bytes and hands them to the shadow's byte-array decoder instead.
 */
package device.graphics;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ImageDecoderShadow extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        byte[] bytes;
        try (FileInputStream in = new FileInputStream(fd)) {
            bytes = in.readAllBytes();
        }
        return ImageDecoder_nCreateByteArray(bytes, 0, bytes.length, src);
    }
}
