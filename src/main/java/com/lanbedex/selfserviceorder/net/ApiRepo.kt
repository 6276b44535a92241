/*
 * Builds the single Retrofit client used for server calls and stamps device and tenant credentials
 * onto outgoing GET and form POST requests. An OkHttp interceptor passes each request through
 * addPublicParams, which serialises authMap as JSON into an "Auth" query parameter or form field.
 * The tenant id is re-read from the "info" preferences on every call. Koin must already provide
 * PackageInfo and the "info" SharedPreferences when this object is first touched, because its
 * initialisers fetch them. Bodies use Gson with upper-camel naming, and calls surface as RxJava 3
 * Observables.
 */
package com.lanbedex.selfserviceorder.net

import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.os.Build
import com.lanbedex.selfserviceorder.utils.MD5Tool
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiRepo {
    const val AppId = "YOUR_APP_ID"
    const val AppKey = "YOUR_APP_KEY"
    private val packInfo = KoinJavaComponent.get(PackageInfo::class.java)
    private val sharedPreferencesInfo =
        KoinJavaComponent.get(SharedPreferences::class.java, named("info"))
    /**
     * Built once on first access. TenantId starts as a String but is overwritten with an Int on
     * each request, so the Auth JSON carries it as a number (1, not "1"), defaulting to 1 when
     * nothing is stored.
     */
    private val authMap = mutableMapOf<String, Any?>(
        "DeviceId" to MD5Tool.getAndroidId(),
        "TenantId" to sharedPreferencesInfo.getInt("TENANT_ID", 1).toString(),
        "AppId" to AppId,
        "AppKey" to AppKey,
        "OSVersion" to Build.VERSION.RELEASE,
        "AppVersion" to packInfo.versionName
    )

    //日志拦截器
    val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        })
        .addInterceptor {
            // Interceptors run in the order added. The BASIC logger above sees the request without
            // Auth, and the BODY logger below sees it with Auth added.
            it.proceed(addPublicParams(it.request()))
        }
        .run {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            addInterceptor(logging)
        }
        .writeTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .connectTimeout(20, TimeUnit.SECONDS)
        .build()


    private val retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("selfserviceorder.baseUrl") ?: ApiService.NORMAL_BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create()))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()

    val api: ApiService = retrofit.create(ApiService::class.java)

    /**
     * GET gets Auth appended to the URL query. POST is rebuilt only when its body is a FormBody,
     * with Auth placed first. Any other method or body type is returned unchanged.
     */
    internal fun addPublicParams(request: Request): Request {
        val builder = request.newBuilder()
        return when {
            "GET" == request.method -> {
                builder.url(
                    request.url.newBuilder()
                        .addQueryParameter(
                            "Auth",
                            GsonBuilder().create().toJson(authMap.apply {
                                set(
                                    "TenantId",
                                    sharedPreferencesInfo.getInt("TENANT_ID", 1)
                                )
                            })
                        )
                        .build()
                )
                    .build()
            }
            "POST" == request.method -> {
                val formBuilder = FormBody.Builder()
                // A POST with no body, or with a non-form body such as JSON or multipart, is sent
                // as is, without Auth.
                request.body?.let { requestBody ->
                    if (requestBody is FormBody) {
                        formBuilder.addEncoded(
                            "Auth",
                            GsonBuilder().create().toJson(authMap.apply {
                                set(
                                    "TenantId",
                                    sharedPreferencesInfo.getInt("TENANT_ID", 1)
                                )
                            })
                        )
                        // Original fields are copied in order and in their already-encoded form,
                        // so they are not escaped twice. Fields with an empty name are dropped,
                        // which removes the empty @Field("") parameters of getPageContent and
                        // getSankeInfo.
                        for (i in 0 until requestBody.size) {
                            val name = requestBody.encodedName(i)
                            if (name.isNotEmpty()) {
                                formBuilder.addEncoded(
                                    requestBody.encodedName(i),
                                    requestBody.encodedValue(i)
                                )
                            }
                        }
                        // post() swaps in the new body, while the URL and headers carry over from
                        // newBuilder().
                        builder.post(formBuilder.build())
                        builder.build()
                    } else {
                        request
                    }
                } ?: request
            }
            else -> request
        }

    }
}
