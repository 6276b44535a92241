/*
 * Subclass of FileProvider with no overrides, serving app files through content URIs.
 */
package com.lanbedex.selfserviceorder.provider

import androidx.core.content.FileProvider

class MyProvider : FileProvider()
