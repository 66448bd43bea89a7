package com.alritra.gamesdk.util;

import com.alritra.gamesdk.api.SDKWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK's files in the app's cache.
 */
public class SDKBufDir {

    /**
     * The path of the SDK's cache folder named subDir.
     */
    public static String GetBufDir(String subDir) {
        // Only builds the path under cache/alritra; the folder is not created here, and the system
        // may clear it.
        return new File(SDKWrapper.getInstance().getContext().getCacheDir(), "alritra" + File.separator + subDir).getAbsolutePath();
    }

    /**
     * The file's text, "" when it cannot be read.
     */
    public static String readFile(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            return readText(in);
        } catch (IOException e) {
            // An empty file and an unreadable one both give "".
            return "";
        }
    }

    /**
     * The stream's text to its end, read as UTF-8.
     */
    public static String readText(InputStream in) throws IOException {
        // in is not closed here; the caller owns it.
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int len; (len = in.read(buffer)) != -1; ) {
            text.write(buffer, 0, len);
        }
        // Bytes are gathered first and decoded at the end, so a UTF-8 character split across two
        // 4096-byte reads stays whole.
        return text.toString("UTF-8");
    }
}
