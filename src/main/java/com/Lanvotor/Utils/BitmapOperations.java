package com.Lanvotor.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image picked from the gallery.
 */
public class BitmapOperations {
    private static final int MAX_SIDE = 1024;

    /**
     * Reads the picked image through the content resolver, halving its size until the longer side
     * is at most MAX_SIDE pixels. Returns null when there is no image or it can't be read. The
     * callers check the result themselves and pass 0 for both codes, so the codes are not read.
     */
    public static Bitmap ProcessPickImageResult(int requestCode, int resultCode, Uri data, Activity activity) {
        if (data == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = activity.getContentResolver().openInputStream(data);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = activity.getContentResolver().openInputStream(data);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
