/*
 * Replaces quality on GraphicsSettingsChange and saves only when the result differs from the
 * input.
 */
package tanks.client.lobby.redux.settings

fun graphicsSettingsReducer(action: Any, state: GraphicsSettings) = state.let {
    return@let if (action is GraphicsSettingsChange) {
        state.copy(quality = action.quality)
    } else state
}.apply {
    if (state != this) {
        save()
    }
}
