package com.lanbedex.selfserviceorder.bean

/**
 * Property names are camelCase; the naming policy maps them to the capitalised keys of the incoming data.
 */
class ActionAndImageBean(val imageUrl: String?, val action: ActionBean?)
