/*
 * Equips a battle entity with the components of a locally controlled Twins weapon. A config object
 * is built once from weapon data, aim-assist settings and a Redux gateway, then invoked as a
 * function on an entity. Each invocation creates the trigger, shot, targeting, highlighting,
 * auto-fire, reload and resistance components in the order listed, and initialises some of them
 * from the stored fields. The config keeps no state of its own beyond those fields, so each call
 * uses the same data objects.
 */
package alternativa.tanks.battle.weapons.types.twins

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
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.TOState

class LocalTwinsConfig(
    @JvmField val gateway: ReduxToModelGateway<TOState>,
    @JvmField val weaponCommonData: WeaponCommonData,
    @JvmField val reloadTime: DiscreteShotCharacteristics,
    @JvmField val autoAiming: VerticalAutoAiming,
    @JvmField val distanceWeakening: DistanceWeakening,
    @JvmField val aimAssistSettings: AimAssistSettings
) : (BattleEntity) -> Unit {
    /**
     * Creates components in sequence on the given entity; any component that takes settings is
     * initialised inside its creation lambda, before the next one is created.
     */
    override fun invoke(entity: BattleEntity) {
        with(entity) {
            entity.createComponent<WeaponBuffCooldown> {
                init(weaponCommonData.buffShotCooldownMs)
            }
            entity.createComponent<WeaponTrigger>()
            entity.createComponent<DiscreteShotTrigger>()
            entity.createComponent<DiscreteShotModule> {
                init(2)
            }
            // Targeting uses MAX_DISTANCE as its reach, while the full-damage distance comes from
            // the weakening data, so the two limits are set independently.
            entity.createComponent<CommonTargetingSystemComponent> {
                init(
                    autoAiming,
                    MAX_DISTANCE,
                    distanceWeakening.fullDamageDistance,
                    true,
                    aimAssistSettings,
                )
            }
            entity.createComponent<RaycastShellWeapon>()
            entity.createComponent<TargetHighlightingComponent> {
                init(weaponCommonData.highlightDistance, false)
            }
            entity.createComponent<AutoFireComponent>()
            // The shared lobby state gateway is handed to the highlighted auto-fire component,
            // along with a false flag.
            entity.createComponent<AutoFireHighlightedComponent> {
                init(gateway, false)
            }
            entity.createComponent<OnlyActiveWeaponFire>()
            entity.createComponent<ReloadTimeComponent> {
                // The qualified reference selects this config's reloadTime field rather than any
                // member with the same name on the lambda's receiver.
                init(this@LocalTwinsConfig.reloadTime)
            }
            entity.createComponent<WeaponReloadTimeStatus>()
            entity.createComponent<ResistancePropertyComponent> {
                init(
                    ItemProperty.TWINS_RESISTANCE,
                )
            }
        }
    }

    companion object {
        /**
         * Passed as the targeting range in the targeting-system initialisation above.
         */
        const val MAX_DISTANCE = 1.0E6f
    }
}
