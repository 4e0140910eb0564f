/*
 * Holds an optional preview image with its id, a size fraction defaulting to 1F and both biases
 * defaulting to 0.5F.
 */
package tanks.client.lobby.redux.dialog

import alternativa.resources.types.AbstractImageResource

data class PreviewResource(
    val previewResource: AbstractImageResource? = null,
    val previewResourceId: Int = 0,
    val percentSize: Float = 1F,
    val verticalBias: Float = 0.5F,
    val horizontalBias: Float = 0.5F
)
