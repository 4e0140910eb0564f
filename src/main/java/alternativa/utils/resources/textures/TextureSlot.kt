/*
 * Base for texture resources: it holds the GL texture name, which is -1 until a subclass sets it,
 * and binds by handing itself to an activator.
 */
package alternativa.utils.resources.textures

import alternativa.utils.resources.GLResource

abstract class TextureSlot : GLResource(), GLTexture {
    open var texture: Int = -1

    override fun attach(
        activator: GLTextureActivator,
        samplerName: String,
        locationOffset: Int
    ) {
        activator.activateTexture(samplerName, this, locationOffset)
    }
}
