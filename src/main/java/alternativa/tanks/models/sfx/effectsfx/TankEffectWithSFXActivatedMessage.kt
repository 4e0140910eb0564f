package alternativa.tanks.models.sfx.effectsfx

import alternativa.tanks.entity.EntityMessage

/**
 * Sent to a tank when an effect with an activation SFX (identified by its tag) starts on it.
 */
class TankEffectWithSFXActivatedMessage(val effectTag: Int) : EntityMessage
