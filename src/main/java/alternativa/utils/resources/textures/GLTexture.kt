/*
 * Contract for textures attached to a named sampler, exposing size, wrap and transparency flags.
 */
package alternativa.utils.resources.textures

interface GLTexture {
    fun attach(activator: GLTextureActivator, samplerName: String, locationOffset: Int = 0)
    fun dispose()
    val width: Int
    val height: Int
    val hasAlphaMap: Boolean get() = false
    val repeat: Boolean
    val transparent: Boolean
    /**
     * For example, 512 by 256 gives 2.0.
     */
    val aspectRatio get() = width.toFloat() / height
}
