/*
 * Static one-line helpers that each make a single Android platform call or set a single
 * BitmapFactory.Options field. Callers hand over the target object and the value, and the helper
 * applies it directly.
 */
package com.torrinix.permissions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.ExifInterface;

import java.io.FileDescriptor;
import java.io.IOException;

public final class ApiCompat {
    public static ExifInterface newExifInterface(FileDescriptor fileDescriptor) throws IOException {
        return new ExifInterface(fileDescriptor);
    }

    public static void setOutConfig(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }

    public static void setInPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void requestPermissions(PermissionFragment permissionFragment, String[] permissions, int requestCode) {
        permissionFragment.requestPermissions(permissions, requestCode);
    }

    /**
     * Writes outColorSpace, the field that reports a decoded image's color space.
     */
    public static void setOutColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }
}
