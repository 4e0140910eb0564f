package alternativa.engine3d.core

/**
 * Shadow settings
 *
 * @property shadowTextureSize Size of square shadow texture
 * @property shadowFullDistance Distance up to which the shadow is drawn at full strength
 * @property shadowFadeDistance Distance over which the shadow fades out after the full distance
 * @property shadowStrength Strength of shadow
 * @property shadowDepthBias   Depth bias of shadow
 * @property blurTextureSize Size of blurring texture
 * @property blurSize Blurring kernel size that will be applied to the shadow texture
 * @property normalBiasScale Normal bias scale of shadow
 * @property viewBiasScale View bias scale of shadow
 * @property slopeScaleBiasScale Slope scale bias scale of shadow
 */
data class ShadowSettings(
    val shadowTextureSize: Float,
    val shadowFullDistance: Float,
    val shadowFadeDistance: Float,
    val shadowStrength: Float,
    val shadowDepthBias: Float,
    val blurTextureSize: Float,
    val blurSize: Float,
    var normalBiasScale: Float,
    var viewBiasScale: Float,
    var slopeScaleBiasScale: Float
) {
    /**
     * Each preset is a single shared object whose bias fields are var, so mutating one changes it
     * for every user; copy() gives an independent variant. The battle preset uses 4096 rather than
     * SHADOW_MAP_SIZE.
     */
    companion object {
        /** Size of square shadow texture */
        const val SHADOW_MAP_SIZE: Float = 2048.0f

        /** Size of square blurring texture */
        const val BLUR_TEXTURE_SIZE: Float = 64.0f

        /** Size of blurring kernel that will be applied to the shadow texture */
        const val BLUR_SIZE: Float = 3.0f

        /** Shadow settings for tank preview */
        val tankPreviewShadowSettings = ShadowSettings(
            shadowTextureSize = 2048.0f,
            shadowFullDistance = 3000.0f,
            shadowFadeDistance = 1000.0f,
            shadowStrength = 0.6f,
            shadowDepthBias = 0.001f,
            blurTextureSize = 64.0f,
            blurSize = 3.0f,
            normalBiasScale = 0.0f,
            viewBiasScale = 0.0f,
            slopeScaleBiasScale = 0.0f
        )

        /** Shadow settings for battle */
        val battleShadowSettings = ShadowSettings(
            shadowTextureSize = 4096.0f,
            shadowFullDistance = 7000.0f,
            shadowFadeDistance = 2000.0f,
            shadowStrength = 1.0f,
            shadowDepthBias = 0.0f,
            blurTextureSize = 64.0f,
            blurSize = 3.0f,
            normalBiasScale = 10.0f,
            viewBiasScale = -0.001f,
            slopeScaleBiasScale = 0.0001f
        )

        /** Shadow settings for lobby */
        val lobbyShadowSettings = ShadowSettings(
            shadowTextureSize = 2048.0f,
            shadowFullDistance = 3000.0f,
            shadowFadeDistance = 500.0f,
            shadowStrength = 0.9f,
            shadowDepthBias = 0.001f,
            blurTextureSize = 64.0f,
            blurSize = 3.0f,
            normalBiasScale = 12.0f,
            viewBiasScale = -0.001f,
            slopeScaleBiasScale = 0.0001f
        )
    }

    /**
     * Width of one shadow texel in texture coordinates: 2048 gives about 0.000488 and 4096 about
     * 0.000244. A size of zero yields Infinity rather than an exception.
     */
    val shadowPixelSize: Float
        get() = 1.0f / shadowTextureSize

    /**
     * Distance at which the shadow is fully gone, e.g. battle 7000 + 2000 = 9000 and lobby 3000 +
     * 500 = 3500.
     */
    val maxDistance: Float
        get() = shadowFullDistance + shadowFadeDistance
}
