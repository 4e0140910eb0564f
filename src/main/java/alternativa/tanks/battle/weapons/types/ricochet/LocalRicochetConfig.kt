/*
 * Configures a battle entity as a ricochet weapon by attaching a fixed set of components to it.
 * Data flows one way: values passed to the constructor are handed to each component through its
 * init block. Because the class is itself a (BattleEntity) -> Unit, an instance can be passed
 * wherever such a function is expected. Each call applies the same configuration again.
 */
package alternativa.tanks.battle.weapons.types.ricochet

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.DiscreteShotModule
import alternativa.tanks.battle.weapons.components.DiscreteShotTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ReloadTimeComponent
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.components.WeaponEnergy
import alternativa.tanks.battle.weapons.components.WeaponEnergyStatus
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellWeapon
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.ricochet.RicochetTargetingSystemComponent
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.RicochetCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.TOState

/**
 * The constructor only stores its arguments, so every entity configured by one instance gets
 * identical settings.
 */
class LocalRicochetConfig(
    val gateway: ReduxToModelGateway<TOState>,
    val weaponCommonData: WeaponCommonData,
    val ricochetCC: RicochetCC,
    val autoAiming: VerticalAutoAiming,
    val reloadTimeMs: DiscreteShotCharacteristics,
    val aimAssistSettings: AimAssistSettings
) : (BattleEntity) -> Unit {

    /**
     * Creates the components in the order written, configuring some of them through init lambdas
     * and leaving the rest with their own defaults.
     */
    override fun invoke(entity: BattleEntity) {
        entity.createComponent<RicochetTargetingSystemComponent> {
            // Shot distance and the ricochet count limit come from ricochetCC, and the fourth
            // argument is always 0f.
            init(autoAiming, ricochetCC.shotDistance, ricochetCC.maxRicochetCount, 0f, aimAssistSettings)
        }
        entity.createComponent<WeaponTrigger>()
        entity.createComponent<DiscreteShotTrigger>()
        entity.createComponent<DiscreteShotModule>()
        entity.createComponent<RaycastShellWeapon>()
        entity.createComponent<TargetHighlightingComponent> {
            // The highlight range comes from weaponCommonData rather than ricochetCC, and both
            // flags are fixed.
            init(weaponCommonData.highlightDistance, false, true)
        }
        entity.createComponent<AutoFireHighlightedComponent> {
            init(gateway, false)
        }
        entity.createComponent<AutoFireComponent>()
        entity.createComponent<OnlyActiveWeaponFire>()
        entity.createComponent<ReloadTimeComponent> {
            // The reloadTimeMs argument is a whole DiscreteShotCharacteristics object, passed on
            // unchanged.
            init(reloadTimeMs)
        }
        entity.createComponent<WeaponEnergy> {
            // Capacity, cost per shot and recharge speed all come from ricochetCC, so energy
            // settings are changed there, not here.
            init(ricochetCC.energyCapacity, ricochetCC.energyPerShot, ricochetCC.energyRechargeSpeed)
        }
        entity.createComponent<WeaponEnergyStatus>()
        entity.createComponent<ResistancePropertyComponent> {
            init(ItemProperty.RICOCHET_RESISTANCE)
        }
        entity.createComponent<WeaponBuffCooldown> {
            // The buffShotCooldownMs value comes from the shared weaponCommonData, not from
            // ricochetCC.
            init(weaponCommonData.buffShotCooldownMs)
        }
    }
}
