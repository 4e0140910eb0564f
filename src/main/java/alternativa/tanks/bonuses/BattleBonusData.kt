/*
 * Bundles the resources a battle bonus is initialized with: box model, its material, pickup sound
 * and bonus light.
 */
package alternativa.tanks.bonuses

import alternativa.engine3d.materials.Material
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.models.bonus.bonuslight.BonusLight

data class BattleBonusData(
        val box: Tanks3DSResource,
        val boxMaterial: Material,
        val pickupSound: SoundResource,
        val bonusLight: BonusLight
)
