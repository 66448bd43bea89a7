package com.alritra.gamesdk.util;

import com.alritra.gamesdk.api.SDKWrapper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The SDK's files in the app's cache.
 */
public class SDKBufDir {

    /**
     * The path of the SDK's cache folder named subDir.
     */
    public static String GetBufDir(String subDir) {
        return new File(SDKWrapper.getInstance().getContext().getCacheDir(), "alritra" + File.separator + subDir).getAbsolutePath();
    }

    /**
     * The file's text, "" when it cannot be read.
     */
    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
