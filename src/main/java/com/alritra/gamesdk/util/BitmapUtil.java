/*
 * Two ways to get a Bitmap from BitmapFactory: by drawable name through ResourceUtil, or from a
 * file path.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes images; null when there is nothing to decode.
 */
public class BitmapUtil {

    public static Bitmap zipBitmap(Context context, String resName) {
        // A name with no drawable gives id 0.
        return BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, resName));
    }

    public static Bitmap zipBitmap(String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }
}
