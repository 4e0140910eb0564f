/*
 * Persists the chosen graphics quality, which defaults to NORMAL, by writing it and reading it
 * back as the enum constant's name.
 */
package tanks.client.lobby.redux.settings

import alternativa.engine3d.gles.core.GraphicsQuality
import alternativa.osgi.service.storage.Storage

data class GraphicsSettings(val quality: GraphicsQuality = GraphicsQuality.NORMAL) : StoredSettings<GraphicsSettings>() {

    override fun doSave(storage: Storage) {
        saveToStorage(storage, this::quality, quality)
    }

    override fun doLoad(storage: Storage): GraphicsSettings {
        val string = getString(this::quality, quality.name)
        // valueOf throws if the stored text names no GraphicsQuality constant.
        return GraphicsSettings(GraphicsQuality.valueOf(string))
    }
}
