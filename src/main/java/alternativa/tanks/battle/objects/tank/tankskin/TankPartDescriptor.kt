/*
 * Base part data: a resource id, a main lightmap, and optional red and blue lightmaps that are
 * null by default.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.utils.resources.textures.GLTexture

open class TankPartDescriptor(
        val id: Long,
        val lightmap: GLTexture,
        val lightmapRed: GLTexture? = null,
        val lightmapBlue: GLTexture? = null
)
