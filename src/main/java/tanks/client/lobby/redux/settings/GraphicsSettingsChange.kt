/*
 * Action carrying the graphics quality that graphicsSettingsReducer applies.
 */
package tanks.client.lobby.redux.settings

import alternativa.engine3d.gles.core.GraphicsQuality
import com.minofen.redux.Action

class GraphicsSettingsChange(val quality: GraphicsQuality): Action
