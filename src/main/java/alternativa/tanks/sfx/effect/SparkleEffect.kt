/*
 * A 512 by 512 sprite drawn with additive blending.
 */
package alternativa.tanks.sfx.effect

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.objects.Sprite3D

class SparkleEffect : Sprite3D(512f, 512f) {
    init {
        blendMode = BlendMode.ADD
    }
}
