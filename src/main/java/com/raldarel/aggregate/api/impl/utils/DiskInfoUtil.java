/*
 * Reports total, free and used bytes of the file system holding the system root directory,
 * computed as StatFs block counts times block size.
 */
package com.raldarel.aggregate.api.impl.utils;

import android.os.Environment;
import android.os.StatFs;

public class DiskInfoUtil {
    public static long getTotalDiskSpace() {
        StatFs stat = new StatFs(Environment.getRootDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return totalBlocks * blockSize;
    }

    // 获取可用的磁盘空间大小
    public static long getFreeDiskSpace() {
        StatFs stat = new StatFs(Environment.getRootDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        // Counts only blocks available to apps, so reserved blocks end up in the used figure.
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }

    // 获取已占用的磁盘空间大小
    public static long getUsedDiskSpace() {
        // Takes two separate StatFs readings, so a change between them can skew the difference.
        long totalSpace = getTotalDiskSpace();
        long freeSpace = getFreeDiskSpace();
        return totalSpace - freeSpace;
    }
}
