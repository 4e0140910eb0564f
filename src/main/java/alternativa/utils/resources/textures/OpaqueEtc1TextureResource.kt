/*
 * A texture-with-opacity pairing whose transparent flag is false and can be changed only inside
 * this class.
 */
package alternativa.utils.resources.textures

class OpaqueEtc1TextureResource(
    diffuse: TextureSlot,
    opacity: TextureSlot
) : TextureWithOpacityResource(diffuse, opacity) {
    override var transparent = false
        private set
}
