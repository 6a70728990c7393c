/*
 * Declares the REST endpoints of the app's backend as a Retrofit service interface. Retrofit
 * builds the implementation, and each relative path is resolved against the base URL of the
 * Retrofit instance that creates it. Calling a method only builds a Call. Nothing is sent until
 * the caller runs execute or enqueue, and a Call can run just once, so a retry needs clone. Bodies
 * and named multipart parts are serialized by the instance's converter, so each model's fields
 * decide the JSON that is sent.
 */
package in.mirivex.babyonboard.rest.ApiInterface;

import in.mirivex.babyonboard.database.models.deleteMethods.BabyDiaryMemoryDeletePost;
import in.mirivex.babyonboard.database.models.deleteMethods.ChildHistoryModel;
import in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyBasicDetails.BabyBaseDetails;
import in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyHeight.BabyHeightModel;
import in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyWeight.BabyWeightModel;
import in.mirivex.babyonboard.database.models.getMethods.Babyart.AlbumThemesListModel;
import in.mirivex.babyonboard.database.models.getMethods.Babyart.babyDiaryImages.AlbumBabyDiaryImages;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.MemoryLaneModel;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.MemoryLaneModelSinglePost;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.childSpinner.ChildSpinnerModel;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.likes.LikesModel;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.swipeCards.MemoryLaneCards;
import in.mirivex.babyonboard.database.models.getMethods.MilesRewards.MilesRewardsModel;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.SocialDiaryPosts;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.SocialDiarySinglePosts;
import in.mirivex.babyonboard.database.models.getMethods.login.LoginModel;
import in.mirivex.babyonboard.database.models.getMethods.milestones.MemoryID;
import in.mirivex.babyonboard.database.models.getMethods.notification.NotificationModel;
import in.mirivex.babyonboard.database.models.getMethods.subscriptions.SubscriptionDetailsModel;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.MeFollowingActivityModel;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.UserDetailsModel;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.allLikes.AllLikes;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.MyFollowersActivityModel;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.BabyDiaryCommentPost;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.BabyDiaryEditDate;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.BabyDiaryLikePost;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.bookyboo.BookybooChildDetails;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.bookyboo.BookybooPaymentDetails;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.uploadPost.BabyDairyUploadPostModel;
import in.mirivex.babyonboard.database.models.postMethods.babyHeight.BabyHeightHistoryPost;
import in.mirivex.babyonboard.database.models.postMethods.babyProfile.AddBabyModel;
import in.mirivex.babyonboard.database.models.postMethods.babyWeight.BabyWeightHistoryPost;
import in.mirivex.babyonboard.database.models.postMethods.butIwantThis.BuyIWantThis;
import in.mirivex.babyonboard.database.models.postMethods.inviteFamily.InviteFamilyModel;
import in.mirivex.babyonboard.database.models.postMethods.inviteFollowers.InviteFollowersModel;
import in.mirivex.babyonboard.database.models.postMethods.milesRewards.MileRewardUpdatePost;
import in.mirivex.babyonboard.database.models.postMethods.milestones.EditDateOfMileStone;
import in.mirivex.babyonboard.database.models.postMethods.notifications.NotificationTrigger;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.answer.PostAnswer;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.answer.poll.IndividualPollLike;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.appPollOption.AddPollModel;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.article.PostArticle;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.poll.PollModel;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.question.PostQuestion;
import in.mirivex.babyonboard.database.models.postMethods.referrer.ReferrerPostCall;
import in.mirivex.babyonboard.database.models.postMethods.subscriptions.SubscriptionDetailsPostModel;
import in.mirivex.babyonboard.database.models.postMethods.subscriptions.SubscriptionPostModel;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.BabyMilesRedeem;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.BabyMilesRedeemResponse;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.UpdateUserEmail;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.UpdateUserFCMToken;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.UpdateUserFeedBack;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.UpdateUserNameModel;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.UpdateUserRating;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.UserFollowerModel;
import in.mirivex.babyonboard.database.modelsOld.DeviceDetails;
import in.mirivex.babyonboard.database.modelsOld.EmailOrderModel;
import in.mirivex.babyonboard.database.modelsOld.FollowerModel;
import in.mirivex.babyonboard.database.modelsOld.LoginDetails;
import in.mirivex.babyonboard.database.modelsOld.MilestoneModel;
import in.mirivex.babyonboard.database.modelsOld.OtpDetails;
import in.mirivex.babyonboard.database.modelsOld.SpouseModel;
import in.mirivex.babyonboard.database.modelsOld.StickersModel;
import in.mirivex.babyonboard.database.modelsOld.UserMilestonesModel;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * This interface is used by Retrofit to do
 * WebService requests.
 */

public interface ApiInterface {
    /**
     * LOGIN
     */
    @POST("authenticate/resend_otp")
    Call<OtpDetails> resendOtp(@Body OtpDetails otpDetails);

    /**
     * The same LoginModel type is used for both the request body and the parsed response, so one
     * class must carry both the credentials and whatever the server sends back.
     */
    @POST("authenticate/login")
    Call<LoginModel> postLoginDetails(@Body LoginModel loginDetails);

    /**
     * The album order is sent as a JSON body, and the server's reply is parsed back into the same
     * EmailOrderModel type.
     */
    @POST("emailalbumorder")
    Call<EmailOrderModel> orderAlbum(@Body EmailOrderModel emailOrderModel);

    @HTTP(method = "DELETE", path = "usermilestone/{usermilestoneId}", hasBody = true)
    Call<ResponseBody> deleteUserMilestone(@Path("usermilestoneId") String usermilestoneId);

    /**
     * The phone number becomes a path segment and is URL-encoded, so characters such as a leading
     * plus sign reach the server encoded.
     */
    @HTTP(method = "DELETE", path = "user/{phone_number}", hasBody = true)
    Call<ResponseBody> deleteUser(@Path("phone_number") String phone_number);


    /**
     * Shares the OtpDetails type with resendOtp, so one model carries the phone and OTP fields for
     * both the resend and the verify steps.
     */
    @POST("authenticate/verify_otp")
    Call<OtpDetails> verifyOtp(@Body OtpDetails otpDetails);

    /**
     * The request and response both use SpouseModel, which comes from the older model package,
     * unlike the invite calls that follow.
     */
    @POST("spouse")
    Call<SpouseModel> postInviteSpouse(@Body SpouseModel spouseModel);

    /**
     * Posts the invite list as JSON, and the server's reply is parsed back into the same
     * InviteFollowersModel type.
     */
    @POST("invitefriends")
    Call<InviteFollowersModel> postInviteFollowers(@Body InviteFollowersModel inviteFollowersModel);

    /**
     * Sends the family invitation details as a JSON body, and the reply is parsed into the same
     * InviteFamilyModel type.
     */
    @POST("sendemail/invitefriend")
    Call<InviteFamilyModel> postInviteFamilyMember(@Body InviteFamilyModel inviteFamilyModel);

    /**
     * Takes no parameters, so the server has to work out whose profile to return from something
     * other than the request itself.
     */
    @GET("profile")
    Call<UserDetailsModel> getUserProfile();

    /**
     * Fetches the notification list, and the next method posts to the same usernotifications path.
     */
    @GET("usernotifications")
    Call<NotificationModel> getNotifications();

    /**
     * Posts the notification trigger as JSON, and the reply is parsed into the same
     * NotificationTrigger type.
     */
    @POST("usernotifications")
    Call<NotificationTrigger> postNotificationTriggers(@Body NotificationTrigger notificationTrigger);

    /**
     * The first parameter is named storage but is sent as the load_more query. Retrofit leaves out
     * any query whose value is null, so passing null for load_more or post_type drops it from the
     * URL.
     */
    @GET("posts")
    Call<SocialDiaryPosts> getSocialData(@Query("load_more") String storage, @Query("version_code") String  version_code, @Query("post_type") String post_type);

    /**
     * Hits the same posts endpoint as getSocialData but filters by tag_search and sends no
     * load_more or post_type.
     */
    @GET("posts")
    Call<SocialDiaryPosts> getSocialDataTagSearch(@Query("tag_search") String  tag_search, @Query("version_code") String  version_code);

    /**
     * The post id is substituted into the path, and the reply is parsed into the single-post model
     * instead of the list model.
     */
    @GET("posts/{post_id}")
    Call<SocialDiarySinglePosts> getSinglePostSocialData(@Path("post_id") String post_id);

    /**
     * Sends the same BuyIWantThis body as postWantThis, but to the posts/buynow path.
     */
    @POST("posts/buynow")
    Call<BuyIWantThis> postBuyIWantThis(@Body BuyIWantThis buyIWantThis);

    /**
     * The request type BookybooChildDetails differs from the response type, so the reply comes
     * back as payment details.
     */
    @POST("babydiary/buynowBookyboo")
    Call<BookybooPaymentDetails> postBookyBooDetails(@Body BookybooChildDetails bookybooChildDetails);

    /**
     * Shares both its body and response type with postBuyIWantThis, and only the path differs.
     */
    @POST("posts/wantthis")
    Call<BuyIWantThis> postWantThis(@Body BuyIWantThis buyIWantThis);

    /**
     * Reads the subscription details, and the next method posts to the same path with a separate
     * request model.
     */
    @GET("babydiarysubscription")
    Call<SubscriptionDetailsModel> getSubscriptionDetails();

    /**
     * Sends a SubscriptionDetailsPostModel, and the reply is parsed into a SubscriptionPostModel.
     */
    @POST("babydiarysubscription")
    Call<SubscriptionPostModel> postSubscriptionDetails(@Body SubscriptionDetailsPostModel subscriptionDetailsPostModel);

    /**
     * The parameter num is sent as the phone query. If it is null, the query is dropped and the
     * URL is just child.
     */
    @GET("child")
    Call<ChildSpinnerModel> getChildSpinnerData(@Query("phone") String num);

    /**
     * Returns the whole memory list for one baby.
     */
    @GET("babydiary/{baby_id}")
    Call<MemoryLaneModel> getUserMemories(@Path("baby_id") String baby_id);


    /**
     * The baby id fills the path under child/mykids.
     */
    @GET("child/mykids/{baby_id}")
    Call<BabyBaseDetails> getBabyBaseDetails(@Path("baby_id") String baby_id);

    /**
     * Uses DELETE with a JSON body, so the post to remove is named in the body and not in the URL.
     */
    @HTTP(method = "DELETE", path = "babydiary", hasBody = true)
    Call<BabyDiaryMemoryDeletePost> deleteBabyDiaryPost(@Body BabyDiaryMemoryDeletePost babyDiaryPostRequest);

    /**
     * Fetches the swipe-card data for one baby.
     */
    @GET("babydiary/cards/allcards/{baby_id}")
    Call<MemoryLaneCards> getMemoryLaneCards(@Path("baby_id") String baby_id);

    /**
     * Both ids fill the path in order, baby first and then post. Swapping the arguments would
     * request a different resource.
     */
    @GET("babydiary/{baby_id}/{post_id}")
    Call<MemoryLaneModelSinglePost> getUserMemoriesSinglePost(@Path("baby_id") String baby_id, @Path("post_id") String post_id);

    /**
     * Uses the getExtras path, and the reply is parsed into the album image model.
     */
    @GET("babydiary/getExtras/{baby_id}")
    Call<AlbumBabyDiaryImages> getUserMemoriesPhotos(@Path("baby_id") String baby_id);

    /**
     * A multipart request with only the babydiary part. The model is serialized by the converter
     * into that one named part, and no file part is sent.
     */
    @Multipart
    @POST("babydiary/create")
    Call<BabyDairyUploadPostModel> postBabyDiaryTextStory(@Part("babydiary") BabyDairyUploadPostModel babyDiaryCreate);

    /**
     * Plain JSON POST, not multipart, to change the date of a memory.
     */
    @POST("babydiary/changePicDate")
    Call<BabyDiaryEditDate> postMemoryEditDate(@Body BabyDiaryEditDate babyDiaryEditDate);

    @Multipart
    @POST("babydiary/create")
    Call<BabyDairyUploadPostModel> postBabyDiaryPhoto(@Part("babydiary") BabyDairyUploadPostModel babyDiaryCreate, @Part MultipartBody.Part profile_pic);

    /**
     * The child model goes in the part named child, and the picture is sent as a prebuilt
     * MultipartBody.Part.
     */
    @Multipart
    @POST("child")
    Call<AddBabyModel> postNewBaby(@Part("child") AddBabyModel babyDetails, @Part MultipartBody.Part baby_pic);

   /**
    * Sends the AddPollModel as the multipart part named answer, which is the same endpoint and
    * part name postAnswer uses.
    */
   @Multipart
   @POST("posts/answer")
   Call<AddPollModel> postAddPoll(@Part("answer") AddPollModel answer);


    /**
     * Sends the same request as postBabyDiaryPhoto, but the reply is parsed into MemoryID, so only
     * the fields that MemoryID maps are kept.
     */
    @Multipart
    @POST("babydiary/create")
    Call<MemoryID> postBabyDiaryPhotoMileStone(@Part("babydiary") BabyDairyUploadPostModel babyDiaryCreate, @Part MultipartBody.Part profile_pic);

    /**
     * The like body goes to the babydiary path, and postRecoLike sends the same type to the posts
     * path.
     */
    @POST("babydiary/like")
    Call<BabyDiaryLikePost> postBabyDiaryLike(@Body BabyDiaryLikePost babyDiaryLikePost);


    /**
     * Reuses BabyDiaryLikePost for likes on posts and not diary entries. postAnsLike also targets
     * posts/like, but with a different body type.
     */
    @POST("posts/like")
    Call<BabyDiaryLikePost> postRecoLike(@Body BabyDiaryLikePost recoFollowLike);

    /**
     * Sends a comment on a baby diary post. The same body type is posted to posts/comment by
     * postComment.
     */
    @POST("babydiary/comment")
    Call<BabyDiaryCommentPost> postBabyDiaryComment(@Body BabyDiaryCommentPost Comment);

    /**
     * Uses the same comment model as postBabyDiaryComment, but for posts.
     */
    @POST("posts/comment")
    Call<BabyDiaryCommentPost> postComment(@Body BabyDiaryCommentPost Comment);


    /**
     * Reads the likes on a diary post, where the recommendation variants read from posts/likes.
     */
    @GET("babydiary/likes/{post_id}")
    Call<LikesModel> getLikesDetails(@Path("post_id") String post_id);

    /**
     * Adds subpost_id as a query. Passing null leaves it out, which makes the request identical to
     * getLikesDetailsForRecommendations.
     */
    @GET("posts/likes/{post_id}")
    Call<LikesModel> getLikesDetailsForQuestions(@Path("post_id") String post_id, @Query("subpost_id") String subpostId);

    /**
     * Same path as the question variant, with no subpost_id query.
     */
    @GET("posts/likes/{post_id}")
    Call<LikesModel> getLikesDetailsForRecommendations(@Path("post_id") String post_id);

    /**
     * Reuses UserDetailsModel, so another user's profile is parsed the same way as the caller's
     * own.
     */
    @GET("profile/{id}")
    Call<UserDetailsModel> getOtherUserData(@Path("id") String id);

    /**
     * The answer model goes in the part named answer, and the picture is sent as an unnamed
     * MultipartBody.Part.
     */
    @Multipart
    @POST("posts/answer")
    Call<PostAnswer> postAnswer(@Part("answer") PostAnswer answer, @Part MultipartBody.Part profile_pic);

    /**
     * Posts to the same posts/like endpoint as postRecoLike, but with the IndividualPollLike body
     * and response type.
     */
    @POST("posts/like")
    Call<IndividualPollLike> postAnsLike(@Body IndividualPollLike recoFollowLike);


    /**
     * With no user_id query, this requests the followers list for the signed-in user.
     */
    @GET("profile/followers")
    Call<MyFollowersActivityModel> getFollowerDetails();

    /**
     * The counterpart of getFollowerDetails, for the accounts the signed-in user follows.
     */
    @GET("profile/meFollowing")
    Call<MeFollowingActivityModel> getFollowingDetails();

    /**
     * Same path as getFollowerDetails, with user_id added. A null user_id drops the query, so this
     * then behaves like getFollowerDetails.
     */
    @GET("profile/followers")
    Call<MyFollowersActivityModel> getFollowerDetailsOfSecondaryUser(@Query("user_id") String user_id);

    /**
     * Same path as getFollowingDetails, with the user_id query added.
     */
    @GET("profile/meFollowing")
    Call<MeFollowingActivityModel> getFollowingDetailsOfSecondaryUser(@Query("user_id") String user_id);

    /**
     * Uses the fixed me segment in the path, so it takes no parameters.
     */
    @GET("posts/allLikes/me")
    Call<AllLikes> getAllUserLikesData();

    /**
     * Referrer
     */


    @POST("referrer")
    Call<ReferrerPostCall> postReferrer(@Body ReferrerPostCall referrerPostCall);

    /**
     * The device id fills the path, and the same ReferrerPostCall type that postReferrer sends is
     * used as the body.
     */
    @PUT("referrer/{device_id}")
    Call<ReferrerPostCall> putReferrer(@Body ReferrerPostCall devicedetails, @Path("device_id") String deviceId);

    /**
     * Uses DELETE with a JSON body, so the history entry to remove is named in the body.
     */
    @HTTP(method = "DELETE", path = "childhistory", hasBody = true)
    Call<ChildHistoryModel> deleteChildHistory(@Body ChildHistoryModel childHistoryModel);

    /**
     * Reads the height history. The literal height segment after the id picks the measurement
     * type.
     */
    @GET("childhistory/{baby_id}/height")
    Call<BabyHeightModel> getBabyHeightDetails(@Path("baby_id") String baby_id);

    /**
     * Same as the height call, with the weight segment.
     */
    @GET("childhistory/{baby_id}/weight")
    Call<BabyWeightModel> getBabyWeightDetails(@Path("baby_id") String baby_id);

    /**
     * Shares the childhistory/create path with the height post, and only the body model differs.
     */
    @POST("childhistory/create")
    Call<BabyWeightHistoryPost> postBabyHistoryWeightDetails(@Body BabyWeightHistoryPost babyWeightHistoryPost);

    /**
     * Height entries go to the same create endpoint as weight entries.
     */
    @POST("childhistory/create")
    Call<BabyHeightHistoryPost> postBabyHistoryHeightDetails(@Body BabyHeightHistoryPost babyHeightHistoryPost);

    /**
     * PUT with the milestone as a JSON body, so the milestone is named inside the body and not in
     * the URL.
     */
    @PUT("usermilestone")
    Call<EditDateOfMileStone> putEditDateOfMileSton(@Body EditDateOfMileStone milestone);

    /**
     * The poll goes in the part named recommendation, which postQuestion and postArticle also send
     * to posts/create.
     */
    @Multipart
    @POST("posts/create")
    Call<PollModel> postPoll(@Part("recommendation") PollModel poll);

    /**
     * A multipart request with a single recommendation part and no file.
     */
    @Multipart
    @POST("posts/create")
    Call<PostQuestion> postQuestion(@Part("recommendation") PostQuestion question);

    /**
     * Adds the cover picture as a file part next to the recommendation part.
     */
    @Multipart
    @POST("posts/create")
    Call<PostArticle> postArticle(@Part("recommendation") PostArticle article, @Part MultipartBody.Part coverPic);

    /**
     * Update User Details
     */
    @Multipart
    @POST("user/uploadUserDisplayPic")
    Call<LoginDetails> postUserDetails(@Part("user") UpdateUserNameModel user, @Part MultipartBody.Part profile_pic);

    /**
     * This and the five methods below all PUT to user/changeName with different body types. The
     * JSON sent carries only the fields of whichever model is passed, and every reply is parsed
     * into LoginDetails.
     */
    @PUT("user/changeName")
    Call<LoginDetails> postUserName(@Body UpdateUserNameModel userName);

    /**
     * Sends an UpdateUserFCMToken body to the shared changeName path.
     */
    @PUT("user/changeName")
    Call<LoginDetails> postUserFCMToken(@Body UpdateUserFCMToken userFCMToken);

    /**
     * Sends an UpdateUserEmail body to the shared changeName path.
     */
    @PUT("user/changeName")
    Call<LoginDetails> postUserEmail(@Body UpdateUserEmail userMail);

    /**
     * Sends an UpdateUserFeedBack body to the shared changeName path.
     */
    @PUT("user/changeName")
    Call<LoginDetails> postUserFeedBack(@Body UpdateUserFeedBack userFeedback);

    /**
     * Sends an UpdateUserRating body to the shared changeName path.
     */
    @PUT("user/changeName")
    Call<LoginDetails> postUserRating(@Body UpdateUserRating userFeedback);

    /**
     * Sends a DeviceDetails body to the shared changeName path.
     */
    @PUT("user/changeName")
    Call<LoginDetails> postUpdateAppTrigger(@Body DeviceDetails devicedetails);

    /*Milestone*/
    @POST("usermilestone")
    Call<UserMilestonesModel> postUserMilestone(@Body UserMilestonesModel UserMilestonesModel);

    /*follower/following screen*/
    @GET("followers")
    Call<FollowerModel> getDataIfInviteFromOthers(@Query("phone") String phone, @Query("isFollower") String isFollower);

    /**
     * Posts the follow relation as JSON to followerFollowing.
     */
    @POST("followerFollowing")
    Call<UserFollowerModel> postUserFollower(@Body UserFollowerModel followerModel);

    /*MilesRewards*/
    @GET("babymiles")
    Call<MilesRewardsModel> getBabyMiles();

    /**
     * Sends the update as a MileRewardUpdatePost, and the reply is parsed into the same type.
     */
    @POST("userbabymiles")
    Call<MileRewardUpdatePost> postBabyMileUpdate(@Body MileRewardUpdatePost mileRewardUpdatePost);

    /**
     * The request and response types differ here: BabyMilesRedeem goes out and
     * BabyMilesRedeemResponse comes back.
     */
    @POST("userbabymiles/redeem")
    Call<BabyMilesRedeemResponse> postRedeemEmail(@Body BabyMilesRedeem babyMilesRedeem);

    /*Stickers*/
    @GET("stickers")
    Call<StickersModel> getStickers(@Query("groupName") String groupName, @Query("country") String country);

    /*Milestone*/
    @GET("milestone")
    Call<MilestoneModel> getMilestones(@Query("milestoneType") String milestoneType, @Query("updatedDate") String updatedDate);

    /**
     * Sends albumType as a query, and a null value drops it from the URL.
     */
    @GET("albums/themes")
    Call<AlbumThemesListModel> getAlbumThemes(@Query("albumType") String albumType);

    /*userMilestones*/
    @GET("usermilestone")
    Call<UserMilestonesModel> getUserMilestones(@Query("childId") String childId, @Query("updatedDate") String updatedDate);

}
