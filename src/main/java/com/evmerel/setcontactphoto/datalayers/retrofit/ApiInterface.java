/*
 * Declares one Retrofit GET request to /app/getAds, sending the given string as the appKey query
 * parameter and returning a Call of AdDataResponse.
 */
package com.evmerel.setcontactphoto.datalayers.retrofit;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.common.module.model.AdDataResponse;

import retrofit2.Call;

public interface ApiInterface {

    @GET("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey")  String packageName);
    
}
