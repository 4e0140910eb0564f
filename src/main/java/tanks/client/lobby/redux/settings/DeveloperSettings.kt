/*
 * Holds developer options and maps them to and from key-value Storage through the doSave and
 * doLoad hooks of StoredSettings. A null language or texture type is saved by removing its key. On
 * load, a missing key or a stored name that no longer matches an enum constant becomes null.
 * isEnableDeveloperFeatures is neither saved nor loaded, so it keeps the value of the instance
 * doLoad runs on.
 */
package tanks.client.lobby.redux.settings

import alternativa.osgi.service.locale.Lang
import alternativa.osgi.service.storage.Storage
import alternativa.utils.TextureCompressionType

data class DeveloperSettings(
    val isEnableDeveloperFeatures: Boolean = false,
    val isPretendAsChina: Boolean = false,
    val textureCompressionType: TextureCompressionType? = null,
    val language: Lang? = null
) : StoredSettings<DeveloperSettings>() {

    override fun doSave(storage: Storage) {
        if (language == null) {
            // Removing the key makes contains() false on the next load, which maps back to null.
            storage.remove("LANGUAGE_SETTING_KEY")
        } else {
            storage.putString("LANGUAGE_SETTING_KEY", language.name)
        }

        storage.putBoolean("PRETEND_AS_CHINA_SETTING_KEY", isPretendAsChina)
        if (textureCompressionType == null) {
            storage.remove("TEXTURE_COMPRESSION_TYPE_KEY")
        } else {
            storage.putString("TEXTURE_COMPRESSION_TYPE_KEY", textureCompressionType.name)
        }
    }

    override fun doLoad(storage: Storage): DeveloperSettings {
        val language = if (storage.contains("LANGUAGE_SETTING_KEY")) {
            val languageString = storage.getString("LANGUAGE_SETTING_KEY")
            // Names are written with name in doSave, so they parse back by exact, case-sensitive
            // constant name; an unknown name gives null.
            getLangFromString(languageString)
        } else {
            null
        }

        val textureCompressionType = if (storage.contains("TEXTURE_COMPRESSION_TYPE_KEY")) {
            try {
                // valueOf throws on an unknown name; catching it turns a stale stored value into
                // null instead of failing the whole load.
                TextureCompressionType.valueOf(storage.getString("TEXTURE_COMPRESSION_TYPE_KEY"))
            } catch (_: IllegalArgumentException) {
                null
            }
        } else {
            null
        }

        // copy starts from the receiver, so any field not listed keeps its current value.
        return copy(
            isPretendAsChina = storage.getBoolean("PRETEND_AS_CHINA_SETTING_KEY", false),
            textureCompressionType = textureCompressionType,
            language = language
        )
    }

    companion object {
        /**
         * Returns null instead of throwing, which lets callers treat an unrecognised language
         * string as no language set.
         */
        fun getLangFromString(langString: String): Lang? {
            return try {
                Lang.valueOf(langString)
            } catch (_: IllegalArgumentException) {
                null
            }
        }
    }
}
