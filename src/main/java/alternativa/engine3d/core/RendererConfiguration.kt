/*
 * Declares read-only rendering settings (texture anisotropy, fog, dust, decals, soft particles,
 * light colors and direction, lightmaps, shadows, instancing and a resolution divisor), which
 * implementations supply; the interface holds no state.
 */
package alternativa.engine3d.core

import alternativa.engine3d.gles.core.Color
import alternativa.math.Vector3

interface RendererConfiguration {

    val textureAnisotropy: Int

    val enableFog: Boolean

    val dustEnabled: Boolean

    val decalsEnabled: Boolean

    val softParticles: Boolean

    val specularLightColor: Color

    val ambientLightColor: Color

    val directionalLightColor: Color

    val specularPower: Float

    val lightDirectionInWorldSpace: Vector3

    val directionalLighting: Boolean

    val dynamicLighting: Boolean

    val useLightmap: Boolean

    val dynamicShadows: Boolean

    val shadowSettings: ShadowSettings

    val instancedRendering: Boolean

    val resolutionDivisor: Int
}
