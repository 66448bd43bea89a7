/*
 * Reads device RAM figures in bytes from ActivityManager.MemoryInfo, filling a fresh MemoryInfo on
 * each call; used RAM is total minus available.
 */
package com.raldarel.aggregate.api.impl.utils;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryInfoUtil {
    public static long getTotalRAM(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        return memoryInfo.totalMem;
    }

    public static long getFreeRAM(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        return memoryInfo.availMem;
    }

    /**
     * Queries the system service twice, so the readings may come from different moments; for
     * example, total 4,000,000,000 and available 1,500,000,000 give 2,500,000,000.
     */
    public static long getUsedRAM(Context context) {
        long totalRAM = getTotalRAM(context);
        long freeRAM = getFreeRAM(context);
        return totalRAM - freeRAM;
    }
}
