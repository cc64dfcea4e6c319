package com.quavetec.utils.retrofit;

import com.google.gson.JsonObject;
import com.quavetec.bean.ForgotPassword;
import com.quavetec.bean.login.LoginResponse;
import com.quavetec.bean.processreport.ProcessReportBean;
import com.quavetec.bean.runnungstatus.RunningStatusResponse;
import com.quavetec.bean.systemreport.SystemReportBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/** The app server's calls; the auth token goes in the Authorization header. */
public interface UserConnection {
    @POST("api/login")
    Call<LoginResponse> requestLogin(@Body JsonObject loginJson);

    @FormUrlEncoded
    @POST("api/forgotPassword")
    Call<ForgotPassword> requestPassword(@Field("email") String email);

    @POST("api/processReport")
    Call<ProcessReportBean> getAllProcessData(@Header("Authorization") String authToken, @Body JsonObject processJson);

    @POST("api/systemReport")
    Call<SystemReportBean> getAllSystemData(@Header("Authorization") String authToken, @Body JsonObject systemJson);

    @GET("api/runningStatus")
    Call<RunningStatusResponse> getRunningStatus(@Header("Authorization") String authToken);

    @POST("api/deviceToken")
    Call<JsonObject> sendDeviceToken(@Header("Authorization") String authToken, @Body JsonObject notificationJson);

    @POST("api/unauthorizedEvent")
    Call<JsonObject> sendUnauthorizedEvent(@Header("Authorization") String authToken, @Body JsonObject eventJson);
}
