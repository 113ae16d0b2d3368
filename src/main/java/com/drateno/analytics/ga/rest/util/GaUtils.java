/*
 * Helpers for signed requests: a millisecond clock and an HMAC-SHA256 signature encoded as
 * standard Base64 with padding.
 */
package com.drateno.analytics.ga.rest.util;

import com.drateno.common.util.AdvertLogger;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class GaUtils {

    /** Now, in milliseconds. */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /** The Authorization header: Base64 of the HMAC-SHA256 of body, keyed with secret; "" on failure. */
    public static String getAuthorization(String secret, byte[] body) {
        // Each call builds its own Mac, so concurrent callers share no state; the secret is used
        // as its UTF-8 bytes.
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(body));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            AdvertLogger.error("GaUtils, cannot sign: " + e);
            return "";
        }
    }
}
