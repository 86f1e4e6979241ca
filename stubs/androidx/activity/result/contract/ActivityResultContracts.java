// Stand-in for androidx.activity.result.contract.ActivityResultContracts (androidx.activity is not
// served here): the photo-picker contracts and the permission request. As in androidx.activity on
// Android 13+, the picker intent is the system picker's MediaStore.ACTION_PICK_IMAGES (type image/*
// or video/*, none for both); the result is the returned intent's data, else its clip data.
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.PickVisualMediaRequest;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The pickers always use the system picker intent. androidx falls back to a document-picking
 * intent when that picker is unavailable; this stub has no such fallback.
 */
public final class ActivityResultContracts {
    private ActivityResultContracts() {
    }

    public static class PickVisualMedia extends ActivityResultContract<PickVisualMediaRequest, Uri> {
        public interface VisualMediaType {
        }

        public static final class ImageOnly implements VisualMediaType {
            public static final ImageOnly INSTANCE = new ImageOnly();

            private ImageOnly() {
            }
        }

        public static final class VideoOnly implements VisualMediaType {
            public static final VideoOnly INSTANCE = new VideoOnly();

            private VideoOnly() {
            }
        }

        public static final class ImageAndVideo implements VisualMediaType {
            public static final ImageAndVideo INSTANCE = new ImageAndVideo();

            private ImageAndVideo() {
            }
        }

        @Override
        public Intent createIntent(Context context, PickVisualMediaRequest input) {
            return pickImagesIntent(input);
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            List<Uri> uris = uris(resultCode, intent);
            return uris.isEmpty() ? null : uris.get(0);
        }

        static Intent pickImagesIntent(PickVisualMediaRequest input) {
            Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            VisualMediaType type = input.getMediaType();
            if (type instanceof ImageOnly) {
                intent.setType("image/*");
            } else if (type instanceof VideoOnly) {
                intent.setType("video/*");
            }
            return intent;
        }

        static List<Uri> uris(int resultCode, Intent intent) {
            Set<Uri> uris = new LinkedHashSet<>();
            if (resultCode == Activity.RESULT_OK && intent != null) {
                if (intent.getData() != null) {
                    uris.add(intent.getData());
                }
                ClipData clip = intent.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        if (clip.getItemAt(i).getUri() != null) {
                            uris.add(clip.getItemAt(i).getUri());
                        }
                    }
                }
            }
            return new ArrayList<>(uris);
        }
    }

    /**
     * A runtime permission request. The intent is androidx's ACTION_REQUEST_PERMISSIONS (the activity
     * shows the system's permission dialog for it); the result is whether it was granted.
     */
    public static final class RequestPermission extends ActivityResultContract<String, Boolean> {
        public static final String ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS";
        public static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
        public static final String EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

        /**
         * This stub has no synchronous result. androidx's getSynchronousResult returns true
         * without launching when the permission is already granted, while here every request
         * starts the intent.
         */
        @Override
        public Intent createIntent(Context context, String input) {
            return new Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, new String[] {input});
        }

        @Override
        public Boolean parseResult(int resultCode, Intent intent) {
            if (intent == null || resultCode != Activity.RESULT_OK) {
                return false;
            }
            int[] grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
            if (grantResults != null) {
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static class PickMultipleVisualMedia extends ActivityResultContract<PickVisualMediaRequest, List<Uri>> {
        private final int maxItems;

        public PickMultipleVisualMedia(int maxItems) {
            if (maxItems <= 1) {
                throw new IllegalArgumentException("Max items must be higher than 1");
            }
            this.maxItems = maxItems;
        }

        @Override
        public Intent createIntent(Context context, PickVisualMediaRequest input) {
            Intent intent = PickVisualMedia.pickImagesIntent(input);
            // A maxItems above MediaStore.getPickImagesMaxLimit() is clamped to that limit here.
            // androidx instead throws IllegalArgumentException for it, so a request for 1000 items
            // yields the limit here but fails in androidx.
            intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, Math.min(maxItems, MediaStore.getPickImagesMaxLimit()));
            return intent;
        }

        @Override
        public List<Uri> parseResult(int resultCode, Intent intent) {
            return PickVisualMedia.uris(resultCode, intent);
        }
    }
}
