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

public final /* synthetic */ class PermissionUtils$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ ExifInterface m(FileDescriptor fileDescriptor) throws IOException {
        return new ExifInterface(fileDescriptor);
    }

    public static /* synthetic */ void m(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }

    public static /* synthetic */ void m(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static /* synthetic */ void m(PermissionFragment permissionFragment, String[] permissions, int requestCode) {
        permissionFragment.requestPermissions(permissions, requestCode);
    }

    /**
     * This helper takes the same parameter types as the inPreferredColorSpace setter, so it needs
     * a distinct name. It writes outColorSpace, the field that reports a decoded image's color
     * space.
     */
    public static /* synthetic */ void m$1(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }
}
