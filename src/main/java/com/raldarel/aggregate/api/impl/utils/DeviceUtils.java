/*
 * Builds one JSONObject from Build fields, the display metrics of the context's resources, and the
 * RAM and disk figures from MemoryInfoUtil and DiskInfoUtil. The puts chain because JSONObject.put
 * returns the same object. A JSONException from any put ends the call and propagates to the
 * caller.
 */
package com.raldarel.aggregate.api.impl.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device as the game sees it: make, system, screen, memory and disk (bytes).
 */
public class DeviceUtils {

    public static JSONObject getInfo(Context context) throws JSONException {
        // Width and height are in pixels and follow the current orientation, so they can swap
        // after a rotation. density is the scale factor; for example, 2.0 means 2 pixels per dp.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Every call reads fresh values and nothing is cached, so the memory and disk figures can
        // differ between calls.
        return new JSONObject()
                .put("brand", Build.BRAND)
                .put("manufacturer", Build.MANUFACTURER)
                .put("model", Build.MODEL)
                .put("osVersion", Build.VERSION.RELEASE)
                .put("sdkInt", Build.VERSION.SDK_INT)
                .put("screenWidth", metrics.widthPixels)
                .put("screenHeight", metrics.heightPixels)
                .put("density", metrics.density)
                .put("totalRAM", MemoryInfoUtil.getTotalRAM(context))
                .put("freeRAM", MemoryInfoUtil.getFreeRAM(context))
                .put("usedRAM", MemoryInfoUtil.getUsedRAM(context))
                .put("totalDisk", DiskInfoUtil.getTotalDiskSpace())
                .put("freeDisk", DiskInfoUtil.getFreeDiskSpace())
                .put("usedDisk", DiskInfoUtil.getUsedDiskSpace());
    }
}
