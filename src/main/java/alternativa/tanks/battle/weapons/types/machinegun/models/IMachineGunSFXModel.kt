/*
 * Exposes machine gun effect data without tying callers to the model class.
 */
package alternativa.tanks.battle.weapons.types.machinegun.models

import alternativa.tanks.battle.weapons.types.machinegun.effects.MachineGunSFXData

interface IMachineGunSFXModel {
    val sfxData: MachineGunSFXData
}
