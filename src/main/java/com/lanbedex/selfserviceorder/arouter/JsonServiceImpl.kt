/*
 * Adapts ARouter's SerializationService to a Gson instance that Koin supplies lazily, so ARouter
 * converts routed object parameters to and from JSON with that shared Gson; init does nothing.
 */
package com.lanbedex.selfserviceorder.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.service.SerializationService
import com.google.gson.Gson
import org.koin.java.KoinJavaComponent
import java.lang.reflect.Type

class JsonServiceImpl : SerializationService {

    val gson: Gson by KoinJavaComponent.inject(Gson::class.java)

    override fun <T : Any?> json2Object(input: String?, clazz: Class<T>?): T {
        return gson.fromJson<T>(input, clazz)
    }

    override fun object2Json(instance: Any?): String {
        return gson.toJson(instance)
    }

    /**
     * Takes a reflect Type rather than a Class, so generic targets such as parameterized lists can
     * be parsed.
     */
    override fun <T : Any?> parseObject(input: String?, clazz: Type?): T {
        return gson.fromJson<T>(input,clazz)
    }

    override fun init(context: Context?) {
    }

}
