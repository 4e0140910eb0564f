package alternativa.tanks.models.sfx.effectsfx

import alternativa.utils.resources.textures.GLTexture

/**
 * Textures of one effect's activation: the beam and the star.
 */
class EffectSFXData(val beam: GLTexture, val star: GLTexture)
