/*
 * Turns calls on a proxied API interface into HTTP POST requests to the open-platform gateway, and
 * maps the JSON reply back to the method's declared return type. invoke handles Object methods
 * locally and sends every other call to invokeOpenMethod. That method builds the body from
 * @ApiParam arguments, resolves the path and access level from annotations or naming, and fills
 * host, sign key and token by level. It then posts through the factory's HTTP client and decodes
 * the reply. One specific error code clears the AccessTokenHelper cache and retries the call
 * exactly once.
 */
package com.mitetia.open.sdk.api;

import com.mitetia.open.page.vo.PageResult;
import com.mitetia.open.sdk.auth.GatewayConfig;
import com.mitetia.open.sdk.auth.vo.AccessToken;
import com.mitetia.open.sdk.client.OpenApiFactory;
import com.mitetia.open.sdk.client.OpenApiRequest;
import com.mitetia.open.sdk.client.OpenApiResponse;
import com.mitetia.open.sdk.exception.OpenApiClientException;
import com.mitetia.open.sdk.exception.OpenApiCreationException;
import com.mitetia.open.sdk.exception.OpenApiResponseException;
import com.mitetia.open.sdk.json.Jackson;
import com.mitetia.open.sdk.json.JsonKit;
import com.mitetia.open.sdk.kit.ClassKit;
import com.google.common.base.Strings;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OpenApiInvocationHandler implements InvocationHandler {
    
    private ServiceInfo serviceInfo;
    
    private OpenApiFactory openApiFactory;
    
    public OpenApiInvocationHandler(OpenApiFactory openApiFactory, ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
        this.openApiFactory = openApiFactory;
    }
    
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        //Object的方法（equals、hashCode、toString）在本地处理，不请求远程接口
        if (method.getDeclaringClass() == Object.class) {
            // equals compares proxy identity, while hashCode and toString run on the handler
            // itself, so they describe the handler rather than the proxy.
            return "equals".equals(method.getName()) ? proxy == args[0] : method.invoke(this, args);
        }
        // The first attempt passes isRepeat false, which leaves room for the single retry.
        return invokeOpenMethod(proxy, method, args, false);
    }
    
    /**
     * @param proxy 代理对象
     * @param method 方法
     * @param args 参数
     * @param isRepeat 是否重复提交 如果前面调用了 此处true 就不会再调用了 避免无穷递归
     * @return
     * @throws Throwable
     */
    private Object invokeOpenMethod(Object proxy, Method method, Object[] args, boolean isRepeat) throws Throwable {
        // The body is built before the level switch because the USER level reads its userToken out
        // of this body.
        Object body = assembleBody(method, args);
        OpenApiVO openApiVO = getOpenApi(method);
        //并且替换rootPath
        if (GatewayConfig.isSkipGateway()) {
            // With the gateway skipped, every call is treated as PUBLIC and only the last two path
            // segments are kept, e.g. /v1/svc/user/login becomes /user/login.
            openApiVO.setLevel(OpenApiLevel.PUBLIC);
            String path = openApiVO.getPath();
            String[] paths = path.split("/");
            openApiVO.setPath("/" + paths[paths.length - 2] + "/" + paths[paths.length - 1]);
        }
        OpenApiRequest request = new OpenApiRequest(openApiVO.getPath());
        if (body != null) {
            request.setRequestObject(body);
        }
        // PUBLIC takes its host from the gateway config and the factory sign key, while USER and
        // APP take host, sign key and token from a fetched AccessToken.
        switch (openApiVO.getLevel()) {
            case PUBLIC:
                initializePublic(method, request);
                break;
            case USER:
                String userToken = getUserToken(body);
                initializeUser(request, userToken);
                break;
            case APP:
                initializeApp(request);
                break;
            default:break;
        }
        // This is the fallback when level setup left no host, such as a token without a provider
        // URL; it throws if no gateway address is configured either.
        if (Strings.isNullOrEmpty(request.getHost())) {
            if (Strings.isNullOrEmpty(GatewayConfig.getAddress())) {
                throw new OpenApiClientException("API网关地址还没有设置，请调用GatewayConfig.setAddress方法设置。");
            }
            request.setHost(GatewayConfig.getAddress());
        }
        //请求远程接口
        String respText = openApiFactory.getOpenHttpClient().post(request);
        Type genericReturnType = method.getGenericReturnType();
        Class<?> returnType = method.getReturnType();
        OpenApiResponse entireResponse = JsonKit.fromJson(respText, OpenApiResponse.class);
        // isRepeat stops recursion: on the retried call the same error falls through to the normal
        // handling below.
        if (entireResponse.isFailed() && entireResponse.getHead().getErrorCode().equalsIgnoreCase("100100000021") && !isRepeat) {
            //如果是accessToken过期了 清空缓存并重新走一遍
            AccessTokenHelper.cleanCache();
            return invokeOpenMethod(proxy, method, args, true);
        }
        //处理分页结果
        if (returnType.isAssignableFrom(PageResult.class) || !(genericReturnType instanceof ParameterizedType)) {
            if (returnType.isAssignableFrom(OpenApiResponse.class)) {
                // An OpenApiResponse return is handed back even on failure, so the caller reads
                // the head itself.
                return entireResponse;
            }
            if (entireResponse.isFailed()) {
                OpenApiResponse.Head head = entireResponse.getHead();
                throw new OpenApiResponseException(head.getErrorCode(), head.getErrorMsg(), head.getRequestId());
            }
            // A void method still throws on a failed response, because the check above runs first.
            if (returnType.isAssignableFrom(void.class)) {
                return null;
            }
            return entireResponse.getBody(returnType);
        } else {
            // For generic returns the body is round-tripped through JSON into the full generic
            // type. For example, List<User> is decoded as List<User>, and OpenApiResponse<User>
            // gets its body re-typed to User.
            Type type = ((ParameterizedType) genericReturnType).getActualTypeArguments()[0];
            Object javaBody = entireResponse.getBody();
            if (returnType.isAssignableFrom(OpenApiResponse.class)) {
                entireResponse.setBody(Jackson.fromJson(JsonKit.toString(javaBody), type));
                return entireResponse;
            } else {
                return Jackson.fromJson(JsonKit.toString(javaBody), genericReturnType);
            }
        }
    }
    
    /**
     * 获取userToken
     * 
     * @param body
     * @return
     */
    private String getUserToken(Object body) {
        // The token only comes from a Map body, meaning the map assembleBody builds under
        // @ApiParam("userToken"); a bean body throws, and a missing key yields null.
        if (body instanceof Map) {
            return (String) ((Map<?, ?>) body).get("userToken");
        }
        throw new IllegalStateException("userToken没有传入");
    }
    
    
    /**
     * 初始化 app级的 API
     * 
     * @param request
     */
    private void initializeApp(OpenApiRequest request) {
        // Application-level calls always use the token for this service's own appId.
        AccessToken accessToken = AccessTokenHelper.getAppAccessToken(openApiFactory, serviceInfo.getAppId());
        //应用级别默认访问自己的appId
        populateRequestByAccessToken(request, accessToken);
    }
    
    /**
     * 初始化 用户级的 API
     * 
     * @param request
     * @param userToken
     */
    private void initializeUser(OpenApiRequest request, String userToken) {
        AccessToken accessToken = AccessTokenHelper.getUserAccessToken(openApiFactory, serviceInfo.getAppId(), userToken);
        populateRequestByAccessToken(request, accessToken);
    }
    
    private void populateRequestByAccessToken(OpenApiRequest request, AccessToken accessToken) {
        // The token's random key becomes the signing key, and its provider URL replaces any host
        // set earlier.
        request.setSignKey(accessToken.getRandomKey())
                .setAccessToken(accessToken.getAccessToken())
                .setHost(accessToken.getProviderAppURL());
    }
    
    /**
     * 
     * 组装本地方法通过@ApiParam注解传递给远程调用的post正文
     * 
     * @param method
     * @param args
     * @return
     */
    private Object assembleBody(Method method, Object[] args) {
        ApiParamVO[] apiParams = lookupParameterNames(method);
        Class<?>[] parameterTypes = method.getParameterTypes();
        // A lone non-simple parameter, such as a DTO, is sent as the body unchanged. Otherwise
        // every parameter must carry @ApiParam, since getName is called on each slot. With no
        // parameters, an empty map is returned.
        if (apiParams.length == 1 && !isSimpleType(parameterTypes[0])) {
            return args[0];
        }
        Map<String, Object> bodyMap = new HashMap<>();
        for (int i = 0; i < apiParams.length; i++) {
            String parameterName = apiParams[i].getName();
            Object arg = args[i];
            Class<?> parameterType = parameterTypes[i];
            if (isSimpleType(parameterType)) {
                bodyMap.put(parameterName, arg);
            } else {
                Map<String, Object> map = beanToMap(arg);
                // Bean fields are flattened into the top-level map, and putAll overwrites any
                // earlier entry with the same name.
                bodyMap.putAll(map);
            }
        }
        return bodyMap;
    }
    
    private Map<String, Object> beanToMap(Object arg) {
        if (arg == null) {
            // A null bean argument adds no keys to the body.
            return Collections.emptyMap();
        }
        try {
            return doBeanToMap(arg);
        } catch (IllegalAccessException e) {
            throw new OpenApiCreationException("bean转map错误," + JsonKit.toString(arg), e);
        }
    }
    
    private Map<String, Object> doBeanToMap(Object arg) throws IllegalAccessException {
        Map<String, Object> map = new HashMap<>();
        //包括父类的字段，子类的同名字段优先，不含静态字段
        for (Class<?> klass = arg.getClass(); klass != Object.class; klass = klass.getSuperclass()) {
            Field[] declaredFields = klass.getDeclaredFields();
            for (Field declaredField : declaredFields) {
                if (Modifier.isStatic(declaredField.getModifiers())) {
                    continue;
                }
                String fieldName = declaredField.getName();
                // Needed to read private fields; without it get would throw
                // IllegalAccessException.
                declaredField.setAccessible(true);
                Object value = declaredField.get(arg);
                map.putIfAbsent(fieldName, value);
            }
        }
        return map;
    }
    
    private boolean isSimpleType(Class<?> klass) {
        // Map and Collection count as simple, so they go under their parameter name instead of
        // being flattened like beans.
        if (ClassKit.isPrimitiveOrWrapper(klass)
                || klass == String.class
                || Map.class.isAssignableFrom(klass)
                || Collection.class.isAssignableFrom(klass)) {
            return true;
        }
        return false;
    }
    
    /**
     * 获取方法参数名称
     * 
     * @param method
     * @return
     */
    private ApiParamVO[] lookupParameterNames(Method method) {
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        // Slots line up with parameter positions; a parameter without @ApiParam leaves its slot
        // null.
        ApiParamVO[] params = new ApiParamVO[parameterAnnotations.length];
        for (int i = 0; i < parameterAnnotations.length; i++) {
            Annotation[] parameterAnnotation = parameterAnnotations[i];
            for (Annotation annotation : parameterAnnotation) {
                if (annotation instanceof ApiParam) {
                    ApiParam apiParam = (ApiParam) annotation;
                    ApiParamVO apiParamVO = new ApiParamVO().setName(apiParam.value());
                    params[i] = apiParamVO;
                }
            }
        }
        return params;
    }
    
    
    /**
     * 初始化public级的API
     * 
     * @param method
     * @param request
     */
    private void initializePublic(Method method, OpenApiRequest request) {
        // The host may be empty here, in which case the check after the switch throws.
        request.setHost(GatewayConfig.getAddress());
        request.setSignKey(openApiFactory.getSignKey());
    }
    
    /**
     * 获取发放的open api路径
     * 
     * @return
     */
    private OpenApiVO getOpenApi(Method method) {
        OpenApi openApi = method.getAnnotation(OpenApi.class);
        // Without @OpenApi the level is PUBLIC. With @OpenApi but an empty path, the annotated
        // level is kept and the path is derived.
        if (openApi == null) {//如果没有注解 那么直接使用appName、controller、method 来组合
            return new OpenApiVO().setLevel(OpenApiLevel.PUBLIC).setPath(getPath(method));
        }
        String url = openApi.path();
        if (Strings.isNullOrEmpty(url)) {
            url = getPath(method);
        }
        return new OpenApiVO().setLevel(openApi.level()).setPath(url);
    }
    
    /**
     * 获取url的路径path
     * 
     * @param method
     * @return
     */
    private String getPath(Method method) {
        Class<?> declaringClass = method.getDeclaringClass();
        //判断是否有ApiResource注解 
        ApiResource apiResource = declaringClass.getAnnotation(ApiResource.class);
        String resource;
        if (apiResource != null) {
            resource = apiResource.value();
        } else {
            //使用类名去Api后面的剩余部分 作为API路径 比如说 UserResourceApi 最终uri使用userResource来进行替换
            String api = declaringClass.getSimpleName().split("Api")[0];
            resource = api.substring(0, 1).toLowerCase() + api.substring(1);
        }
        return "/v1/" + serviceInfo.getService() + "/" + resource + "/" + method.getName();
    }
}
