/*
 * Builds an HMAC-SHA256 Authorization header for an HTTP request. sign() stamps or reuses
 * X-Sdk-Date, lists the lowercased and sorted header names, builds the canonical request from
 * method, path, query, headers and body hash, wraps its hash with the algorithm name and
 * timestamp, HMACs that with the secret and stores a Base64 Bearer value. The other public methods
 * are the individual steps, called by sign() in that order.
 */
package com.renvozo.ai.sdk;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.fasterxml.jackson.databind.ObjectMapper;

public class Signer {

    public static final String Algorithm = "SDK-HMAC-SHA256";
    public static final String HeaderXDate = "X-Sdk-Date";
    public static final String HeaderHost = "Host";
    public static final String HeaderAuthorization = "Authorization";
    public static final String HeaderContentSha256 = "Content-SHA256";

    public static final String BasicDateFormat = "yyyyMMdd'T'HHmmss'Z'";

    /**
     * Key goes into the Access field of the Authorization header; Secret is used only as the HMAC
     * key and has no getter.
     */
    private String Key;
    private String Secret;


    public Signer(String key, String secret) {
        this.Key = key;
        this.Secret = secret;
    }

    /**
     * Returns the HMAC-SHA256 of the UTF-8 string, keyed by the UTF-8 secret, as 64 lowercase hex
     * characters; any JCA failure is rethrown as an unchecked RuntimeException.
     */
    public String signStringToSign(String stringToSign, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] signBytes = mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8));
            return bytesToHex(signBytes);
        } catch (Exception e) {
            throw new RuntimeException("Unable to calculate a request signature: "
                    + e.getMessage(), e);
        }
    }

    /**
     * Joins the names with semicolons, e.g. [host, x-sdk-date] gives "host;x-sdk-date", then
     * Base64-encodes the whole algorithm, access, headers and signature line and prefixes "Bearer
     * ".
     */
    public String authHeaderValue(String signature, String accessKey, List<String> signedHeaders) {
        StringBuilder sb = new StringBuilder();
        for (String headerName : signedHeaders) {
            if (sb.length() > 0) {
                sb.append(";");
            }
            sb.append(headerName);
        }
        String apiAuthorization = Algorithm
                + " Access=" + accessKey
                + ", SignedHeaders=" + sb.toString()
                + ", Signature=" + signature;
        return "Bearer " +
                Base64.getEncoder().encodeToString(apiAuthorization.getBytes(StandardCharsets.UTF_8));
    }

    protected String jsonToString(Object obj, ObjectMapper objectMapper) {
        objectMapper = objectMapper == null ? new ObjectMapper() : objectMapper;
        try {
            return objectMapper.writeValueAsString(obj);
        } catch (Exception e) {
            throw new AIException(AIException.code_serialization_err, "Json exception", e);
        }
    }

    /**
     * Lines are the method, the path with a trailing slash, the raw query or empty, the canonical
     * headers, the semicolon-joined names, and the hex SHA-256 of the body; a null body is hashed
     * as the empty string.
     */
    public String canonicalRequest(String httpRequestMethod, String urlStr, Map<String, String> headers,
                                   String body, List<String> signedHeaders) throws URISyntaxException {
        URI resource = new URI(urlStr);

        // A slash is always appended, so path /v1/run becomes /v1/run/; the raw query stays
        // percent-encoded as given.
        String canonicalURI = resource.getPath() + "/";
        String queryString = resource.getRawQuery();
        String canonicalQueryString = queryString == null ? "" : queryString;

        String canonicalHeaders = canonicalHeaders(headers, signedHeaders);
        String signedHeadersStr = String.join(";", signedHeaders);
        String requestPayload = body == null ? "" : body;
        String hexEncodePayload = hash(requestPayload);


        return httpRequestMethod + '\n'
                + canonicalURI + '\n'
                + canonicalQueryString + '\n'
                + canonicalHeaders + '\n'
                + signedHeadersStr.toString() + '\n'
                + hexEncodePayload;
    }

    /**
     * Looks up each signed name in a lowercased copy of the map, so it relies on signedHeaders
     * already being lowercase; values are trimmed, and lines are name:value joined by newlines in
     * signedHeaders order.
     */
    public String canonicalHeaders(Map<String, String> headers, List<String> signedHeaders) {
        Map<String, String> headersLower = new HashMap<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            headersLower.put(entry.getKey().toLowerCase(), entry.getValue().trim());
        }
        List<String> heads = new ArrayList<>();
        for (String key : signedHeaders) {
            String kv = key + ":" + headersLower.get(key);
            heads.add(kv);
        }
        return join("\n", heads);
    }

    public List<String> signedHeaders(Map<String, String> headers) {
        List<String> list = new ArrayList<>();
        for (String name : headers.keySet()) {
            list.add(name.toLowerCase());
        }
        // Sorting makes the signed order independent of the map's iteration order, so the same
        // headers always sign the same way.
        Collections.sort(list);
        return list;
    }

    /**
     * Mutates and returns the caller's map, so it must be modifiable. An existing X-Sdk-Date is
     * reused and parsed with BasicDateFormat, throwing if it doesn't match; otherwise the current
     * UTC time is added first, so the date header is itself among the signed headers.
     */
    public Map<String, String> sign(String url, String method, Map<String, String> headers, String body) throws URISyntaxException {
        LocalDateTime date = LocalDateTime.now(ZoneOffset.UTC);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(BasicDateFormat);
        if (!headers.containsKey(HeaderXDate)) {
            headers.put(HeaderXDate, date.format(formatter));
        } else {
            date = LocalDateTime.parse(headers.get(HeaderXDate), formatter);
        }

        List<String> signedHeaders = signedHeaders(headers);
        String canonicalRequest = canonicalRequest(method, url,
                headers, body, signedHeaders);
        String stringToSign = stringToSign(canonicalRequest,
                date.format(formatter));
        String signingStr = signStringToSign(stringToSign, Secret);

        String authHeader = authHeaderValue(signingStr, Key,
                signedHeaders);
        // Added after signedHeaders was taken, so Authorization is not part of the signature in
        // this call.
        headers.put(HeaderAuthorization, authHeader);

        return headers;
    }

    public String stringToSign(String canonicalRequest, String requestDatetime) {
        return Algorithm + '\n' +
                requestDatetime + '\n' +
                hash(canonicalRequest);
    }

    private static String join(String delimiter, List<String> strs) {
        StringBuilder sb = new StringBuilder();
        for (String str : strs) {
            if (sb.length() > 0) {
                sb.append(delimiter);
            }
            sb.append(str);
        }
        return sb.toString();

    }

    private static String hash(String item) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] hashed = md.digest(item.getBytes(StandardCharsets.UTF_8));
            return bytesToHex(hashed);
        } catch (Exception e) {
            throw new RuntimeException(
                    "Unable to calculate a SHA-256 hash: " + e.getMessage(), e);
        }
    }

    /**
     * Masks each byte with 0xFF to avoid sign extension and left-pads single digits, e.g. byte -1
     * gives "ff" and byte 5 gives "05", so every byte becomes exactly two lowercase characters.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                result.append('0');
            }
            result.append(hex);
        }
        return result.toString();
    }

}
