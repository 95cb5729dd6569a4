// 开放平台的替身（stand-in）：只供示例和测试在本机使用，不是真实的API网关和Auth服务。
package com.mitetia.open.stub;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.io.ByteStreams;
import com.google.common.net.UrlEscapers;
import com.mitetia.open.auth.vo.AccessTokenInfo;
import com.mitetia.open.auth.vo.Code;
import com.mitetia.open.auth.vo.CodeIn;
import com.mitetia.open.auth.vo.CodeInfo;
import com.mitetia.open.auth.vo.LoginParam;
import com.mitetia.open.auth.vo.LoginResult;
import com.mitetia.open.auth.vo.LoginWechatRequest;
import com.mitetia.open.auth.vo.PhoneValidCode;
import com.mitetia.open.auth.vo.SendSmsCodeRequestVO;
import com.mitetia.open.auth.vo.UserSimpleInfo;
import com.mitetia.open.auth.vo.ValidateSmsCodeRequestVO;
import com.mitetia.open.sdk.auth.vo.AccessToken;
import com.mitetia.open.sdk.client.OpenApiHelper;
import com.mitetia.open.sdk.client.OpenApiResponse;
import com.mitetia.open.sdk.constant.OpenApiConstants.SignAlgorithm;
import com.mitetia.open.sdk.exception.OpenApiResponseException;
import com.mitetia.open.sdk.json.JsonKit;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 开放平台的替身（stand-in），不是真实的平台：代替本机无法获得的API网关、Auth服务、短信网关、微信登录
 * 和一个演示用的服务提供方，供示例和测试在本机运行。状态只保存在内存中。
 * <p>
 * 启动参数：端口（0为任一空闲端口） appId=signKey ... [访问令牌有效秒数，默认7200]<br>
 * 错误码：100100000020 应用未知或签名错误；100100000021 访问令牌未知或已过期；100100000030 业务校验失败。
 * </p>
 */
public class PlatformStub {

    private static final String BAD_SIGN = "100100000020";
    private static final String BAD_TOKEN = "100100000021";
    private static final String BAD_REQUEST = "100100000030";

    /** 与OpenApiClient解密downloadUrl所用的密钥相同 */
    private static final String DES_KEY = "DES_KEY_PLACEHOLDER";

    private final HttpServer server;
    private final String address;
    private final Map<String, String> apps;
    private final int lifetime;
    private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
    private final SecureRandom random = new SecureRandom();

    // 请求由一个线程依次处理，状态用普通Map保存
    private final Map<String, AccessTokenInfo> tokens = new HashMap<>();
    private final Map<String, Long> tokenExpiry = new HashMap<>();
    private final Map<String, LoginResult> users = new HashMap<>();
    private final Map<String, LoginResult> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> phoneCodes = new HashMap<>();
    private final Map<String, CodeInfo> codes = new HashMap<>();
    private final Map<String, String> downloads = new HashMap<>();
    private long lastUserId = 1000;

    private PlatformStub(int port, Map<String, String> apps, int lifetime) throws IOException {
        this.apps = apps;
        this.lifetime = lifetime;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * 在本机启动替身<br>
     * @param port 端口，0为任一空闲端口
     * @param apps 调用方应用：appId到signKey
     * @param lifetime 访问令牌有效秒数
     */
    public static PlatformStub start(int port, Map<String, String> apps, int lifetime) throws IOException {
        return new PlatformStub(port, apps, lifetime);
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> apps = new HashMap<>();
        int lifetime = 7200;
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            if (pair.length == 2) {
                apps.put(pair[0], pair[1]);
            } else {
                lifetime = Integer.parseInt(args[i]);
            }
        }
        PlatformStub stub = start(Integer.parseInt(args[0]), apps, lifetime);
        System.out.println("开放平台替身已启动：" + stub.getAddress() + "，应用：" + apps.keySet());
        Thread.currentThread().join();
    }

    public String getAddress() {
        return address;
    }

    /** 最近一次发给该手机号的短信验证码（代替短信网关） */
    public String lastSmsCode(String mobilePhone) {
        return smsCodes.get(mobilePhone);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String text;
        if ("GET".equals(exchange.getRequestMethod())) {
            text = Strings.nullToEmpty(downloads.get(path.substring(path.lastIndexOf('/') + 1)));
        } else {
            OpenApiResponse<Object> response = answer(null).setExtMap(new LinkedHashMap<>());
            try {
                response.setBody(call(exchange, path, response.getExtMap()));
            } catch (OpenApiResponseException e) {
                response.getHead().setErrorCode(e.getErrorCode()).setErrorMsg(e.getErrorMsg());
            } catch (Exception e) {
                response.getHead().setErrorCode(BAD_REQUEST).setErrorMsg(e.toString());
            }
            text = JsonKit.toString(response);
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object call(HttpExchange exchange, String path, Map<String, Object> extMap) throws Exception {
        String rawQuery = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = OpenApiHelper.queryStringToMap(rawQuery);
        String body = new String(ByteStreams.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String appId = query.get("appId");
        String signKey = apps.get(appId);
        if (signKey == null) {
            throw fail(BAD_SIGN, "应用未知：" + appId);
        }
        AccessTokenInfo token = null;
        if (query.containsKey("accessToken")) {
            token = liveToken(query.get("accessToken"));
            signKey = token.getRandomKey();
        }
        if (!OpenApiHelper.validateSign(rawQuery, signKey, SignAlgorithm.MD5, body)
                && !OpenApiHelper.validateSign(rawQuery, signKey, SignAlgorithm.SHA256, body)) {
            throw fail(BAD_SIGN, "签名错误");
        }
        String[] parts = path.split("/");
        String route = parts.length < 2 ? path : parts[parts.length - 2] + "/" + parts[parts.length - 1];
        switch (route) {
            case "accessToken/getByApp":
                return issueToken(appId, param(body, "providerAppId"), null);
            case "accessToken/getByUserToken":
                return issueToken(appId, param(body, "providerAppId"), session(param(body, "userToken")));
            case "accessToken/validate":
                String accessToken = param(body, "accessToken");
                return liveToken(accessToken)
                        .setExpireTimes((int) ((tokenExpiry.get(accessToken) - System.currentTimeMillis()) / 1000));
            case "user/login":
                return login(JsonKit.fromJson(body, LoginParam.class));
            case "user/logout":
                sessions.remove(param(body, "userToken"));
                return null;
            case "userToken/validate":
                LoginResult user = session(param(body, "userToken"));
                return new UserSimpleInfo().setUserId(user.getUserId()).setGuid(user.getGuid());
            case "code/getByUserToken":
                return newCode(appId, valid(body, CodeIn.class));
            case "code/validate":
                return found(codes.get(param(body, "code")), "授权码无效");
            case "smsCode/send":
                String phone = valid(body, SendSmsCodeRequestVO.class).getMobilePhone();
                // Unlike a real SMS gateway, the code is never sent to the phone; it is printed to
                // standard output and kept for lastSmsCode.
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                System.out.println("短信验证码 " + phone + "：" + smsCodes.get(phone));
                return null;
            case "smsCode/validate":
                checkSmsCode(valid(body, ValidateSmsCodeRequestVO.class));
                return null;
            case "phoneCode/getBySmsCode":
                PhoneValidCode phoneCode = new PhoneValidCode();
                phoneCode.setPhoneCode(newKey());
                phoneCode.setCodeExpireTime(lifetime);
                phoneCodes.put(phoneCode.getPhoneCode(), checkSmsCode(valid(body, ValidateSmsCodeRequestVO.class)));
                return phoneCode;
            case "phoneCode/validate":
                return found(phoneCodes.get(param(body, "phoneCode")), "phoneCode无效");
            case "wechat/loginWechat":
            case "wechatUser/login":
                // 代替微信登录：授权码即代表一个微信用户
                return startSession("wechat:" + JsonKit.fromJson(body, LoginWechatRequest.class).getCode());
            case "test/testApp":
            case "test/testUser":
                if (token == null || route.endsWith("User") && token.getUserId() == null) {
                    throw fail(BAD_TOKEN, "缺少" + (route.endsWith("User") ? "用户" : "应用") + "的访问令牌");
                }
                return null;
            default:
                return demo(exchange, path, query, body, token, extMap);
        }
    }

    /**
     * 演示用的服务提供方：原样返回请求体（Json解析后的对象，或XML文本），用户令牌时带上userId。
     * querystring中 async=N 先返回一轮异步查询，zip=ENC 压缩结果，download 将结果放在加密的下载地址后
     */
    @SuppressWarnings("unchecked")
    private Object demo(HttpExchange exchange, String path, Map<String, String> query, String body,
                        AccessTokenInfo token, Map<String, Object> extMap) throws Exception {
        String contentType = Strings.nullToEmpty(exchange.getRequestHeaders().getFirst("Content-Type"));
        Object result = contentType.contains("xml") ? body : JsonKit.fromJson(body, Object.class);
        if (token != null && token.getUserId() != null && result instanceof Map) {
            ((Map<String, Object>) result).put("userId", token.getUserId());
        }
        if (query.containsKey("async")) {
            Map<String, String> next = new LinkedHashMap<>(query);
            next.keySet().removeAll(Arrays.asList("async", "appId", "accessToken", "sign"));
            String apiUrl = address + path + (next.isEmpty() ? "" : "?" + Joiner.on('&').withKeyValueSeparator("=")
                    .join(Maps.transformValues(next, UrlEscapers.urlFormParameterEscaper()::escape)));
            extMap.put("asynchQuery", ImmutableMap.of("waitTime", query.get("async"), "apiUrl", apiUrl, "requestBody", body));
            return null;
        }
        String encoding = query.get("zip");
        if (encoding != null) {
            extMap.put("contentEncoding", encoding);
        }
        if (query.containsKey("download")) {
            String id = newKey();
            downloads.put(id, encoding != null ? zip(JsonKit.toString(result)) : JsonKit.toString(answer(result)));
            extMap.put("downloadUrl", desEncrypt(address + "/download/" + id));
            return null;
        }
        return encoding != null ? zip(JsonKit.toString(result)) : result;
    }

    private AccessToken issueToken(String appId, String providerAppId, LoginResult user) {
        AccessToken token = new AccessToken().setAccessToken(newKey()).setRandomKey(newKey())
                .setProviderAppURL(address).setExpireTimes(lifetime);
        tokens.put(token.getAccessToken(), new AccessTokenInfo().setConsumerAppId(appId).setProviderAppId(providerAppId)
                .setRandomKey(token.getRandomKey()).setExpireTimes(lifetime)
                .setUserId(user == null ? null : String.valueOf(user.getUserId())));
        tokenExpiry.put(token.getAccessToken(), System.currentTimeMillis() + lifetime * 1000L);
        return token;
    }

    private AccessTokenInfo liveToken(String accessToken) {
        Long expiry = tokenExpiry.get(accessToken);
        if (expiry == null || expiry < System.currentTimeMillis()) {
            throw fail(BAD_TOKEN, "访问令牌未知或已过期");
        }
        return tokens.get(accessToken);
    }

    private LoginResult login(LoginParam param) {
        String smsCode = smsCodes.get(param.getLoginName());
        // Unlike a real login check, any non-empty password passes for any login name; only the
        // SMS path compares against a stored value.
        if (Strings.isNullOrEmpty(param.getPassword()) && (smsCode == null || !smsCode.equals(param.getSmsCode()))) {
            throw fail(BAD_REQUEST, "密码或短信验证码错误");
        }
        return startSession(param.getLoginName());
    }

    // 同一登录名保持userId和guid，每次登录发放新的userToken
    private LoginResult startSession(String loginName) {
        LoginResult user = users.computeIfAbsent(loginName,
                name -> new LoginResult().setUserId(++lastUserId).setGuid(UUID.randomUUID().toString()));
        LoginResult session = new LoginResult().setUserId(user.getUserId()).setGuid(user.getGuid()).setUserToken(newKey());
        sessions.put(session.getUserToken(), session);
        return session;
    }

    private LoginResult session(String userToken) {
        return found(sessions.get(userToken), "userToken无效");
    }

    private Code newCode(String appId, CodeIn in) {
        LoginResult user = session(in.getUserToken());
        CodeInfo info = new CodeInfo().setUrl(in.getUrl()).setExt(in.getExt()).setConsumerAppId(appId)
                .setProviderAppId(in.getProviderAppId()).setUserToken(in.getUserToken()).setExpireTimes(lifetime);
        info.setUserId(user.getUserId());
        info.setGuid(user.getGuid());
        Code code = new Code().setCode(newKey());
        codes.put(code.getCode(), info);
        return code;
    }

    private String checkSmsCode(ValidateSmsCodeRequestVO request) {
        if (!request.getSmsCode().equals(smsCodes.get(request.getMobilePhone()))) {
            throw fail(BAD_REQUEST, "短信验证码错误");
        }
        return request.getMobilePhone();
    }

    // 用Bean Validation校验请求，第一个违反的约束信息作为错误信息
    private <T> T valid(String body, Class<T> klass) {
        T request = JsonKit.fromJson(body, klass);
        Set<ConstraintViolation<T>> violations = validator.validate(request);
        if (!violations.isEmpty()) {
            throw fail(BAD_REQUEST, violations.iterator().next().getMessage());
        }
        return request;
    }

    private static String param(String body, String name) {
        return (String) JsonKit.fromJson(body, Map.class).get(name);
    }

    private static <T> T found(T value, String message) {
        if (value == null) {
            throw fail(BAD_REQUEST, message);
        }
        return value;
    }

    private static OpenApiResponseException fail(String errorCode, String errorMsg) {
        return new OpenApiResponseException(errorCode, errorMsg, null);
    }

    private static OpenApiResponse<Object> answer(Object body) {
        OpenApiResponse.Head head = new OpenApiResponse.Head().setErrorCode("0").setErrorMsg("")
                .setRequestId(UUID.randomUUID().toString());
        return new OpenApiResponse<>().setHead(head).setBody(body);
    }

    private static String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String zip(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("body"));
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    private static String desEncrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}

