/*
 * Pairs the beam texture material with the star sprite material for one effect.
 */
package alternativa.tanks.models.sfx.effectsfx.sfx

import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class EffectTextures(
        val beamMaterial: SingleTextureMaterial,
        val starMaterial: SpriteMaterial
)
