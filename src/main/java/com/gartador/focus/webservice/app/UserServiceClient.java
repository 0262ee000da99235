/*
 * Wraps the app user endpoints as Retrofit calls: loading and updating the profile, changing the
 * password, uploading an avatar and removing an account. Each public method gets a Retrofit Call
 * from a UserService instance and hands it to RequestCall, so nothing is sent until the caller
 * runs the returned object. The request shape differs per endpoint: an object body, form fields or
 * a multipart file part.
 */
package com.gartador.focus.webservice.app;

import com.gartador.focus.common.User;
import com.gartador.focus.webservice.BaseServiceClient;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCall;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class UserServiceClient extends BaseServiceClient {

    /**
     * Service instance obtained from createService once, when the client is constructed; all
     * methods but updateUser call through it.
     */
    private UserService mUserService = createService(UserService.class,true);

    public RequestCall<JsonResult<User>> loadUserInfo() {
        Call<JsonResult<User>> call = mUserService.loadUserInfo();
        return new RequestCall<>(call);
    }

    public RequestCall<JsonResult> updateUser(User user){
        Call<JsonResult> call = createService(UserService.class,true).updateUser(user);
        return new RequestCall<>(call);
    }

    public RequestCall<JsonResult> changePassword(String password, String newPassword){
        Call<JsonResult> call = mUserService.changePassword(password,newPassword);
        return new RequestCall<>(call);
    }

    public RequestCall<JsonResult<String>> uploadAvatar(File avatarFile) {
        // The file's contents become the part body, declared as image/jpg. The server receives the
        // part under the form name avatarFile, with the file's own name as its filename.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), avatarFile);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("avatarFile", avatarFile.getName(), requestBody);
        Call<JsonResult<String>> call = mUserService.uploadAvatar(body);
        return new RequestCall<>(call);
    }

    public RequestCall<JsonResult> removeUser(String accountId){
        // The account id is sent under the form field name username, as the interface's @Field
        // declares.
        Call<JsonResult> call = mUserService.removeUser(accountId);
        return new RequestCall<>(call);
    }

    protected interface UserService {
        @POST("rest/app/userInfo/loadUserInfo")
        Call<JsonResult<User>> loadUserInfo();
        @POST("rest/app/userInfo/updateUser")
        Call<JsonResult> updateUser(@Body User user);
        @FormUrlEncoded
        @POST("rest/app/userInfo/changePassword")
        Call<JsonResult> changePassword(@Field("password") String password, @Field("newPassword") String newPassword);
        @Multipart
        @POST("/rest/app/userInfo/uploadAvatar")
        Call<JsonResult<String>> uploadAvatar(@Part MultipartBody.Part avatarFile);
        @FormUrlEncoded
        @POST("rest/app/userInfo/removeUser")
        Call<JsonResult> removeUser(@Field("username") String accountId);
    }
}
