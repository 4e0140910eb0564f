/*
 * Declares a ModeLight lookup and store for each battle mode, plus a single bonus light intensity
 * and color adjustment that are set together and read separately.
 */
package alternativa.tanks.services.lightingeffects

import alternativa.geom.ColorTransform
import alternativa.tanks.models.teamlight.ModeLight
import projects.tanks.multiplatform.battleservice.BattleMode

/**
 * Режимы освещения, связанные с режимами боя.
 */
interface ILightingEffectsService {
    fun setLightForMode(battleMode: BattleMode, data: ModeLight)
    fun getLightForMode(battleMode: BattleMode): ModeLight

    val bonusLightIntensity: Float

    val bonusColorAdjust: ColorTransform

    fun setBonusLighting(intensity: Float, hwAdjust: ColorTransform)

}
