/*
 * Builds machine gun effect data after its object finishes loading and stores it on the object,
 * where the sfxData getter later reads it back.
 */
package alternativa.tanks.battle.weapons.types.machinegun.models

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.weapons.types.machinegun.effects.MachineGunSFXData
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.sfx.MachineGunSFXModelBase

class MachineGunSFXModel : MachineGunSFXModelBase(), IMachineGunSFXModel, ObjectLoadPostListener {

    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    override fun objectLoadedPost() {
        // Reads the battle world's effect texture registry, so the battle service must already
        // have a world when this runs.
        val sfxData = MachineGunSFXData(
                battleService.world.effectsTexturesRegistry,
                initParam
        )
        putData(MachineGunSFXData::class, sfxData)
    }

    override val sfxData: MachineGunSFXData
        get() = getMandatoryData(MachineGunSFXData::class)
}
