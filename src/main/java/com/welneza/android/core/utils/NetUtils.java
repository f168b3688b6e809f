/*
 * Helpers for multipart uploads: wrapping a string as a form part, and copying an image from a
 * content Uri into the app's external Pictures folder as a named JPEG file.
 */
package com.welneza.android.core.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class NetUtils {

    public static RequestBody createStringRequestBody(final String key) {
        // The string becomes a part with the multipart form media type.
        return RequestBody.create(MultipartBody.FORM, key);
    }

    public static File createFileFromUri(final Context context, final Uri imageUri, final String artisanName) throws IOException {
        // A null or empty Uri returns null instead of throwing.
        if (imageUri == null || imageUri.equals(Uri.EMPTY)) {
            return null;
        } else {
            final ContentResolver contentResolver = context.getContentResolver();

            final InputStream bufferedInputStream = contentResolver.openInputStream(imageUri);
            // openInputStream can return null, and that case is turned into an IOException.
            if (bufferedInputStream == null) {
                throw new IOException();
            }
            try {
                final String type = contentResolver.getType(imageUri);
                // This is null for an unknown type, and string concatenation then ends the name in
                // "null".
                final String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);

                final String imageName = artisanName + "." + ext;
                Log.e(NetUtils.class.getSimpleName(), imageName);
                final File cameraImage = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), imageName);

                // An existing file with this name is returned as is, without reading the Uri's
                // data.
                if (!cameraImage.exists()) {

                    final Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
                    if (bitmap == null) {
                        throw new IOException();
                    }

                    final OutputStream fileOutputStream = new FileOutputStream(cameraImage);
                    try {
                        // The image is re-encoded as JPEG at quality 80, whatever extension was
                        // chosen.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                    } finally {
                        fileOutputStream.close();
                    }
                }

                Log.e(NetUtils.class.getSimpleName(), cameraImage.getAbsolutePath());
                return cameraImage;
            } finally {
                // The input stream is closed on every path, including the exceptions thrown above.
                bufferedInputStream.close();
            }
        }
    }

    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private NetUtils() {
        throw new IllegalAccessError();
    }
}
