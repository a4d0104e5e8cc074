/*
 * Retrofit declaration of the platform's eligibility call. It sends a POST to the relative path
 * eligibility, puts the five values in the URL query, sends the capability profile as the request
 * body, and gets back the enveloped eligibility answer.
 */
package com.melrodex.nfclib.ws;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The NFC platform's web service.
 */
public interface MelrodexService {

    @POST("eligibility")
    Call<MelrodexResponse<EligibilityResponse>> checkEligibility(@Query("packageName") String packageName,
                                                                 @Query("serviceNfcId") int serviceNfcId,
                                                                 @Query("deviceId") String deviceId,
                                                                 @Query("seId") String seId,
                                                                 @Query("forceUpdate") boolean forceUpdate,
                                                                 @Body CapabilityProfile capabilityProfile);
}
