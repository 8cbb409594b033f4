package com.Lanvotor.service;

import com.Lanvotor.Model.UserInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AuthService {

    // To Login normal user
    @GET("UserInfoLogin")
    Call<List<UserInfo>> login(@Query("Email") String email_on_UserInfo, @Query("Password") String password_on_UserInfo);

    // the new user
    @GET("UserInfoRegister")
    Call<List<UserInfo>> registerNewuser(@Query("Email") String email_on_UserInfo, @Query("Password") String password_on_UserInfo, @Query("Mobile") String Mobile_on_UserInfo, @Query("UserName") String UserName_on_UserInfo);

    // To add the user from facebook into database
    @POST("UserInfoFacebook")
    Call<UserInfo> addUserFacebook(@Body Map<String, String> fields);

    // for getting user info
    @GET("UserInfo")
    Call<UserInfo> getUserInfo(@Query("action") String action, @Query("code1") String userEmail);

    // for the user from facebook
    @GET("UserInfoFacebook/{id}")
    Call<UserInfo> getUserInfoByFacebook(@Path("id") String userId);

}
