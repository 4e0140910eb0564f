/*
 * Keeps a ModeLight for each BattleMode in a map, along with one bonus lighting pair. The init
 * block fills every mode with zero colors and zero intensities. Because of this, getLightForMode
 * returns a value for any mode even before setLightForMode is called.
 */
package alternativa.tanks.services.lightingeffects

import alternativa.geom.ColorTransform
import alternativa.tanks.models.teamlight.ModeLight
import alternativa.tanks.models.teamlight.TeamLightColor
import java.util.HashMap
import projects.tanks.multiplatform.battleservice.BattleMode

class LightingEffectsService : ILightingEffectsService {

    private var modes: HashMap<BattleMode, ModeLight> = HashMap<BattleMode, ModeLight>()

    init {
        for (mode in BattleMode.values()) {
            modes[mode] =
                    ModeLight(
                            TeamLightColor(0, 0f),
                            TeamLightColor(0, 0f),
                            TeamLightColor(0, 0f),
                            0f, 0f)
        }
    }

    /**
     * Replaces the stored entry, keeping the caller's ModeLight by reference.
     */
    override fun setLightForMode(battleMode: BattleMode, data: ModeLight) {
        modes[battleMode] = data
    }

    /**
     * getValue throws only when a key is missing, and the init block fills a key for every enum
     * constant.
     */
    override fun getLightForMode(battleMode: BattleMode): ModeLight = modes.getValue(battleMode)

    private var bonusColorAdjustValue: ColorTransform? = null

    private var bonusLightIntensityValue: Float = 0f

    /**
     * Throws a NullPointerException until setBonusLighting has been called, whereas the intensity
     * defaults to 0.
     */
    override val bonusColorAdjust: ColorTransform
        get() = bonusColorAdjustValue!!

    override val bonusLightIntensity: Float
        get() = bonusLightIntensityValue

    override fun setBonusLighting(intensity: Float, hwAdjust: ColorTransform) {
        bonusLightIntensityValue = intensity
        bonusColorAdjustValue = hwAdjust
    }

}
