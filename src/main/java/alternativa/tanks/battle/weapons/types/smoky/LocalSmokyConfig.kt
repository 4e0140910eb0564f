/*
 * Sets up a locally controlled Smoky weapon by attaching a fixed set of components to a battle
 * entity. The class is itself a function from BattleEntity to Unit, so it can be passed wherever
 * an entity configurator is expected, and the entity is set up in a single call. The values given
 * to the constructor are kept only so that the init blocks of the matching components can read
 * them. These cover firing triggers, ricochet targeting, highlighting, auto-fire, reload timing,
 * resistance and buff cooldown.
 */
package alternativa.tanks.battle.weapons.types.smoky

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
import alternativa.tanks.models.weapon.ricochet.RicochetTargetingSystemComponent
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky.SmokyCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.TOState

class LocalSmokyConfig(
    val gateway: ReduxToModelGateway<TOState>,
    val weaponCommonData: WeaponCommonData,
    val smokyCC: SmokyCC,
    val reloadTime: DiscreteShotCharacteristics,
    val autoAiming: VerticalAutoAiming,
    val aimAssistSettings: AimAssistSettings
) : (BattleEntity) -> Unit {

    /**
     * Each call adds the whole set of components to the entity it is given, and nothing is
     * returned.
     */
    override fun invoke(entity: BattleEntity) {
        entity.createComponent<WeaponTrigger>()
        entity.createComponent<DiscreteShotTrigger>()
        entity.createComponent<DiscreteShotModule>()

        // The ricochet targeting takes its range, ricochet count limit and ricochet angle limit
        // from smokyCC, and its aiming help from the vertical auto-aiming and the aim assist
        // settings.
        entity.createComponent<RicochetTargetingSystemComponent> {
            init(
                autoAiming,
                smokyCC.shotRange,
                smokyCC.maxRicochetCount,
                smokyCC.maxRicochetAngle,
                aimAssistSettings
            )
        }
        entity.createComponent<RaycastShellWeapon>()
        entity.createComponent<TargetHighlightingComponent> {
            init(weaponCommonData.highlightDistance, false)
        }
        entity.createComponent<AutoFireHighlightedComponent> {
            // The auto-fire tied to highlighted targets is given the Redux gateway, so it can read
            // the lobby state.
            init(gateway, false)
        }
        entity.createComponent<AutoFireComponent>()
        entity.createComponent<OnlyActiveWeaponFire>()
        entity.createComponent<ReloadTimeComponent> {
            // The label makes this read the config's reloadTime. Inside this receiver lambda, a
            // member of the component with the same name would otherwise take precedence.
            init(this@LocalSmokyConfig.reloadTime)
        }
        entity.createComponent<WeaponReloadTimeStatus>()

        entity.createComponent<ResistancePropertyComponent> {
            // Resistance is looked up by the Smoky-specific item property.
            init(ItemProperty.SMOKY_RESISTANCE)
        }

        // The buff shot cooldown is taken in milliseconds from the shared weapon data.
        entity.createComponent<WeaponBuffCooldown> { init(weaponCommonData.buffShotCooldownMs) }
    }
}
