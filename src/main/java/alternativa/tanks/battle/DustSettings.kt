/*
 * Holds the dust effect parameters for one multiframe texture, and builds its animation once, at
 * construction, from the registry's texture for that resource.
 */
package alternativa.tanks.battle

import alternativa.resources.types.MultiframeTextureResource
import alternativa.tanks.utils.createTextureAnimation
import tanks.material.paint.TextureResourcesRegistry

class DustSettings(
        registry: TextureResourcesRegistry,
        val resource: MultiframeTextureResource,
        val farDistance: Float,
        val nearDistance: Float,
        val dustSize: Float,
        val intensity: Float,
        val density: Float) {

    val animation = createTextureAnimation(registry.get(resource.data), this.resource)

    /**
     * A replaceable predicate; as built, it always returns false.
     */
    var isEnabled = { false }
}
