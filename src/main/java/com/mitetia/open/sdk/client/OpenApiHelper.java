/*
 * Builds and checks request signatures. Both directions sort the parameters by key, join the
 * non-blank ones as URL-encoded k=v& pairs, append the JSON body and "{signKey}", and hash the
 * result. genQueryString appends sign= to that string, and validateSign parses a received query,
 * removes sign, rebuilds the string and compares the two signatures.
 */
package com.mitetia.open.sdk.client;

import com.mitetia.open.sdk.constant.OpenApiConstants;
import com.mitetia.open.sdk.exception.OpenApiClientException;
import com.mitetia.open.sdk.kit.DigestKit;
import com.google.common.base.Strings;
import com.google.common.escape.Escaper;
import com.google.common.net.UrlEscapers;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>
 *     它提供了开放平台客户端和服务中一部分共用的函数.<br>
 * </p>
 */
public abstract class OpenApiHelper {

    /** querystring中键和值的URL编码，与URLDecoder的解码对应 */
    private static final Escaper ESCAPER = UrlEscapers.urlFormParameterEscaper();

    /**
     * 校验签名是否正确<br>
     * 调用者可以在服务端取得请求 queryString 的完整值，此方法为内部使用方法
     * @param queryString querystring<br>
     * @param signKey 签名密钥<br>
     * @param signAlgorithm 签名算法<br>
     * @return true 表示验证成功<br>
     */
    static public boolean validateSign(String queryString, String signKey, OpenApiConstants.SignAlgorithm signAlgorithm, String jsonData) {
        return doValidateSign(queryString, signKey, signAlgorithm, jsonData);
    }

    /**
     * 校验签名是否正确<br>
     * 调用者可以在服务端取得请求 queryString 的完整值，此方法为内部使用方法
     * @param queryString querystring<br>
     * @param signKey 签名密钥<br>
     * @param signAlgorithm 签名算法<br>
     * @return true 表示验证成功<br>
     */
    static private boolean doValidateSign(String queryString, String signKey, OpenApiConstants.SignAlgorithm signAlgorithm, String jsonData) {
        // 获取querystring中的sign值
        Map<String, String> queryPairs = queryStringToMap(queryString);
        // When the query has no sign, this is null and the comparison below returns false.
        String expectSign = queryPairs.remove("sign");

        // The TreeMap reproduces the key order that genQueryString used when signing.
        Map<String, ?> sortedQueryPairs = new TreeMap<>(queryPairs);

        // 获取querystring，不含sign
        String queryStringUnSigned = getQueryString(sortedQueryPairs);

        // 重新计算
        String actualSign = calSign(queryStringUnSigned, signKey, signAlgorithm, jsonData);

        return actualSign.equals(expectSign);
    }

    /**
     * 从queryString中分解出去map数据<br><br>
     * @return Map<String, String>
     */
    static public Map<String, String> queryStringToMap(String queryString) {
        try {
            if (Strings.isNullOrEmpty(queryString)) {
                return Collections.emptyMap();
            }
            Map<String, String> queryPairs = new LinkedHashMap<>();
            // split drops trailing empty strings, so the trailing & before sign is harmless; for a
            // repeated key, the later value overwrites the earlier one.
            String[] pairs = queryString.split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                // 无"="的参数按空值处理
                if (idx < 0) {
                    // A bare key maps to "", which getQueryString then skips, so it never affects
                    // the signature.
                    queryPairs.put(URLDecoder.decode(pair, "UTF-8"), "");
                    continue;
                }
                // The split is at the first = only, so a value may itself contain =.
                queryPairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            }

            return queryPairs;
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new OpenApiClientException(queryString + "解码失败", e);
        }
    }

    /**
     * 生成querystring，包含签名sign<br><br>
     * @param kvMap 请求键值对
     * @param signKey 签名密钥
     * @param signAlgorithm 签名算法
     */
    static public String genQueryString(Map<String, ?> kvMap, String signKey, OpenApiConstants.SignAlgorithm signAlgorithm, String jsonData) {
        // 排序
        Map<String, Object> sortedKvMap = new TreeMap<>(kvMap);

        // 1. queryString
        String queryString = getQueryString(sortedKvMap);

        // 2. signature
        String sign = calSign(queryString, signKey, signAlgorithm, jsonData);
        // 3. queryString
        queryString = queryString + "sign=" + sign;

        // Example: {b=2, a=1, c=" "} gives a=1&b=2&, then a=1&b=2&sign=S, where S is the hash of
        // a=1&b=2& plus the JSON plus {key}.
        return queryString;
    }

    /**
     * 计算签名<br>
     * 按照 queryString + jsonData + "{" + signKey + "}" 计算签名<br><br>
     * @param queryString 请求的querystring，没有sign
     * @param signKey 签名密钥
     * @param signAlgorithm 签名算法
     * @return 签名密文，全是大写
     */
    static private String calSign(String queryString, String signKey, OpenApiConstants.SignAlgorithm signAlgorithm, String jsonData) {
        String dataNeedSign = new StringBuilder(queryString).append(jsonData).append("{").append(signKey).append("}").toString();
        if (signAlgorithm == OpenApiConstants.SignAlgorithm.SHA256) {
            byte[] digestData = DigestKit.sha256(dataNeedSign);
            // SHA256 here means the MD5 hex of the SHA-256 bytes, uppercased, so both algorithms
            // yield 32 hex characters.
            return DigestKit.md5Hex(digestData).toUpperCase();
        } else if (signAlgorithm == OpenApiConstants.SignAlgorithm.MD5) {
            return DigestKit.md5Hex(dataNeedSign.getBytes(StandardCharsets.UTF_8)).toUpperCase();
        } else {
            throw new RuntimeException("未知的签名算法：" + signAlgorithm);
        }
    }

    /**
     * 生成querystring，格式为：k1=v1&k2=v2&k3=v3&...&kn=vn&<br><br>
     * 去除掉value为null或空白的记录，键和值按UTF-8做URL编码<br>
     * @param kvMap 请求键值对
     */
    static private String getQueryString(Map<String, ?> kvMap) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : kvMap.entrySet()) {
            String n = e.getKey();
            Object v = e.getValue();
            String val = v == null ? "" : v.toString();
            // A null or blank value is dropped on both the signing and the checking side.
            if (val.trim().equals("")) {
                continue;
            }
            // The form escaper writes spaces as +, which URLDecoder turns back into spaces, so the
            // rebuilt string matches the one originally signed.
            sb.append(ESCAPER.escape(n)).append("=").append(ESCAPER.escape(val)).append("&");
        }
        return sb.toString();
    }

    /**
     * 分解url为uri<br><br>
     */
    static public URI getUri(String url) {
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            throw new OpenApiClientException(url + "不是一个完整的url", e);
        }
    }

}
