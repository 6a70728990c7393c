// Stand-in for the com.theartofdev.edmodo.cropper library (not served by any registry): starts
// CropImageActivity for an image Uri (optionally with an aspect ratio) and reads its result back.
// The activity answers under CROP_IMAGE_ACTIVITY_REQUEST_CODE with RESULT_OK and the Uri of the
// cropped copy, or with CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 2030;

    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 2040;

    static final String EXTRA_ASPECT_RATIO_X = "cropper.aspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "cropper.aspectRatioY";
    static final String EXTRA_ERROR = "cropper.error";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The crop result carried by the Intent given to onActivityResult.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {

        private final Uri uri;
        private int aspectRatioX;
        private int aspectRatioY;

        private ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        /**
         * Width to height of the crop, e.g. 4 and 3. Without it the whole image is kept.
         */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.setData(uri);
            intent.putExtra(EXTRA_ASPECT_RATIO_X, aspectRatioX);
            intent.putExtra(EXTRA_ASPECT_RATIO_Y, aspectRatioY);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
