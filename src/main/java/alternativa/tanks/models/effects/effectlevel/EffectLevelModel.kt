/*
 * Serves an effect's level from init parameters through IEffectLevel, which EffectDescriptionModel
 * reads when it builds activation messages.
 */
package alternativa.tanks.models.effects.effectlevel

import projects.tanks.multiplatform.battlefield.models.effects.effectlevel.EffectLevelModelBase

class EffectLevelModel : EffectLevelModelBase(), IEffectLevel {

    override val effectLevel: Int
        get() = initParam.effectLevel

}
