/*
 * Hands out Retrofit service proxies for API interfaces. Each proxy is created on first request
 * from RetrofitFactory's shared Retrofit and then cached by class name.
 */
package com.calvolio.corelib.http;

import java.util.concurrent.ConcurrentHashMap;

public class ManagerFactory {
    private static ManagerFactory factory;

    private static ConcurrentHashMap<String, Object> serviceMap = new ConcurrentHashMap<>();

    public static ManagerFactory getFactory() {
        if (factory == null) {
            synchronized (ManagerFactory.class) {
                if (factory == null) {
                    factory = new ManagerFactory();
                }
            }
        }
        return factory;
    }

    @SuppressWarnings("unchecked")
    public <T> T getManager(Class<T> c) {
        // The first use throws IllegalStateException from getRetrofit if setBaseUrl has not been
        // given a non-empty URL.
        T manager = (T) serviceMap.get(c.getName());
        if (manager == null) {
            manager = RetrofitFactory.getRetrofit().create(c);
            serviceMap.put(c.getName(), manager);
        }
        return manager;
    }
}
