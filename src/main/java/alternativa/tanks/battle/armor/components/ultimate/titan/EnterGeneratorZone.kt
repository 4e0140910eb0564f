/*
 * Entity message handled by ShieldGeneratorEffects, which adds a beam for generatorId that starts
 * at the provider's position.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.sfx.PositionProvider
import alternativa.utils.resources.textures.GLTexture

class EnterGeneratorZone(val generatorId: Long, val beamTexture: GLTexture, val generatorPositionProvider: PositionProvider) : EntityMessage
