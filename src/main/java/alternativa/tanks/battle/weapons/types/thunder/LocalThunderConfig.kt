/*
 * Builds the components of a locally controlled Thunder weapon on a battle entity. The config is
 * itself a function of BattleEntity: calling it creates each component in a fixed order and sets
 * up those that need values held by the constructor. These values are the targeting range and
 * full-damage distance, highlight distance, healing mode, reload characteristics, resistance
 * property and buff cooldown. The healing mode from thunderData is used by both target
 * highlighting and ally highlighting.
 */
package alternativa.tanks.battle.weapons.types.thunder

import alternativa.tanks.battle.weapons.CommonTargetingSystemComponent
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.DiscreteShotModule
import alternativa.tanks.battle.weapons.components.DiscreteShotTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ReloadTimeComponent
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.components.WeaponReloadTimeStatus
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellWeapon
import alternativa.tanks.battle.weapons.types.shaft.components.AllyHighlightComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.ThunderCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.TOState

/**
 * The constructor values are only stored here and are read again on every invoke, so the same
 * config can be applied to more than one entity.
 */
class LocalThunderConfig(
    val gateway: ReduxToModelGateway<TOState>,
    val thunderData: ThunderCC,
    val weaponCommonData: WeaponCommonData,
    val distanceWeakening: DistanceWeakening,
    val reloadTime: DiscreteShotCharacteristics,
    val autoAiming: VerticalAutoAiming,
    val aimAssistSettings: AimAssistSettings,
) : (BattleEntity) -> Unit {

    /**
     * Inside run, each createComponent call targets this entity, and each trailing lambda runs
     * init on the component it just created.
     */
    override fun invoke(entity: BattleEntity): Unit = entity.run {
        createComponent<WeaponTrigger>()
        createComponent<DiscreteShotTrigger>()
        createComponent<DiscreteShotModule>()
        createComponent<CommonTargetingSystemComponent> {
            // The targeting component gets MAX_DISTANCE as its range, together with the
            // full-damage distance from distanceWeakening.
            init(autoAiming, MAX_DISTANCE, distanceWeakening.fullDamageDistance, true, aimAssistSettings)
        }
        createComponent<RaycastShellWeapon>()
        createComponent<TargetHighlightingComponent> {
            init(
                weaponCommonData.highlightDistance,
                thunderData.healingMode,
            )
        }
        createComponent<AutoFireHighlightedComponent> {
            init(gateway, false)
        }
        createComponent<AutoFireComponent>()
        createComponent<OnlyActiveWeaponFire>()
        createComponent<ReloadTimeComponent> {
            init(
                reloadTimeMs = this@LocalThunderConfig.reloadTime,
            )
        }
        createComponent<WeaponReloadTimeStatus>()
        createComponent<ResistancePropertyComponent> {
            init(
                resistanceProperty = ItemProperty.THUNDER_RESISTANCE
            )
        }
        createComponent<WeaponBuffCooldown> {
            init(buffShotCooldownMs = weaponCommonData.buffShotCooldownMs)
        }
        createComponent<AllyHighlightComponent> {
            init(healingEnabled = thunderData.healingMode)
        }
    }

    companion object {
        /**
         * This is the only range passed to the targeting component, so it is the whole targeting
         * limit.
         */
        const val MAX_DISTANCE = 1E6f
    }
}
