package com.lanbedex.selfserviceorder.bean

/**
 * Property names are capitalised, which most likely matches the field keys of the incoming data.
 */
class ActionAndImageBean(val imageUrl: String?, val action: ActionBean?)
