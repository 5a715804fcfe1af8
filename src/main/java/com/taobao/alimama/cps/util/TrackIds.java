/*
 * Holds the device utdid and its CRC32 as public static fields shared with ClickIdUrlRewriter. It
 * also provides helpers for an MD5 hex digest, comma-joined key=value parameters, an id built from
 * the cached CRC plus time and randomness, and a UUID without dashes. The utdid is read lazily
 * from UTDevice once an application context exists, and crcValue is derived from it on first use.
 */
package com.taobao.alimama.cps.util;

import android.text.TextUtils;

import com.taobao.alimama.bc.context.AppContextProvider;
import com.ut.device.UTDevice;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;

public final class TrackIds {

    /**
     * Starts as null and is filled on the first lookup made while a context is available; both
     * classes write it.
     */
    public static String utdid;
    public static String crcValue;

    /**
     * Returns null while AppContextProvider has no context.
     */
    private static String getUtdid() {
        if (utdid == null && AppContextProvider.getContext() != null) {
            utdid = UTDevice.getUtdid(AppContextProvider.getContext());
        }

        return utdid;
    }

    private static String md5(final String input) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] messageDigest = md5.digest(input.getBytes());
            // Signum 1 keeps the digest non-negative, and %032x left-pads with zeros so the result
            // is always 32 hex characters.
            BigInteger bigInt = new BigInteger(1, messageDigest);
            return String.format("%032x", bigInt);
        } catch (Exception e) {
            // Any failure yields an empty string.
            return "";
        }
    }

    private static String joinParams(final Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }

        final List<String> paramList = new ArrayList<>(params.size());
        for (final Map.Entry<String, String> param : params.entrySet()) {
            // For example, {a=1, b=2} becomes "a=1,b=2"; order follows the map's iteration, and
            // keys and values are not escaped.
            paramList.add(String.format("%s=%s", param.getKey(), param.getValue()));
        }
        return TextUtils.join(",", paramList);
    }

    private static String generateId() {
        // Produces the same digits as generateClickId, without the prefix and ads segment.
        if (crcValue == null) {
            CRC32 crc = new CRC32();
            if (utdid == null && AppContextProvider.getContext() != null) {
                utdid = UTDevice.getUtdid(AppContextProvider.getContext());
            }
            crc.update(utdid.getBytes());
            crcValue = String.valueOf(crc.getValue());
        }
        return crcValue + System.currentTimeMillis() + new Random().nextInt(10000);
    }

    /**
     * 生成不带连字符的随机UUID
     */
    private static String randomUuid() {
        // Removing the four dashes turns the 36-character UUID into 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
