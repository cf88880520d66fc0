/*
 * Declares form-encoded POST endpoints that Retrofit turns into calls, with paths relative to the
 * Retrofit base URL. refreshToken sends the refresh token in the header named by
 * REFRESH_TOKEN_HEADER, and both methods send the given map as form fields.
 */
package com.calvolio.corelib.http;

import com.calvolio.corelib.response.WDBaseBeanJava;
import com.calvolio.corelib.response.WDThirdTokenResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 所有主业务请求接口
 */
public interface WDAPIService {

    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/account/user_token_refresh")
    Call<WDBaseBeanJava> refreshToken(@Header(HttpConstants.REFRESH_TOKEN_HEADER) String refreshToken, @FieldMap Map<String, String> params);

    /**
     * 获取融云聊天token
     */
    @FormUrlEncoded
    @POST("calvolio_uaas_api/v1/user/fetch_rongim_token")
    Call<WDThirdTokenResponse> getChatToken(@FieldMap Map<String, String> params);

}
