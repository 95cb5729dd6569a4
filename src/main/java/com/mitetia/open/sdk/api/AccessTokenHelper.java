/*
 * Caches access tokens fetched through InternalAccessTokenApi, keyed by consumer app, provider app
 * and optional user token. The static getters build an AccessTokenKey and read a Guava
 * LoadingCache; a miss calls load, which picks the app or user endpoint by whether the user token
 * is empty and stamps an expiry date from the returned seconds. Five minutes after a write, the
 * next read triggers reload, which fetches synchronously when the token expires within ten minutes
 * and otherwise on a daemon pool while the old token is still served. cleanCache drops all
 * entries.
 */
package com.mitetia.open.sdk.api;

import com.mitetia.open.sdk.auth.InternalAccessTokenApi;
import com.mitetia.open.sdk.auth.vo.AccessToken;
import com.mitetia.open.sdk.client.OpenApiFactory;
import com.google.common.base.Strings;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 取得AccessToken的帮助类
 */

public class AccessTokenHelper {
    /**
     * Static helper only; no instances.
     */
    private AccessTokenHelper() {
    }

    /**
     * Daemon threads, so pending refreshes do not keep the JVM from exiting.
     */
    private static ThreadFactory threadFactory = new ThreadFactoryBuilder()
            .setNameFormat("AccessToken-CacheRefresher-pool-%d").setDaemon(true).build();
    /**
     * Grows beyond one core thread per processor, up to 100, only after the 1000-slot queue is
     * full; extra idle threads end after one minute, and when both are full the default policy
     * makes submit throw RejectedExecutionException.
     */
    private static ExecutorService parentExecutor = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(), 100,
            1L, TimeUnit.MINUTES,
            new ArrayBlockingQueue<Runnable>(1000, false), threadFactory);
    /**
     * Decorated so submit returns the ListenableFuture that reload must hand back to the cache.
     */
    static final ListeningExecutorService backgroundRefreshPools =
            MoreExecutors.listeningDecorator(parentExecutor);

    /**
     * At most 10000 keys; refreshAfterWrite never evicts by age, it only makes the first read
     * after five minutes call reload.
     */
    private static LoadingCache<AccessTokenKey, AccessToken> accessTokenCache =
            CacheBuilder.newBuilder()
                    .maximumSize(10000)
                    .refreshAfterWrite(5, TimeUnit.MINUTES)
                    .build(
                            new CacheLoader<AccessTokenKey, AccessToken>() {

                                // 第一次取得AccessToken时调用
                                @Override
                                public AccessToken load(AccessTokenKey accessTokenKey) {
                                    // An exception from the API call reaches callers of
                                    // getUnchecked as an UncheckedExecutionException.
                                    return generateValue(accessTokenKey);
                                }

                                // 生成Value值
                                private AccessToken generateValue(AccessTokenKey accessTokenKey) {
                                    // 无UserToken时取得应用的AccessToken，否则取得用户的AccessToken
                                    InternalAccessTokenApi internalAccessTokenApi = accessTokenKey.
                                            openApiFactory.create(InternalAccessTokenApi.class);
                                    AccessToken accessToken;
                                    String userToken = accessTokenKey.getUserToken();
                                    // Null and empty tokens both take the app branch, yet they
                                    // remain distinct cache keys because equals compares the token
                                    // itself.
                                    if (Strings.isNullOrEmpty(userToken)) { // Invoke InternalAccessTokenApi.getByApp()
                                        accessToken = internalAccessTokenApi.getByApp(accessTokenKey.getProviderAppId());
                                    } else { // Invoke InternalAccessTokenApi.getByUserToken()
                                        accessToken = internalAccessTokenApi.getByUserToken(userToken, accessTokenKey.getProviderAppId());
                                    }
                                    // 根据有效秒数设置过期时间
                                    Integer expireTimes = accessToken.getExpireTimes();
                                    // expireTimes is in seconds: 7200 gives now plus 7,200,000 ms;
                                    // the product is computed in int before widening to long.
                                    Date expireDate = new Date((new Date()).getTime() + expireTimes * 1000);
                                    // reload reads this date to choose between synchronous and
                                    // background refresh.
                                    accessToken.expireDate(expireDate);
                                    return accessToken;
                                }

                                // 即将过期时同步刷新AccessToken，否则在后台刷新
                                @Override
                                public ListenableFuture<AccessToken> reload(
                                        final AccessTokenKey key, AccessToken oldValue) throws Exception {
                                    int deviation = 10 * 60 * 1000;// 10mins
                                    // Remaining 8 minutes: 480000 ≤ 600000, so the reading thread
                                    // refetches now; remaining 30 minutes goes to the pool; an
                                    // already expired token, with a negative difference, always
                                    // refetches now.
                                    if (oldValue.expireDate().getTime() - (new Date()).getTime() <= deviation) {
                                        // An already completed future lets the cache return the
                                        // new token to this same read.
                                        return Futures.immediateFuture(load(key));
                                    } else {
                                        Callable<AccessToken> callable = new Callable<AccessToken>() {
                                            @Override
                                            public AccessToken call() {
                                                return load(key);
                                            }
                                        };
                                        // Until this task finishes, reads keep getting the old
                                        // token.
                                        return backgroundRefreshPools.submit(callable);
                                    }

                                }
                            }
                    );

    // 取得应用的AccessToken
    public static AccessToken getAppAccessToken(OpenApiFactory openApiFactory, String providerAppId) {
        // No user token is set, so load takes the app branch; the consumer id comes from the
        // factory.
        AccessTokenKey accessTokenKey = new AccessTokenKey(openApiFactory)
                .setConsumerAppId(openApiFactory.getAppId()).setProviderAppId(providerAppId);
        return accessTokenCache.getUnchecked(accessTokenKey);
    }

    // 取得用户的AccessToken
    public static AccessToken getUserAccessToken(OpenApiFactory openApiFactory, String providerAppId, String userToken) {
        AccessTokenKey accessTokenKey = new AccessTokenKey(openApiFactory)
                .setConsumerAppId(openApiFactory.getAppId())
                .setUserToken(userToken).setProviderAppId(providerAppId);
        return accessTokenCache.getUnchecked(accessTokenKey);
    }

    // 清理现有缓存中的AccessToken
    public static void cleanCache() {
        // Every key loads synchronously again on its next read.
        accessTokenCache.invalidateAll();
    }

    /**
     * openApiFactory is carried only so load can create the API client; equals and hashCode ignore
     * it, so factories with the same app ids share one cached token.
     */
    static class AccessTokenKey {
        private OpenApiFactory openApiFactory;
        private String consumerAppId;
        private String providerAppId;
        private String userToken;

        public AccessTokenKey(OpenApiFactory openApiFactory) {
            this.openApiFactory = openApiFactory;
        }

        public String getConsumerAppId() {
            return consumerAppId;
        }

        /**
         * Setters return this for chaining; a key must not change after reaching the cache, since
         * its hash depends on these fields.
         */
        public AccessTokenKey setConsumerAppId(String consumerAppId) {
            this.consumerAppId = consumerAppId;
            return this;
        }

        public String getProviderAppId() {
            return providerAppId;
        }

        public AccessTokenKey setProviderAppId(String providerAppId) {
            this.providerAppId = providerAppId;
            return this;
        }

        public String getUserToken() {
            return userToken;
        }

        public AccessTokenKey setUserToken(String userToken) {
            this.userToken = userToken;
            return this;
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // getClass rather than instanceof, so a subclass instance never equals a plain key.
            if (o == null || getClass() != o.getClass()) return false;
            AccessTokenKey that = (AccessTokenKey) o;
            return Objects.equals(consumerAppId, that.consumerAppId) &&
                    Objects.equals(providerAppId, that.providerAppId) &&
                    Objects.equals(userToken, that.userToken);
        }

        @Override
        public int hashCode() {
            // Uses the same three fields as equals, keeping equal keys in one bucket.
            return Objects.hash(consumerAppId, providerAppId, userToken);
        }
    }
}
