/*
 * Declares preference key names and a Context extension that opens the private "storage"
 * preferences file.
 */
@file:JvmName("StorageServiceImplKt")

package alternativa.osgi.service.storage

import android.content.Context
import android.content.SharedPreferences

const val LANGUAGE_SETTING_KEY = "LANGUAGE_SETTING_KEY"
const val PRETEND_AS_CHINA_SETTING_KEY = "PRETEND_AS_CHINA_SETTING_KEY"
const val TEXTURE_COMPRESSION_TYPE_KEY = "TEXTURE_COMPRESSION_TYPE_KEY"

/**
 * This overload takes no arguments, so it stays apart from Context's two-argument method that it
 * calls.
 */
fun Context.getSharedPreferences(): SharedPreferences = getSharedPreferences("storage", Context.MODE_PRIVATE)
