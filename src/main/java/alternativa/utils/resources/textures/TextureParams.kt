/*
 * Holds sampling options as an immutable data class with value equality, and offers named presets.
 * Defaults are false for every flag except anisotropicFiltering, with maxMipmapLevel at -1, so
 * NotSmoothNoRepeatNoMipMaps equals TextureParams(). No preset sets transparent, so all of them
 * keep it false.
 */
package alternativa.utils.resources.textures

/**
 * Being a data class, copy(...) derives variants from a preset, such as one with transparent set.
 */
data class TextureParams(
    val smooth: Boolean = false,
    val repeatU: Boolean = false,
    val repeatV: Boolean = false,
    val mipMapping: Boolean = false,
    val maxMipmapLevel: Int = -1,
    val anisotropicFiltering: Boolean = true,
    val transparent: Boolean = false
) {
    companion object {
        val NotSmoothNoRepeatNoMipMaps = TextureParams(
            smooth = false,
            repeatU = false,
            repeatV = false,
            mipMapping = false,
            maxMipmapLevel = -1,
            anisotropicFiltering = true
        )

        /**
         * The presets from here on vary only smooth, the two repeat flags together, and
         * mipMapping.
         */
        val Smooth = TextureParams(
            smooth = true,
            repeatU = false,
            repeatV = false,
            mipMapping = false,
            maxMipmapLevel = -1,
            anisotropicFiltering = true,
        )

        val SmoothRepeat = TextureParams(
            smooth = true,
            repeatU = true,
            repeatV = true,
            mipMapping = false,
            maxMipmapLevel = -1,
            anisotropicFiltering = true,
        )

        val SmoothMipMaps = TextureParams(
            smooth = true,
            repeatU = false,
            repeatV = false,
            mipMapping = true,
            maxMipmapLevel = -1,
            anisotropicFiltering = true,
        )

        val SmoothRepeatMipMaps = TextureParams(
            smooth = true,
            repeatU = true,
            repeatV = true,
            mipMapping = true,
            maxMipmapLevel = -1,
            anisotropicFiltering = true,
        )
    }
}
