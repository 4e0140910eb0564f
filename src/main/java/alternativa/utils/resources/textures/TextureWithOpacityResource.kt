/*
 * Pairs a diffuse slot and an opacity slot as one transparent GL texture, taking its size from the
 * diffuse slot and disposing both slots together.
 */
package alternativa.utils.resources.textures

open class TextureWithOpacityResource(
    val diffuse: TextureSlot,
    val opacity: TextureSlot) : GLTexture {

    /**
     * Copied once at construction, whereas width and height read the diffuse slot on every access.
     */
    override val repeat: Boolean = diffuse.repeat
    override val transparent: Boolean = true
    override val hasAlphaMap: Boolean = true

    override val width get() = diffuse.width
    override val height get() = diffuse.height


    override fun attach(activator: GLTextureActivator, samplerName: String, locationOffset: Int) {
        activator.activateTexture(samplerName, diffuse, locationOffset)
        // A sampler named "tex" gets "tex_opacity", cached in the shared map, and both slots are
        // bound at the same location offset.
        val opacitySamplerName = opacitySamplerNames.getOrPut(samplerName) {samplerName + "_opacity"}
        activator.activateTexture(opacitySamplerName, opacity, locationOffset)
    }

    override fun dispose() {
        diffuse.dispose()
        opacity.dispose()
    }

    companion object {
        @Deprecated("get rid of it me please")
        val opacitySamplerNames: MutableMap<String, String> = LinkedHashMap()
    }

}
