/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding under one fixed key,
 * carrying the bytes as single-line Base64. It also builds the wifi MAC as colon-separated hex and
 * encodes it the same way. Each call builds its own Cipher, so no cipher state is shared between
 * calls or threads.
 */
package com.alritra.gamesdk.util;

import android.util.Base64;

import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encoding of the data the SDK stores and sends (Base64 text), and the device's MAC.
 */
public class AlriTraUtil {
    /**
     * DESKeySpec reads the first 8 bytes, and this text is exactly 8.
     */
    private static final byte[] DES_KEY = "alritra8".getBytes(StandardCharsets.UTF_8);

    public static String desEncodeString(String text) {
        try {
            byte[] encoded = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 on one line, and desDecodeString decodes with the same
            // flag.
            return Base64.encodeToString(encoded, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            SDKLog.e("desEncodeString", e);
            return null;
        }
    }

    /**
     * null when the text is not what desEncodeString gives.
     */
    public static String desDecodeString(String encoded) {
        try {
            byte[] text = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encoded, Base64.NO_WRAP));
            return new String(text, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            SDKLog.e("desDecodeString", e);
            return null;
        }
    }

    /**
     * The encoded MAC of the wifi interface, or of "" where the system does not tell it.
     */
    public static String getEncryptMac() {
        String mac = "";
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address != null) {
                StringBuilder text = new StringBuilder();
                for (byte b : address) {
                    // %02x gives two digits per byte and, for a negative byte, its unsigned value:
                    // bytes 0x0a, 0xff become "0a:ff".
                    text.append(text.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                mac = text.toString();
            }
        } catch (Exception e) {
            SDKLog.e("getEncryptMac", e);
        }
        // On any lookup failure mac is still empty here and is encoded all the same.
        return desEncodeString(mac);
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY)));
        return cipher;
    }
}
