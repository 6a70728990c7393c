// Stand-in for the com.theartofdev.edmodo.cropper library (not served by any registry): the crop
// screen CropImage starts. It reads the image from the Uri in its Intent, cuts the largest centred
// area of the asked aspect ratio out of it (the whole image when none was asked), writes that as a
// JPEG into the cache dir and finishes with RESULT_OK and the file's Uri. A failure finishes with
// CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the exception. It has no screen of its own.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            Uri croppedUri = crop(intent.getData(),
                    intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_X, 0),
                    intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_Y, 0));
            Intent result = new Intent();
            result.setData(croppedUri);
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            Intent result = new Intent();
            result.putExtra(CropImage.EXTRA_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private Uri crop(Uri source, int aspectRatioX, int aspectRatioY) throws IOException {
        InputStream inputStream = getContentResolver().openInputStream(source);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        inputStream.close();

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            // The wider of the two candidate areas that still fits decides the size, e.g. 4:3
            // out of 1000x1000 gives 1000x750.
            if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
                cropWidth = (int) ((long) height * aspectRatioX / aspectRatioY);
            } else {
                cropHeight = (int) ((long) width * aspectRatioY / aspectRatioX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);

        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        OutputStream outputStream = new FileOutputStream(file);
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        outputStream.close();
        return Uri.fromFile(file);
    }
}
