/*
 * Declares HTTP endpoints of the backend as Retrofit annotations, covering SMS login, the user
 * profile, organization and guide listings, craftsman, company and convenience-post directories,
 * points, addresses, products and banners. Retrofit builds the implementation at runtime, and each
 * method only returns an unsent Call; the request goes out when the caller runs execute or enqueue
 * on it. Every path begins with a slash, so it resolves against the host root of the base URL and
 * drops any path segment the base URL carries. Query values are appended in parameter order, and a
 * null reference argument leaves its parameter out of the URL.
 */
package com.lanvotor.api;

import com.lanvotor.param.ParamDelAddress;
import com.lanvotor.param.ParamLogin;
import com.lanvotor.param.ParamObtainMsgCode;
import com.lanvotor.param.ParamSaveAddress;
import com.lanvotor.param.ParamSaveBusiness;
import com.lanvotor.param.ParamSaveConvinent;
import com.lanvotor.param.ParamSaveName;
import com.lanvotor.param.ParamSavePhoto;
import com.lanvotor.param.ParamSaveWorker;
import com.lanvotor.param.ParamUploadFile;
import com.lanvotor.result.ResultAchList;
import com.lanvotor.result.ResultAdInfo;
import com.lanvotor.result.ResultAddress;
import com.lanvotor.result.ResultBannerList;
import com.lanvotor.result.ResultBusinessDetail;
import com.lanvotor.result.ResultBusinessList;
import com.lanvotor.result.ResultCityList;
import com.lanvotor.result.ResultConvinentDetail;
import com.lanvotor.result.ResultConvinentList;
import com.lanvotor.result.ResultDataBoolean;
import com.lanvotor.result.ResultHomeTop;
import com.lanvotor.result.ResultIndustryTypeList;
import com.lanvotor.result.ResultLiuChengDetailDetail;
import com.lanvotor.result.ResultLogin;
import com.lanvotor.result.ResultMsgList;
import com.lanvotor.result.ResultMyArticle;
import com.lanvotor.result.ResultMyScore;
import com.lanvotor.result.ResultNews;
import com.lanvotor.result.ResultObtainMsgCode;
import com.lanvotor.result.ResultOpenBannerList;
import com.lanvotor.result.ResultOpenCityList;
import com.lanvotor.result.ResultSaveUserInfo;
import com.lanvotor.result.ResultScoreGoodsDetail;
import com.lanvotor.result.ResultScoreIncome;
import com.lanvotor.result.ResultScoreRankingList;
import com.lanvotor.result.ResultScoreRuleList;
import com.lanvotor.result.ResultScoreStoreList;
import com.lanvotor.result.ResultScoreTrace;
import com.lanvotor.result.ResultSetleIn;
import com.lanvotor.result.ResultSetleInfo;
import com.lanvotor.result.ResultSheQuInfoDetail;
import com.lanvotor.result.ResultSheQuList;
import com.lanvotor.result.ResultStringData;
import com.lanvotor.result.ResultTotalAchs;
import com.lanvotor.result.ResultUpload;
import com.lanvotor.result.ResultUserInfo;
import com.lanvotor.result.ResultVersionInfo;
import com.lanvotor.result.ResultWorkerDetail;
import com.lanvotor.result.ResultWorkerList;
import com.lanvotor.result.ResultXinYongCity;
import com.lanvotor.result.ResultZhengWu;
import com.lanvotor.result.ResultZhiNan;
import com.lanvotor.result.ResultZhiNanDetail;
import com.lanvotor.result.ResultZhiNanDetailList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every method needs an HTTP method annotation; Retrofit throws when a method without one is
 * invoked on the generated implementation.
 */
public interface RequestAPI {
    /**
     * The parameter object becomes the POST body through whichever converter the Retrofit instance
     * registers, not query parameters.
     */
    @POST("/passport/sendsms.json")
    Call<ResultObtainMsgCode> requestMsgCode(@Body ParamObtainMsgCode paramObtainMsgCode);
    /**
     * Login posts a body like the SMS call above, while logout further down is a parameterless GET
     * on the same /passport prefix.
     */
    @POST("/passport/login.json")
    Call<ResultLogin> requestLogin(@Body ParamLogin paramLogin);
    /**
     * Sends neither query nor body, so whose info comes back depends only on what the underlying
     * HTTP client attaches to the request.
     */
    @GET("/webuser/info.json")
    Call<ResultUserInfo> requestUserInfo();
    /**
     * Two overloads post to the same save path. Java picks one by the static type of the argument,
     * so a name change and a photo change travel as separate bodies, and a bare null argument is
     * ambiguous and won't compile without a cast.
     */
    @POST("/webuser/save.json")
    Call<ResultSaveUserInfo> requestSaveUserInfo(@Body ParamSaveName saveName);
    @POST("/webuser/save.json")
    Call<ResultSaveUserInfo> requestSaveUserInfo(@Body ParamSavePhoto param);
    @POST("/file/upload.json")
    Call<ResultUpload> requestUpload(@Body ParamUploadFile param);
    /**
     * Shares its path with requestHomeTop, requestJuBao, requestZhengWu and requestYiLiao; only
     * the kind value and the result class differ, so one response shape is parsed into whichever
     * class the caller picked. With index 1, size 20 and kind 3 the URL ends
     * ?pageIndex=1&pageSize=20&city=…&kind=3, and a null city drops that parameter.
     */
    @GET("/organization/other/list.json")
    Call<ResultXinYongCity> requestXinYongCity(@Query ("pageIndex") int index , @Query("pageSize") int size, @Query("city")String city, @Query("kind") int kind);
    /**
     * Both paging values are primitives, so they are always present in the query.
     */
    @GET("/message/list.json")
    Call<ResultMsgList> requestMsgList(@Query("pageIndex") int index , @Query("pageSize") int size);
    /**
     * The coordinates are doubles and are always sent, so a position of 0.0, 0.0 goes out as real
     * values rather than being left out.
     */
    @GET("/organization/community/list.json")
    Call<ResultSheQuList> requestShequList(@Query ("pageIndex") int index , @Query("pageSize") int size , @Query("longitude") double longitude, @Query("latitude") double latitude, @Query("city") String city);
    /**
     * Fetches one organization by int orgId, the same key requestBusinessDetailList takes.
     */
    @GET("/organization/info.json")
    Call<ResultZhiNanDetail> requestZhiNanInfo(@Query("orgId") int orgId);


    //查询是否已评价
    @GET("/user/comment/check.json")
    Call<ResultDataBoolean> requestCheckComment(@Query("objId") int detailId, @Query("objType") int type);
    //提交评价
    @GET("/user/comment/save.json")
    Call<ResultDataBoolean> requestSaveComment(@Query("objId") int detailId, @Query("objType") int type,
                                               @Query("serviceScore") int serviceScore,
                                               @Query("sincerityScore") int sincerityScore,
                                               @Query("otherScore") int otherScore);
    /**
     * Paged office-unit list filtered by city; a null city removes the filter parameter from the
     * URL.
     */
    @GET("/organization/officeunit/list.json")
    Call<ResultZhiNan> requestZhiNan(@Query ("pageIndex") int index , @Query("pageSize") int size , @Query("city") String city);
    /**
     * Lists process entries of one organization; the detail of a single process is requested by
     * its own id through requestLiuChengDetail.
     */
    @GET("/organization/process/list.json")
    Call<ResultZhiNanDetailList> requestBusinessDetailList(@Query("orgId") int orgId);
    /**
     * The processId value is a String.
     */
    @GET("/organization/process/info.json")
    Call<ResultLiuChengDetailDetail> requestLiuChengDetail(@Query("processId") String processId);
    /**
     * Recommendations relative to one craftsmanId, paged, with the caller's coordinates sent on
     * every call.
     */
    @GET("/craftsman/recommend.json")
    Call<ResultWorkerList> requestWorkerRecommendList(@Query("craftsmanId") int craftsmanId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("longitude") double longitude, @Query("latitude") double latitude);
    /**
     * Returns the same ResultWorkerDetail type as requestMyWorkerInfo, but for any craftsmanId and
     * with location and city attached.
     */
    @GET("/craftsman/info.json")
    Call<ResultWorkerDetail> requestWorkerDetail(@Query("craftsmanId") int craftsmanId, @Query("longitude") double longitude, @Query("latitude") double latitude, @Query("city") String city);
    /**
     * serviceType is a boxed Long, so null leaves it out of the query, as a null keyword or city
     * does; the paging and coordinate primitives are always sent.
     */
    @GET("/craftsman/search.json")
    Call<ResultWorkerList> requestWorkerList(@Query("keyword") String keyword, @Query("serviceType") Long serviceType, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("longitude") double longitude, @Query("latitude") double latitude, @Query("city") String city);
    //退出登录
    @GET("/passport/logout.json")
    Call<ResultDataBoolean> requestLogout();
    //首页头条
    @GET("/organization/other/list.json")
    Call<ResultHomeTop> requestHomeTop(@Query("pageIndex") int index , @Query("pageSize") int size , @Query("city") String city, @Query("kind") int kind);

    /**
     * Distinct from requestBannerList and requestAdInfo, and each of them has its own path and
     * result class.
     */
    @GET("/organization/banneropenlist.json")
    Call<ResultOpenBannerList> requestOpenBannerList(@Query("city") String city);

    //居保
    @GET("/organization/other/list.json")
    Call<ResultZhengWu> requestJuBao(@Query ("pageIndex") int index , @Query("pageSize") int size, @Query("city") String city, @Query("kind") int kind);
    /**
     * Differs from requestJuBao and requestYiLiao only by name, so which list it fetches rests
     * entirely on the kind argument.
     */
    @GET("/organization/other/list.json")
    Call<ResultZhengWu> requestZhengWu(@Query ("pageIndex") int index , @Query("pageSize") int size, @Query("city") String city, @Query("kind") int kind);
    //医疗保险
    @GET("/organization/other/list.json")
    Call<ResultZhengWu> requestYiLiao(@Query ("pageIndex") int index , @Query("pageSize") int size, @Query("city") String city, @Query("kind") int kind);

    //客户电话
    @GET("/basic/data/customerservicephone.json")
    Call<ResultStringData> requestCustomerPhone(@Query("city") String city);

    //检测版本信息
    @GET("/basic/data/app/version.json")
    Call<ResultVersionInfo> requestVersionInfo();
    //城市列表
    @GET("/basic/data/city.json")
    Call<ResultCityList> requestCityList();
    /**
     * Takes no arguments, like requestCityList, but its response is parsed into
     * ResultOpenCityList.
     */
    @GET("/basic/data/opencitytree.json")
    Call<ResultOpenCityList> requestOpenCityList();

    //签到
    @GET("/user/signin/save.json")
    Call<ResultDataBoolean> requestSignIn();
    //查询是否签到
    @POST("/user/signin/check.json")
    Call<ResultDataBoolean> requestCheckSign();
 //点赞保存
    @GET("/user/liked/log/save.json")
    Call<ResultDataBoolean> requestSetLike(@Query("objId") int objId,@Query("objType") int objType);
//查询是否点赞
    @GET("/user/liked/log/check.json")
    Call<ResultDataBoolean> requestCheckCanSetLike(@Query("objId") int objId,@Query("objType") int objType);
    //积分收益
    @GET("/user/integral/mylist.json")
    Call<ResultScoreIncome> requestScoreIncome(@Query("pageIndex") long pageIndex, @Query("pageSize") int pageSize);
//查询积分规则
    @GET("/user/integral/mylist.json")
    Call<ResultScoreRuleList> requestScoreRule(@Query ("pageIndex") int index , @Query("pageSize") int size);
    //查询积分排名
    @GET("/user/integral/ranking.json")
    Call<ResultScoreRankingList> requestScoreRankingList(@Query ("pageIndex") int index , @Query("pageSize") int size);

    /**
     * Shares ResultIndustryTypeList with requestConvIndustryType, so both responses must fit the
     * same class.
     */
    @GET("/basic/data/industry.json")
    Call<ResultIndustryTypeList> requestIndustryType();

    /**
     * Column list for convenience posts, parsed into the same class as the industry list above.
     */
    @GET("/basic/data/convenienceinfocolumn.json")
    Call<ResultIndustryTypeList> requestConvIndustryType();

    //商户保存接口
    @POST("/company/save.json")
    Call<ResultSetleIn> requestSaveBusiness(@Body ParamSaveBusiness param);
    //我的商户信息
    @POST("/company/myinfo.json")
    Call<ResultBusinessDetail> requestMyBusiness();
    /**
     * industryId is a String here; a null keyword or industryId is not sent, and the paging and
     * coordinate primitives always are.
     */
    @GET("/company/search.json")
    Call<ResultBusinessList> requestBusinessList(@Query ("keyword") String keyword, @Query("industryId") String industryId , @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("longitude") double longitude, @Query("latitude") double latitude, @Query("city") String city);
    /**
     * companyId is a long, the same type requestBusinessDetail takes.
     */
    @GET("/company/recommend.json")
    Call<ResultBusinessList> requestBusinessRecommond(@Query ("companyId") long companyId , @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("longitude") double longitude, @Query("latitude") double latitude);

    /**
     * POST with neither body nor query, returning the same type as requestWorkerDetail.
     */
    @POST("/craftsman/myinfo.json")
    Call<ResultWorkerDetail> requestMyWorkerInfo();
    /**
     * Saving posts a serialized body, while cancelling below is a GET with no arguments.
     */
    @POST("/craftsman/save.json")
    Call<ResultDataBoolean> requestSaveWorker(@Body ParamSaveWorker param);
    @GET("/craftsman/cancel.json")
    Call<ResultDataBoolean> requestDelWorker();
    /**
     * Single-company lookup keyed by a long companyId, with coordinates and city sent alongside.
     */
    @GET("/company/info.json")
    Call<ResultBusinessDetail> requestBusinessDetail(@Query("companyId") long companyId, @Query("longitude") double longitude, @Query("latitude") double latitude, @Query("city") String city);

    //资讯列表
    @GET("/notice/list.json")
    Call<ResultNews> requestNews(@Query ("orgId") String orgId,@Query ("pageIndex") int pageIndex,
                                 @Query ("pageSize") int pageSize, @Query ("city") String city,
                                 @Query("kind") int kind, @Query("longitude") double longitude, @Query("latitude") double latitude);

    //便民页面
    @POST("/convenienceinfo/list.json")
    Call<ResultMyArticle> requestMyArticle(@Query ("status") int status, @Query ("pageIndex") int pageIndex, @Query ("pageSize") int pageSize);
    //便民页面
    @GET("/convenienceinfo/search.json")
    Call<ResultConvinentList> requestConvinentList(@Query ("keyword") String keyword,@Query ("columnId") String columnId,
                                                   @Query ("pageIndex") int pageIndex , @Query ("pageSize") int pageSize,
                                                   @Query ("longitude") double longitude, @Query ("latitude") double latitude,
                                                   @Query("city") String city);
    /**
     * Takes a long convenienceInfoId, while the top, delete and refresh calls below take an int.
     */
    @GET("/convenienceinfo/info.json")
    Call<ResultConvinentDetail> requestConvinentDetail(@Query ("convenienceInfoId") long convenienceInfoId,
                                                       @Query ("longitude") double longitude, @Query ("latitude") double latitude,
                                                       @Query("city") String city);
    /**
     * Paged recommendations relative to one convenience post, with coordinates always sent.
     */
    @GET("/convenienceinfo/recommend.json")
    Call<ResultConvinentList> requestConvinentRecommond(@Query ("convenienceInfoId") long convenienceInfoId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("longitude") double longitude, @Query("latitude") double latitude);

    //获取所有城市的code
    @GET("/basic/data/citycode.json")
    Call<ResultStringData> requestCityCode(@Query ("cityName") String cityName,@Query ("areaName") String areaName);

    /**
     * Returns ResultSetleIn, the same result type as requestSaveBusiness.
     */
    @POST("/convenienceinfo/save.json")
    Call<ResultSetleIn> requestSaveConvinent(@Body ParamSaveConvinent param);
    /**
     * Like the delete and refresh calls after it, this POST carries its arguments in the URL query
     * and sends no body.
     */
    @POST("/convenienceinfo/top.json")
    Call<ResultSetleIn> requestConvinentSetTop(@Query ("convenienceInfoId") int convenienceInfoId, @Query("topSettingId") int topSettingId);
    /**
     * Result is a ResultDataBoolean rather than the ResultSetleIn the save and top calls return.
     */
    @POST("/convenienceinfo/delete.json")
    Call<ResultDataBoolean> requestDelConvinent(@Query ("convenienceInfoId") int convenienceInfoId);
    /**
     * Same id-only query form as the delete call above.
     */
    @POST("/convenienceinfo/reflush.json")
    Call<ResultDataBoolean> requestRefreshConvinent(@Query ("convenienceInfoId") int convenienceInfoId);
    /**
     * Only topSettingId is passed; no company id appears in the request.
     */
    @POST("/company/top.json")
    Call<ResultSetleIn> requestBusinessSetTop(@Query ("topSettingId") int topSettingId);

    /**
     * The three city-scoped lookups here share ResultSetleInfo; only the path differs.
     */
    @GET("/basic/data/companysettledin.json")
    Call<ResultSetleInfo> requestSettleInfo(@Query ("city") String city);
    /**
     * Same single city query as requestSettleInfo, parsed into the same class.
     */
    @GET("/basic/data/companytop.json")
    Call<ResultSetleInfo> requestCompanyTop(@Query ("city") String city);
    /**
     * Same single city query and result class as the two calls above.
     */
    @GET("/basic/data/convenienceinfotop.json")
    Call<ResultSetleInfo> requestConvinentInfo(@Query ("city") String city);
    /**
     * Paged with two int values, both always present in the query.
     */
    @GET("/user/address/list.json")
    Call<ResultAddress> requestMyAddress(@Query ("pageIndex") int pageIndex,@Query ("pageSize") int pageSize);
    /**
     * Saving and deleting an address each post a serialized parameter object as the body.
     */
    @POST("/user/address/save.json")
    Call<ResultDataBoolean> requestSaveAddress(@Body ParamSaveAddress param);
    /**
     * Deletion uses its own ParamDelAddress body type rather than query parameters.
     */
    @POST("/user/address/delete.json")
    Call<ResultDataBoolean> requestDelAddress(@Body ParamDelAddress param);

    /**
     * productId is a long, matching the exchange call below.
     */
    @GET("/product/info.json")
    Call<ResultScoreGoodsDetail> requestScoreGoodsDetail(@Query ("productId") long productId);
    /**
     * Exchanging is a GET whose two long ids travel in the query string.
     */
    @GET("/product/exchange.json")
    Call<ResultDataBoolean> requestBuyGoods(@Query ("productId") long productId,@Query ("addressId") long addressId);
    /**
     * pageIndex is a long here, as in requestScoreIncome, while most other paged calls use int.
     */
    @GET("/product/mylist.json")
    Call<ResultScoreTrace> requestScoreTrace(@Query ("pageIndex") long pageIndex, @Query("pageSize") int pageSize);
    /**
     * Keyed by an int noticeId.
     */
    @GET("/notice/info.json")
    Call<ResultSheQuInfoDetail> requestSheQuInfoDetail(@Query ("noticeId") int noticeId);
    /**
     * City-filtered banner list; a null city leaves the parameter out.
     */
    @GET("/banner/list.json")
    Call<ResultBannerList> requestBannerList(@Query("city") String city);
    /**
     * Takes the same timeType as requestMyAchTotalAmount, which returns a total for that timeType
     * without paging.
     */
    @GET("/agent/achievement/list.json")
    Call<ResultAchList> requestMyAchList(@Query("timeType") int timeType, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);
    /**
     * Only timeType is sent; there are no paging parameters.
     */
    @GET("/agent/achievement/cnt.json")
    Call<ResultTotalAchs> requestMyAchTotalAmount(@Query("timeType") int timeType);
    /**
     * City comes first, then the paging values; a null city is dropped from the URL.
     */
    @GET("/product/list.json")
    Call<ResultScoreStoreList> requestScoreShopList(@Query("city") String city, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);
    //用户积分
    @GET("/user/integral/my.json")
    Call<ResultMyScore> requestMyScore();
    /**
     * Takes no arguments and parses the response into ResultAdInfo.
     */
    @GET("/banner/app/ad.json")
    Call<ResultAdInfo> requestAdInfo();
}
