/*
 * Declares the registration, OTP, login and password calls used through NoAuthNetworkClient; Gson
 * writes each model as the JSON body and reads the reply into a model.
 */
package in.mirivex.babyonboard.rest;

import in.mirivex.babyonboard.database.modelsOld.LoginDetails;
import in.mirivex.babyonboard.database.modelsOld.OtpDetails;
import in.mirivex.babyonboard.database.modelsOld.RegisterDetails;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface NoAuthServerAPIs {
    @POST("/authenticate/register")
    Call<RegisterDetails> registerUser(@Body RegisterDetails mRegisterDetails);

    @POST("/authenticate/verify_otp")
    Call<OtpDetails> verifyOtp(@Body OtpDetails mOtpDetails);

    @POST("/authenticate/login")
    Call<LoginDetails> loginUser(@Body LoginDetails mLoginDetails);

    @POST("/authenticate/send_otp_forgot_password")
    Call<OtpDetails> sendOtpForgotPassword(@Body OtpDetails mOtpDetails);

    @PUT("/user/{userId}")
    Call<LoginDetails> changePassword(@Path("userId") String userId, @Body LoginDetails mLoginDetails);

    @POST("/authenticate/resend_otp")
    Call<OtpDetails> resendOtp(@Body OtpDetails mOtpDetails);
}
