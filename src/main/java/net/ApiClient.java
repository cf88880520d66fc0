package net;

import retrofit2.Retrofit;

/**
 * Gives TransApi (or another service interface) over ApiManager's Retrofit, so a later setBaseUrl
 * reaches every new call.
 */
public class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public Retrofit getRetrofit() {
        return ApiManager.getRetrofit();
    }

    public <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    public <T> T createService(Class<T> service) {
        return create(service);
    }

    public <T> T getService(Class<T> service) {
        return create(service);
    }
}
