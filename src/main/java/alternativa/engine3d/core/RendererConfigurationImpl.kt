package alternativa.engine3d.core

import alternativa.engine3d.gles.GLCapabilities
import alternativa.engine3d.gles.core.Color
import alternativa.math.Vector3

/** Configuration of the renderer. */
class RendererConfigurationImpl(
    _shadowSettings: ShadowSettings
) : RendererConfiguration {

    /**
     * Rendering buffer size divisor.
     */
    override var resolutionDivisor: Int = 1

    /**
     * Anisotropy level applied to most of the textures rendered.
     */
    override var textureAnisotropy: Int = 1

    /**
     * **Parameters:** true to calculate and apply directional lighting of the direction light source.
     */
    override var directionalLighting: Boolean = false

    /**
     * **Parameters:** true to calculate the dynamic shadows, cast by direction light source.
     */
    override var dynamicShadows: Boolean = false

    /**
     * **Parameters:** true to calculate omni and spot lights.
     */
    override var dynamicLighting: Boolean = false

    /**
     * **Parameters:** true to enable soft particles.
     */
    override var softParticles: Boolean = true

    /**
     * **Parameters:** true to enable decals.
     */
    override var decalsEnabled: Boolean = false

    /**
     * **Parameters:** true to enable dust.
     */
    override var dustEnabled: Boolean = false

    /**
     * **Parameters:** true to draw geometries with same material using instanced rendering.
     */
    override var instancedRendering: Boolean = GLCapabilities.glVersion > 2

    /**
     * **Parameters:** true to calculate fog.
     */
    override var enableFog: Boolean = true

    /**
     * **Parameters:** true to use precalculated lighting data.
     */
    override var useLightmap: Boolean = false

    /** The direction of the light source. */
    override var lightDirectionInWorldSpace: Vector3 = Vector3.DOWN

    /** The color of the direction light source. */
    override var directionalLightColor: Color = Color.WHITE

    /** The color of the ambient light source. */
    override var ambientLightColor: Color = Color.WHITE

    /** The color of the specular light source. */
    override var specularLightColor: Color = Color.WHITE

    /** The specular power for specular light calculation. */
    override var specularPower: Float = 128f

    /**
     * Stores the instance passed in, not a copy. Its bias fields are var, so changing them through
     * one holder changes them for every configuration sharing that object, including the shared
     * presets in ShadowSettings.
     */
    override var shadowSettings: ShadowSettings = _shadowSettings

    /**
     * The raw string is returned untrimmed, so the output starts with a newline and keeps each
     * line's tab indentation. shadowSettings is printed through its data class toString.
     */
    override fun toString(): String {
        return """
				RendererConfigurationImpl {
				resolutionDivisor: $resolutionDivisor,
				textureAnisotropy: $textureAnisotropy,
				directionalLighting: $directionalLighting,
				dynamicShadows: $dynamicShadows,
				dynamicLighting: $dynamicLighting,
				softParticles: $softParticles,
				decalsEnabled: $decalsEnabled,
				dustEnabled: $dustEnabled,
				instancedRendering: $instancedRendering,
				enableFog: $enableFog,
				useLightmap: $useLightmap,
				lightDirectionInWorldSpace: $lightDirectionInWorldSpace,
				directionalLightColor: $directionalLightColor,
				ambientLightColor: $ambientLightColor,
				specularLightColor: $specularLightColor,
				specularPower: $specularPower,
				shadowSettings: $shadowSettings
				}
			"""
    }
}
