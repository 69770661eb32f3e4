/*
 * Image helpers on one lazily created instance that holds no state. One builds a camera intent
 * that saves to a given file, one turns a decoded photo upright by its EXIF orientation, one
 * rescales to fixed dimensions, and one encodes a bitmap as JPEG and then Base64 text.
 */
package com.VALLETIA.cbsl.CustomLibraries;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class UIHelper {

    private static UIHelper instance;

    public static synchronized UIHelper getInstance() {
        if (instance == null) {
            instance = new UIHelper();
        }
        return instance;
    }

    public String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail and gives the largest JPEG. Base64.DEFAULT breaks the
        // output into lines of 76 characters, so the text contains newlines.
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /**
     * The camera intent that writes its photo to this file.
     */
    public Intent getIntentToStoreFile(File file, Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera app saves the full-size photo to this file instead of
        // returning a small bitmap in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /**
     * Turns the photo upright by the EXIF orientation of the file it was read from.
     */
    public Bitmap rotateImageByfindingAngle(Bitmap bitmap, File file) {
        int angle = 0;
        try {
            // Orientations other than the three plain rotations leave angle at 0; that includes
            // the mirrored ones and a missing tag, read as ORIENTATION_NORMAL. An unreadable file
            // is logged and also leaves 0.
            switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With no rotation the same bitmap object comes back, not a copy.
        if (angle == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // A 90 or 270 degree turn swaps width and height, so a 4000x3000 photo becomes 3000x4000;
        // filter true smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public Bitmap compressBitmap(Resources resources, Bitmap bitmap, int width, int height) {
        // Scales to exactly width by height whatever the source's aspect ratio, so a 4000x3000
        // bitmap asked for 800x800 comes out stretched; filter true uses bilinear sampling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
