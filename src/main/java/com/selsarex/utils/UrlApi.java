package com.selsarex.utils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request bodies and reply data: AES/ECB/PKCS5Padding over the UTF-8 JSON, with the AES key being
 * the MD5 of the key text, as Base64 text (standard alphabet, no line breaks). Pure JDK, so the
 * back-end can use it as it is.
 */
public class UrlApi {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String json, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
        return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Throws when the text is not Base64, when the padding does not check out, or when the
     * plain text is not valid UTF-8, which is what a wrong key gives.
     */
    public static String decryptResult(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(data));
        return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(plain)).toString();
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(md5, "AES");
    }
}
