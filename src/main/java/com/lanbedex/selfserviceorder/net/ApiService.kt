/*
 * Declares the server endpoints as Retrofit calls. Each is a form-encoded POST under api/virtual/
 * that returns an RxJava Observable of a BaseEntity wrapper. Most take a JSON string sent in a
 * single "Data" field, and ApiRepo adds an "Auth" field to the same form.
 */
package com.lanbedex.selfserviceorder.net

import com.lanbedex.selfserviceorder.bean.CreateOrderBean
import com.lanbedex.selfserviceorder.bean.CustomerBean
import com.lanbedex.selfserviceorder.bean.InfoBean
import com.lanbedex.selfserviceorder.bean.OrderPreviewBean
import com.lanbedex.selfserviceorder.bean.PayResultBean
import com.lanbedex.selfserviceorder.bean.TenantBean
import com.lanbedex.selfserviceorder.bean.TopicBean
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiService {
    companion object {
        /**
         * Only NORMAL_BASE_URL is given to Retrofit in ApiRepo, unless the system property
         * selfserviceorder.baseUrl names another server.
         */
        const val NORMAL_BASE_URL = "https://api.example/"
        const val TEST_BASE_URL = "https://test-api.example/"
        const val PREFIX_API = "api/virtual/"
    }

    /**
     * Nothing is sent until the Observable is subscribed.
     */
    @FormUrlEncoded
    @POST("${PREFIX_API}CreateOrder")
    fun createOrder(@Field("Data") json: String): Observable<BaseEntity<CreateOrderBean>>


    @FormUrlEncoded
    @POST("${PREFIX_API}PreviewOrder")
    fun previewOrder(@Field("Data") json: String): Observable<BaseEntity<OrderPreviewBean>>

    @FormUrlEncoded
    @POST("${PREFIX_API}PayOrder_Weixin")
    fun payOrderWeixin(@Field("Data") json: String): Observable<BaseEntity<PayResultBean>>

    @FormUrlEncoded
    @POST("${PREFIX_API}PayOrder_Alipay")
    fun payOrderAlipay(@Field("Data") json: String): Observable<BaseEntity<PayResultBean>>

    @FormUrlEncoded
    @POST("${PREFIX_API}GetLoginTenant")
    fun getLoginTenant(@Field("Data") json: String): Observable<BaseEntity<List<TenantBean>>>

    @FormUrlEncoded
    @POST("${PREFIX_API}GetPageContent")
    fun getPageContent(@Field("") json: String = ""): Observable<BaseEntity<InfoBean>>

    @FormUrlEncoded
    @POST("${PREFIX_API}GetCustomerInfo")
    fun getCustomerInfo(@Field("Data") json: String): Observable<BaseEntity<CustomerBean>>

    /**
     * Follows the same empty-field pattern as getPageContent, so only Auth reaches the server.
     */
    @FormUrlEncoded
    @POST("${PREFIX_API}GetSankeInfo")
    fun getSankeInfo(@Field("") json: String = ""): Observable<BaseEntity<CustomerBean>>

    /**
     * With result typed as Any, Gson yields a generic map, list, string, number or boolean, or
     * null when the key is absent.
     */
    @FormUrlEncoded
    @POST("${PREFIX_API}ChangeDeviceName")
    fun changeDeviceName(@Field("Data") json: String): Observable<BaseEntity<Any>>

    @FormUrlEncoded
    @POST("${PREFIX_API}GetZhuantiDetail")
    fun getZhuantiDetail(@Field("Data") json: String): Observable<BaseEntity<TopicBean>>
}
