package com.lanbedex.selfserviceorder.db.room.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a product's description image list as one JSON text column; the two methods are inverse
 * to each other.
 */
class DescriptionImageConverter {
    private val gson = Gson()

    @TypeConverter
    fun objectToString(list: List<String>?): String? = gson.toJson(list)

    @TypeConverter
    fun stringToObject(json: String?): List<String>? =
        gson.fromJson(json, object : TypeToken<List<String>>() {}.type)
}
