/*
 * Merges optional developer-setting updates into a DeveloperSettings value. SetDeveloperSettings
 * carries nullable fields, and reducer copies only the non-null ones into the current state,
 * saving the result whenever it changed.
 */
package tanks.client.lobby.redux.settings

import alternativa.utils.TextureCompressionType

import com.minofen.redux.Action

object DeveloperSettingsAction {

    data class SetDeveloperSettings
    (val isEnableDeveloperFeatures: Boolean? = null,
     val isEnableChangeLanguage: Boolean? = null,
     val isPretendAsChina: Boolean? = null,
     val language: String? = null,
     val textureCompressionType: TextureCompressionType? = null) : Action


    /**
     * A null field keeps the old value. For example, SetDeveloperSettings(isPretendAsChina = true)
     * on a state holding false yields a copy with true and all else unchanged. Language strings go
     * through getLangFromString.
     */
    fun reducer(action: Any, state: DeveloperSettings): DeveloperSettings {
        val newState = when (action) {
            is SetDeveloperSettings -> state.copy(
                    isEnableDeveloperFeatures = action.isEnableDeveloperFeatures
                            ?: state.isEnableDeveloperFeatures,
                    isPretendAsChina = action.isPretendAsChina
                            ?: state.isPretendAsChina,
                    textureCompressionType = action.textureCompressionType
                        ?: state.textureCompressionType,
                    language = if (action.language == null) state.language
                    else DeveloperSettings.getLangFromString(action.language)
            )
            else -> state
        }

        // Saves only on a real change, so unrelated actions write nothing.
        if (state != newState) newState.save()
        return newState
    }
}
