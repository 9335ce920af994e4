/*
 * Declares the Retrofit contract for the app's backend. Each abstract method maps to one HTTP
 * request to index.php, with the server route carried in the r query parameter, and its reply is
 * decoded into ResponeBean. A type argument on ResponeBean names the payload bean; where it is
 * left raw, the payload is untyped. Every POST here is form-encoded and returns an RxJava
 * Observable. Every GET returns a Retrofit Call, which sends nothing until the caller executes or
 * enqueues it. Many requests identify the caller with user_id plus a token field. The constants at
 * the top hold base addresses and an image query suffix.
 */
package com.example.yangm.industrychain4.maxb.client.http;

import com.example.yangm.industrychain4.maxb.client.bean.AddRedPaperBean;
import com.example.yangm.industrychain4.maxb.client.bean.AllDataBean;
import com.example.yangm.industrychain4.maxb.client.bean.ApplyDeliveryBean;
import com.example.yangm.industrychain4.maxb.client.bean.ApplyDetailBean;
import com.example.yangm.industrychain4.maxb.client.bean.BmBean;
import com.example.yangm.industrychain4.maxb.client.bean.BossUnionBean;
import com.example.yangm.industrychain4.maxb.client.bean.BoundAccountBean;
import com.example.yangm.industrychain4.maxb.client.bean.ConpanyBeam;
import com.example.yangm.industrychain4.maxb.client.bean.CourseBean;
import com.example.yangm.industrychain4.maxb.client.bean.DestockBean;
import com.example.yangm.industrychain4.maxb.client.bean.DynamicUserBean;
import com.example.yangm.industrychain4.maxb.client.bean.DynamicVideoBean;
import com.example.yangm.industrychain4.maxb.client.bean.FabulousBean;
import com.example.yangm.industrychain4.maxb.client.bean.FansBean;
import com.example.yangm.industrychain4.maxb.client.bean.FollowBean;
import com.example.yangm.industrychain4.maxb.client.bean.GetRedPaperBean;
import com.example.yangm.industrychain4.maxb.client.bean.GroupHeadBean;
import com.example.yangm.industrychain4.maxb.client.bean.GroupMemberBean;
import com.example.yangm.industrychain4.maxb.client.bean.HelpSellBean;
import com.example.yangm.industrychain4.maxb.client.bean.HxGroupBean;
import com.example.yangm.industrychain4.maxb.client.bean.ImgOrTextBean;
import com.example.yangm.industrychain4.maxb.client.bean.InvoiceBean;
import com.example.yangm.industrychain4.maxb.client.bean.InvoiceDetailBean;
import com.example.yangm.industrychain4.maxb.client.bean.JurisdictionBean;
import com.example.yangm.industrychain4.maxb.client.bean.LogisticsBean;
import com.example.yangm.industrychain4.maxb.client.bean.NamingBean;
import com.example.yangm.industrychain4.maxb.client.bean.NiurenBean;
import com.example.yangm.industrychain4.maxb.client.bean.OffcialWebSiteBean;
import com.example.yangm.industrychain4.maxb.client.bean.OffcialWebSiteTabBean;
import com.example.yangm.industrychain4.maxb.client.bean.OtherBean;
import com.example.yangm.industrychain4.maxb.client.bean.ParkDetailBean;
import com.example.yangm.industrychain4.maxb.client.bean.ParkQiyeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ParkSearchBean;
import com.example.yangm.industrychain4.maxb.client.bean.QiniuTokenBean;
import com.example.yangm.industrychain4.maxb.client.bean.RedPaperRecordBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ShardBean;
import com.example.yangm.industrychain4.maxb.client.bean.SystemMessageBean;
import com.example.yangm.industrychain4.maxb.client.bean.ToDayButuiBean;
import com.example.yangm.industrychain4.maxb.client.bean.VideoBean;
import com.example.yangm.industrychain4.maxb.client.bean.XieyiBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Constants in an interface are implicitly public static final. Retrofit builds a proxy from this
 * interface and reads each method's annotations separately, which is why overloads with different
 * routes or parameter sets can share one name.
 */
public interface ApiService {
    /**
     * Ends in a slash, as Retrofit requires of a base URL. Routes without a leading slash are
     * appended to it. Routes starting with "/" resolve against the host root, and because this
     * base has no deeper path, both forms reach the same address.
     */
    String BASE_URL = "https://newapp.chainapp.example/";
    /**
     * A separate host from BASE_URL. The trailing slash lets a relative key be appended directly
     * without adding a separator.
     */
    String BASE_PHOTO = "https://brand.chainapp.example/";
    String BASE_VIDEO = "https://dynamicvideo.chainapp.example/";
    /**
     * Starts with "?", so it only forms a valid address when appended to an image URL that has no
     * query of its own. Appending it to an address that already has a query would produce a second
     * "?". The path segments carry 300 for both dimensions and 60 for quality.
     */
    String head = "?imageView/1/w/300/h/300/q/60";
    /**
     * Uses plain http on a different host from the three https bases above. The trailing slash
     * lets relative paths be appended directly.
     */
    String JS = "http://203.0.113.10/web/src/";


    /**
     * Sends only the phone number, with no user_id or token. getCode below posts to a different
     * route, register/send-msg, with the same single field, so pick the route that the flow
     * expects.
     */
    @FormUrlEncoded
    @POST("index.php?r=auth/send-msg")
    Observable<ResponeBean> senMsg(@Field("phone") String phone);

    /**
     * The int parameters type and page are always sent, even when zero. A null String parameter is
     * left out of the query string by Retrofit, so a null boss_id sends no boss_id at all.
     */
    @GET("index.php?r=v2/partner/zone-apply-list")
    Call<ResponeBean<ParkQiyeBean>> getParkList(@Query("boss_id") String boss_id, @Query("type") int type,
                                                @Query("page") int page, @Query("user_id") String user_id,
                                                @Query("token") String token);

    /**
     * Passing a null name omits the parameter entirely rather than sending an empty search. This
     * is one of the calls whose payload is a List.
     */
    @GET("index.php?r=v2/partner/zone-search")
    Call<ResponeBean<List<ParkSearchBean>>> searchPark(@Query("name") String name);


    /**
     * Area and price go out as text, so the caller formats any numbers itself. The img field is a
     * plain form string, not a file part.
     */
    @FormUrlEncoded
    @POST("index.php?r=v2/partner/zone-house-add")
    Observable<ResponeBean<ParkDetailBean>> postHouseType(@Field("boss_id") String boss_id, @Field("desc") String desc,
                                                          @Field("img") String img, @Field("area") String area,
                                                          @Field("price") String price, @Field("user_id") String user_id,
                                                          @Field("token") String token);

    /**
     * All four img_* fields are form strings, not multipart bodies, so this request carries no
     * file bytes. The phone and code fields travel together in the same request.
     */
    @FormUrlEncoded
    @POST("index.php?r=v2/partner/enter-auth")
    Observable<ResponeBean<ParkDetailBean>> postParkQyApply(@Field("boss_id") String boss_id, @Field("phone") String phone,
                                                            @Field("code") String code, @Field("company") String company,
                                                            @Field("img_logo") String img_logo, @Field("img_cert") String img_cert,
                                                            @Field("img_card1") String img_card1, @Field("img_card2") String img_card2,
                                                            @Field("user_id") String user_id, @Field("token") String token);

    /**
     * This and the following update-user-info methods share one route. Each sends a single profile
     * field alongside user_id and token. Changing several fields this way takes several calls,
     * whereas editTab and editSlogan send groups of fields in one request.
     */
    @FormUrlEncoded
    @POST("/index.php?r=v2/mobile/update-user-info")
    Observable<ResponeBean> upDataUserName(@Field("user_id") String user_id, @Field("token") String token,
                                           @Field("user_name") String user_name);

    @FormUrlEncoded
    @POST("/index.php?r=v2/mobile/update-user-info")
    Observable<ResponeBean> upDataUserAge(@Field("user_id") String user_id, @Field("token") String token,
                                          @Field("age") String age);

    @FormUrlEncoded
    @POST("/index.php?r=v2/mobile/update-user-info")
    Observable<ResponeBean> upDataUserSex(@Field("user_id") String user_id, @Field("token") String token,
                                          @Field("sex") String sex);

    @FormUrlEncoded
    @POST("/index.php?r=v2/mobile/update-user-info")
    Observable<ResponeBean> upDataUserCompany(@Field("user_id") String user_id, @Field("token") String token,
                                              @Field("company") String company);

    /**
     * imgs is one string field, so any collection of images must be packed into a single string by
     * the caller before this call.
     */
    @FormUrlEncoded
    @POST("/index.php?r=v2/mobile/update-user-info")
    Observable<ResponeBean> upDataUserImgs(@Field("user_id") String user_id, @Field("token") String token,
                                           @Field("imgs") String imgs);

    @FormUrlEncoded
    @POST("/index.php?r=v2/mobile/update-user-info")
    Observable<ResponeBean> upDataUserWechat(@Field("user_id") String user_id, @Field("token") String token,
                                             @Field("wechat_code") String wechat_code);

    @FormUrlEncoded
    @POST("/index.php?r=v2/mobile/update-user-info")
    Observable<ResponeBean> upDataUserResorse(@Field("user_id") String user_id, @Field("token") String token,
                                              @Field("resource") String resource);

    @FormUrlEncoded
    @POST("/index.php?r=v2/mobile/update-user-info")
    Observable<ResponeBean> upDataUserNeed(@Field("user_id") String user_id, @Field("token") String token,
                                           @Field("need") String need);

    @FormUrlEncoded
    @POST("/index.php?r=v2/mobile/update-user-info")
    Observable<ResponeBean> upDataUserTou(@Field("user_id") String user_id, @Field("token") String token,
                                          @Field("user_tou") String user_tou);

    @FormUrlEncoded
    @POST("/index.php?r=v2/mobile/update-user-info")
    Observable<ResponeBean> upDataUserPhone(@Field("user_id") String user_id, @Field("token") String token,
                                            @Field("phone") String phone);

    @FormUrlEncoded
    @POST("/index.php?r=v2/mobile/update-user-info")
    Observable<ResponeBean> upDataUserJianjie(@Field("user_id") String user_id, @Field("token") String token,
                                              @Field("description") String description);

    /**
     * Carries three identity fields: uid, owner_id and user_id. Each is sent as given, and a null
     * one is dropped from the form.
     */
    @FormUrlEncoded
    @POST("index.php?r=v2/chat/create-group-chat")
    Observable<ResponeBean> creatGroup(@Field("name") String name, @Field("uid") String uid, @Field("owner_id") String owner_id,
                                       @Field("desc") String desc, @Field("user_id") String user_id, @Field("token") String token);

    /**
     * Same update-user-info route as above but written without the leading slash. Against this
     * base URL both forms resolve to the same address. Sends position and profession together.
     */
    @FormUrlEncoded
    @POST("index.php?r=v2/mobile/update-user-info")
    Observable<ResponeBean> editTab(@Field("user_id") String user_id, @Field("token") String token,
                                    @Field("position") String position, @Field("profession") String profession);


    /**
     * Coordinates travel as strings in longitude and latitude, together with slogan and address,
     * in one request.
     */
    @FormUrlEncoded
    @POST("/index.php?r=v2/mobile/update-user-info")
    Observable<ResponeBean> editSlogan(@Field("user_id") String user_id, @Field("token") String token,
                                       @Field("slogan") String slogan, @Field("address") String address, @Field("longitude") String longitude, @Field("latitude") String latitude);

    /**
     * Group calls authenticate with user_token instead of token. head_id and category are ints, so
     * they are always present in the form, even as 0.
     */
    @FormUrlEncoded
    @POST("index.php?r=v2/chat/edit-group-info")
    Observable<ResponeBean> upDataGroupDetail(@Field("group_id") String group_id, @Field("head_id") int head_id,
                                              @Field("category") int category, @Field("user_id") String user_id, @Field("user_token") String user_token);

    /**
     * Shares its route with upDataGroupDetail but sends name and desc instead of head_id. category
     * is again an int that is always sent.
     */
    @FormUrlEncoded
    @POST("index.php?r=v2/chat/edit-group-info")
    Observable<ResponeBean> upDataGroupTxt(@Field("group_id") String group_id, @Field("name") String name,
                                           @Field("desc") String desc, @Field("category") int category, @Field("user_id") String user_id, @Field("user_token") String user_token);

    /**
     * page is a String here, unlike the int page of the other list calls.
     */
    @FormUrlEncoded
    @POST("/index.php?r=industry/get-company")
    Observable<ResponeBean<ConpanyBeam>> search(@Field("name") String name,
                                             @Field("page") String page, @Field("address2") String address2, @Field("address3") String address3, @Field("user_id") String user_id, @Field("token") String token);

    /**
     * Phone-only form like senMsg, but posted to the register route.
     */
    @FormUrlEncoded
    @POST("index.php?r=register/send-msg")
    Observable<ResponeBean> getCode(@Field("phone") String phone);

    /**
     * Seventeen form fields, all sent positionally, so argument order must match this signature
     * exactly. Null String arguments, such as a null id, are omitted from the form. cover_type is
     * an int and is always sent.
     */
    @FormUrlEncoded
    @POST("index.php?r=v2/index/edit-boss-active")
    Observable<ResponeBean<OtherBean>> postBossHot(@Field("cover") String cover, @Field("title") String title,
                                                   @Field("start_time") String start_time, @Field("end_time") String end_time,
                                                   @Field("content") String content, @Field("status") String status, @Field("province") String province, @Field("city") String city,
                                                   @Field("group_name") String group_name, @Field("keywords") String keywords, @Field("type") String type,
                                                   @Field("user_id") String user_id, @Field("id") String id, @Field("lat") String lat, @Field("lng") String lng, @Field("address") String address, @Field("cover_type") int cover_type);

    /**
     * Sends no token field, only user_id among the credentials.
     */
    @FormUrlEncoded
    @POST("index.php?r=v2/index/apply-boss-active")
    Observable<ResponeBean> applyBossHot(@Field("name") String name, @Field("boss_id") String boss_id,
                                         @Field("phone") String phone, @Field("user_id") String user_id,
                                         @Field("company") String company, @Field("industry") String industry);


    /**
     * Parameter order here is id, token, user_id, unlike the user_id-then-token order used
     * elsewhere. Positional String arguments swapped by mistake would still compile.
     */
    @FormUrlEncoded
    @POST("index.php?r=v2/index/edit-boss-active-status")
    Observable<ResponeBean> cacelHot(@Field("id") String id, @Field("token") String token, @Field("user_id") String user_id);

    /**
     * Both flags are strings, so the caller chooses their exact text form.
     */
    @FormUrlEncoded
    @POST("index.php?r=v2/mobile/edit-accept-superior")
    Observable<ResponeBean> addOrDeleteShop(@Field("user_id") String user_id, @Field("token") String token,
                                            @Field("is_accept_superior") String is_accept_superior, @Field("is_accept_other") String is_accept_other);


    @FormUrlEncoded
    @POST("index.php?r=v2/mobile/set-lower-goods")
    Observable<ResponeBean> setShangp(@Field("user_id") String user_id, @Field("token") String token, @Field("lower_level_goods") String lower_level_goods);


    /**
     * Identifies the user through uid rather than user_id, alongside token.
     */
    @FormUrlEncoded
    @POST("index.php?r=v2/mobile/set-lower-rate")
    Observable<ResponeBean> setLowerRate(@Field("uid") String uid, @Field("token") String token, @Field("recommend_rate") String recommend_rate);


    /**
     * Nine string fields in one form. A null value is dropped, so an absent field and an empty
     * string reach the server differently.
     */
    @FormUrlEncoded
    @POST("index.php?r=v2/financial/invoice-store")
    Observable<ResponeBean> editInvoice(@Field("user_id") String user_id, @Field("token") String token, @Field("name") String name,
                                        @Field("tax_id") String tax_id, @Field("address") String address, @Field("phone") String phone,
                                        @Field("bank_name") String bank_name, @Field("bank_account") String bank_account, @Field("email") String email);

    @FormUrlEncoded
    @POST("index.php?r=v2/financial/invoice-application-store")
    Observable<ResponeBean> appplicationInvoice(@Field("user_id") String user_id, @Field("token") String token, @Field("remark") String remark, @Field("type") String type);


    /**
     * The method field is passed through as given, and the same route serves whatever actions it
     * selects.
     */
    @FormUrlEncoded
    @POST("index.php?r=v2/mobile/edit-lower-info")
    Observable<ResponeBean> addOrDeleteXiaji(@Field("user_id") String user_id, @Field("token") String token, @Field("lower_user_id") String lower_user_id,
                                             @Field("method") String method);

    /**
     * boss_id is an int here and in postPark, while most other calls pass boss_id as a String.
     */
    @FormUrlEncoded
    @POST("index.php?r=v2/partner/save-zone")
    Observable<ResponeBean<ParkDetailBean>> postGroupName(@Field("boss_id") int boss_id, @Field("group_name") String group_name,
                                                          @Field("user_id") String user_id, @Field("token") String token);

    @FormUrlEncoded
    @POST("index.php?r=v2/index/save-park")
    Observable<ResponeBean<ParkDetailBean>> postPark(@Field("boss_id") int boss_id, @Field("cover") String cover,
                                                     @Field("img1") String img1, @Field("img2") String img2, @Field("img3") String img3,
                                                     @Field("img4") String img4, @Field("img5") String img5,
                                                     @Field("user_id") String user_id, @Field("token") String token);

    @GET("index.php?r=v2/dynamic/mv-share")
    Call<ResponeBean<ShardBean>> shardDetail(@Query("dynamic_id") String dynamic_id, @Query("name") String name);

    /**
     * The slash inside the route is written percent-encoded as %2F, and Retrofit keeps the
     * relative URL as written. getAccount and bounAccount share this style.
     */
    @GET("index.php?r=user%2Falpjudge")
    Call<ResponeBean<BoundAccountBean>> getAccount(@Query("user_id") String user_id, @Query("token") String token);


    /**
     * type is an int and always sent, while the account fields are strings that are omitted when
     * null.
     */
    @FormUrlEncoded
    @POST("index.php?r=user%2Fbound")
    Observable<ResponeBean> bounAccount(@Field("user_id") String user_id, @Field("alipay") String alipay,
                                        @Field("household") String household, @Field("type") int type, @Field("bankname") String bankname,
                                        @Field("token") String token);

    /**
     * A POST whose payload is a List, unlike most other POSTs here, which return a raw or
     * single-bean ResponeBean.
     */
    @FormUrlEncoded
    @POST("index.php?r=index%2Fagent")
    Observable<ResponeBean<List<NamingBean>>> namingAgentSize(@Field("user_id") String user_id, @Field("token") String token);


    @GET("index.php?r=v2/financial/invoice")
    Call<ResponeBean<InvoiceDetailBean>> getCheckInvoice(@Query("user_id") String user_id);

    @GET("index.php?r=index/chat-share")
    Call<ResponeBean<ShardBean>> shardWenan(@Query("user_id") String user_id, @Query("type") int type);


    @GET("index.php?r=v2/index/park-info")
    Call<ResponeBean<ParkDetailBean>> getParkDetail(@Query("boss_id") int boss_id, @Query("user_id") String user_id, @Query("token") String token);

    @GET("index.php?r=v2/mobile/my-goods")
    Call<ResponeBean<List<ToDayButuiBean>>> getShangp(@Query("user_id") String user_id);

    /**
     * Overloaded with the getQiniuToken below, which uses a different route and payload. Java
     * picks the overload by its arguments. A single String selects this gene-token route with a
     * raw response, while (int, String, String) selects public/token with a QiniuTokenBean.
     */
    @GET("index.php?r=index/gene-token")
    Call<ResponeBean> getQiniuToken(@Query("bucket") String bucket);

    @GET("index.php?r=v2/mobile/lower-goods")
    Call<ResponeBean<List<ToDayButuiBean>>> getShangpin(@Query("uid") String uid, @Query("token") String token, @Query("user_id") String user_id);

    @GET("index.php?r=v2/public/token")
    Call<ResponeBean<QiniuTokenBean>> getQiniuToken(@Query("type") int type, @Query("user_id") String user_id, @Query("token") String token);

    @GET("index.php?r=v2/financial/invoice-type")
    Call<ResponeBean<List<InvoiceBean>>> getInvoiceType();

    /**
     * Same route as getBossLists. This one sends only type and time, while getBossLists also sends
     * uid and user_id.
     */
    @GET("index.php?r=v2/index/boss-active")
    Call<ResponeBean<List<BossUnionBean>>> getBossList(@Query("type") String type, @Query("time") String time);

    @GET("index.php?r=v2/search/seller")
    Call<ResponeBean<HelpSellBean>> helpSellList(@Query("page") int page);

    @GET("index.php?r=v2/index/today-rec-rank")
    Call<ResponeBean<List<ToDayButuiBean>>> getTodayBitui(@Query("ord") String ord, @Query("sort") String sort);

    @GET("index.php?r=v2/index/best-sell-rank")
    Call<ResponeBean<List<ToDayButuiBean>>> getBestSeller(@Query("ord") String ord, @Query("sort") String sort);

    @GET("index.php?r=v2/my/protocol")
    Call<ResponeBean<XieyiBean>> getXieyi();

    @GET("index.php?r=v2/index/boss-active")
    Call<ResponeBean<List<BossUnionBean>>> getBossLists(@Query("type") String type, @Query("time") String time, @Query("uid") String uid, @Query("user_id") String user_id);

    @GET("index.php?r=v2/index/boss-company")
    Call<ResponeBean<HelpSellBean>> yuanqu(@Query("page") int page, @Query("uid") String uid);


    /**
     * page, is_random and follow are ints, so all three are always present in the query, even at
     * 0.
     */
    @GET("index.php?r=v2/fans/video")
    Call<ResponeBean<List<VideoBean>>> getVideo(@Query("page") int page, @Query("user_id") String user_id, @Query("is_random") int is_random, @Query("follow") int follow);

    @GET("index.php?r=v2/fans/video-single")
    Call<ResponeBean<VideoBean>> videoDetail(@Query("user_id") String user_id, @Query("dynamic_id") String dynamic_id);


    @GET("index.php?r=v2/index/social-rank")
    Call<ResponeBean<NiurenBean>> getNiurenbang();

    @GET("index.php?r=v2/my/mv-apply")
    Call<ResponeBean> applyMv(@Query("user_id") String user_id);

    @GET("index.php?r=v2/mobile/domain-apply")
    Call<ResponeBean> applyDomain(@Query("user_id") String user_id, @Query("prefix") String prefix);

    @GET("/index.php?r=v2/my/get-mv-apply")
    Call<ResponeBean<ApplyDeliveryBean>> deliverRm(@Query("user_id") String user_id);

    @GET("index.php?r=v2/index/get-boss-active-list")
    Call<ResponeBean<BmBean>> getBmList(@Query("boss_id") String boss_id, @Query("v") String v);

    @GET("index.php?r=v2/partner/zone-apply")
    Call<ResponeBean<ApplyDetailBean>> getApplyDetail(@Query("boss_id") String boss_id, @Query("user_id") String user_id, @Query("token") String token);


    @GET("index.php?r=v2/mobile/info")
    Call<ResponeBean<OffcialWebSiteBean>> getOffcialWebSite(@Query("user_id") String user_id, @Query("token") String token);

    @GET("index.php?r=v2/mobile/lower-info")
    Call<ResponeBean<JurisdictionBean>> getXiaji(@Query("user_id") String user_id, @Query("token") String token);

    @GET("index.php?r=v2/mobile/title-tag")
    Call<ResponeBean<OffcialWebSiteTabBean>> getOffcialWebSiteTab();

    @GET("index.php?r=v2/fans/follow-list")
    Call<ResponeBean<FollowBean>> followList(@Query("uid") String uid, @Query("user_id") String user_id);

    @GET("index.php?r=v2/fans/fans-list")
    Call<ResponeBean<FansBean>> fansList(@Query("uid") String uid, @Query("user_id") String user_id);

    @GET("index.php?r=v2/mobile/course")
    Call<ResponeBean<List<CourseBean>>> getCourse();

    /**
     * Like every Call here, the follow request is only sent once the returned Call is executed or
     * enqueued. Creating it alone changes nothing on the server.
     */
    @GET("index.php?r=v2/fans/click-follow")
    Call<ResponeBean> follow(@Query("other_id") String other_id, @Query("user_id") String user_id);

    /**
     * The payload is DynamicVideoBean typed with ImgOrTextBean, while getDynamincVideo reuses the
     * same wrapper typed with VideoBean.
     */
    @GET("index.php?r=v2/personal/dynamic")
    Call<ResponeBean<DynamicVideoBean<ImgOrTextBean>>> getDynamincImgOrText(@Query("page") int page, @Query("user_id") String user_id);

    @GET("index.php?r=v2/personal/mv")
    Call<ResponeBean<DynamicVideoBean<VideoBean>>> getDynamincVideo(@Query("page") int page, @Query("user_id") String user_id, @Query("owner_user_id") String owner_user_id);

    @GET("index.php?r=v2/personal/info")
    Call<ResponeBean<DynamicUserBean>> getDynamicUserDetail(@Query("other_id") String other_id, @Query("user_id") String user_id);

    @GET("index.php?r=v2/chat/thumbs-up-list")
    Call<ResponeBean<FabulousBean>> fabulous(@Query("user_id") String user_id, @Query("page") int page);

    @GET("index.php?r=v2/chat/fans-list")
    Call<ResponeBean<FabulousBean>> messagefollow(@Query("user_id") String user_id, @Query("page") int page);

    @GET("index.php?r=v2/chat/comment-list")
    Call<ResponeBean<FabulousBean>> messageComment(@Query("user_id") String user_id, @Query("page") int page);

    @GET("index.php?r=v2/chat/transport-list")
    Call<ResponeBean<LogisticsBean>> messageLogistics(@Query("user_id") String user_id, @Query("page") int page);

    @GET("index.php?r=v2/chat/system-msg")
    Call<ResponeBean<SystemMessageBean>> messageSystem(@Query("user_id") String user_id, @Query("page") int page);

    /**
     * Authenticates with user_token, like the other group calls, rather than token.
     */
    @GET("index.php?r=v2/easemob-user/get-group-info")
    Call<ResponeBean<GroupMemberBean>> groupMember(@Query("group_id") String group_id, @Query("page") int page, @Query("user_id") String user_id, @Query("user_token") String user_token);

    @GET("index.php?r=v2/chat/group-info")
    Call<ResponeBean<HxGroupBean>> getGroupDetail(@Query("group_id") String group_id, @Query("user_id") String user_id);

    /**
     * Leaving the group happens through a GET, so it only takes effect when the Call is executed.
     */
    @GET("index.php?r=v2/easemob-user/quit-group")
    Call<ResponeBean> hxLogout(@Query("group_id") String group_id, @Query("user_id") String user_id, @Query("user_token") String user_token);

    @GET("index.php?r=v2/mobile/add-invite-sell")
    Call<ResponeBean> inviteDaimai(@Query("user_id") String user_id, @Query("member") String member, @Query("token") String token);

    /**
     * First of three getQukucun overloads on one route, differing only in their extra query
     * parameters. For example, getQukucun(id, 2, "10", "50") resolves to the price-range overload
     * because its third argument is a String. getQukucun(id, 2, 1, "desc") resolves to the
     * condition/order overload because its third argument is an int.
     */
    @GET("index.php?r=v2/index/recommended-list")
    Call<ResponeBean<DestockBean>> getQukucun(@Query("user_id") String user_id, @Query("page") int page);

    @GET("/index.php?r=v2/index/recommended-list")
    Call<ResponeBean<DestockBean>> getQukucun(@Query("user_id") String user_id, @Query("page") int page, @Query("condition") int condition, @Query("order") String order);

    @GET("/index.php?r=v2/index/recommended-list")
    Call<ResponeBean<DestockBean>> getQukucun(@Query("user_id") String user_id, @Query("page") int page, @Query("price_start") String price_start, @Query("price_end") String price_end);

    /**
     * Uses a leading slash and sends friend_msg as a query parameter, so the message text is
     * percent-encoded into the URL.
     */
    @GET("/index.php?r=index/add-friend-msg")
    Call<ResponeBean> getApplyFriend(@Query("receiver_id") String receiver_id, @Query("user_id") String user_id, @Query("token") String token, @Query("friend_msg") String friend_msg);


    @GET("index.php?r=v2/chat/group-heads")
    Call<ResponeBean<List<GroupHeadBean>>> getGroupHead();


    //红包相关

    @GET("index.php?r=v2/dynamic/red-packet-record")
    Call<ResponeBean<RedPaperRecordBean>> redPaperRecord(@Query("red_id") String red_id, @Query("page") int page);

    /**
     * money is a boxed Double. A null value is omitted, and a non-null value is written with its
     * string form, so 5.0 goes out as "5.0". num is an int and always sent.
     */
    @GET("index.php?r=v2/dynamic/red-packet")
    Call<ResponeBean<AddRedPaperBean>> addRedPaper(@Query("user_id") String user_id, @Query("money") Double money, @Query("num") int num);

    /**
     * red_id is a String here, like the other red-packet calls except redPaperPay.
     */
    @GET("index.php?r=v2/dynamic/receive-red-packet")
    Call<ResponeBean<GetRedPaperBean>> receiveRedPaper(@Query("user_id") String user_id, @Query("type") String type, @Query("red_id") String red_id);

    @GET("index.php?r=v2/dynamic/is-get-red")
    Call<ResponeBean<AllDataBean>> isGet(@Query("red_id") String red_id, @Query("user_id") String user_id);


    /**
     * pay_type is a boxed Double and red_id is an int here, unlike the String red_id in the other
     * red-packet calls, so the caller converts before calling.
     */
    @GET("index.php?r=financail/red-packet-pay")
    Call<ResponeBean<AddRedPaperBean>> redPaperPay(@Query("user_id") String user_id, @Query("pay_type") Double pay_type, @Query("red_id") int red_id);
}
