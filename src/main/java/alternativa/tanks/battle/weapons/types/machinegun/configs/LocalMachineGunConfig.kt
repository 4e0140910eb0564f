/*
 * Builds the component set for a locally controlled machine gun by attaching fire-control,
 * targeting, status, shooting and callback components to a battle entity. The constructor only
 * stores server-supplied parameters and services, and each call to invoke reads them into the
 * components' init blocks. Ricochet targeting, target highlighting and buff cooldown take values
 * from the shared weapon data and the machine gun parameters. The last component created gets the
 * game object and server model.
 */
package alternativa.tanks.battle.weapons.types.machinegun.configs

import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.ContinuousFireTrigger
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellWeapon
import alternativa.tanks.battle.weapons.types.machinegun.components.MachineGunShootingModule
import alternativa.tanks.battle.weapons.types.machinegun.components.MachineGunStatus
import alternativa.tanks.battle.weapons.types.machinegun.components.MachineGunWeaponModelCallback
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.ricochet.RicochetTargetingSystemComponent
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.MachineGunModelServer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

/**
 * Implementing (BattleEntity) -> Unit lets an instance be passed wherever an entity initializer
 * function is expected, and it is run by calling it with the entity.
 */
class LocalMachineGunConfig(
        private val machineGunCC: MachineGunCC,
        private val weaponCommonData: WeaponCommonData,
        private val autoAiming: VerticalAutoAiming,
        private val reloadTimeMs: DiscreteShotCharacteristics,
        private val aimAssistSettings: AimAssistSettings,
        private val server: MachineGunModelServer,
        private val weaponObject: IGameObject
) : (BattleEntity) -> Unit
{
    // Each call creates a new instance of every listed component on the given entity, configured
    // from the same stored constructor values.
    override fun invoke(entity: BattleEntity)
    {
        entity.createComponent<OnlyActiveWeaponFire>()
        entity.createComponent<RaycastShellWeapon>()
        entity.createComponent<ResistancePropertyComponent> {
            init(ItemProperty.MACHINE_GUN_RESISTANCE)
        }
        // Ricochet count is capped at one bounce
        entity.createComponent<RicochetTargetingSystemComponent> {
            // With maxRicochetCount 3 the system gets 1, and with 0 it gets 0, so a gun without
            // ricochets keeps none.
            init(
                    autoAiming,
                    machineGunCC.shotRange,
                    Math.min(1, machineGunCC.maxRicochetCount),
                    machineGunCC.maxRicochetAngle,
                    aimAssistSettings
            )
        }
        entity.createComponent<WeaponTrigger> {
            init(false)
        }
        entity.createComponent<ContinuousFireTrigger>()
        entity.createComponent<MachineGunStatus> {
            // The status component takes the whole parameter object, while the shooting module
            // below takes only the shot characteristics.
            init(machineGunCC)
        }
        entity.createComponent<MachineGunShootingModule> {
            init(reloadTimeMs)
        }
        entity.createComponent<TargetHighlightingComponent> {
            init(weaponCommonData.highlightDistance, false)
        }
        entity.createComponent<AutoFireComponent>()
        entity.createComponent<WeaponBuffCooldown> { init(weaponCommonData.buffShotCooldownMs) }
        entity.createComponent<MachineGunWeaponModelCallback> {
            // The qualified this makes these arguments come from the config even if the component
            // being initialized has members with the same names.
            init(this@LocalMachineGunConfig.weaponObject, this@LocalMachineGunConfig.server)
        }
    }
}
