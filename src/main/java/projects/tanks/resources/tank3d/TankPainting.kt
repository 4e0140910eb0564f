/*
 * Wraps the resource a tank paint comes from; Tank3D handles only the static and multiframe
 * texture subclasses and throws for any other.
 */
package projects.tanks.resources.tank3d

import alternativa.resources.Resource
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.TextureResource

open class TankPainting<T : Resource>(val resource: T) {
    class StaticPainting(resource: TextureResource) : TankPainting<TextureResource>(resource)
    class AnimatedPainting(resource: MultiframeTextureResource) : TankPainting<MultiframeTextureResource>(resource)
}
