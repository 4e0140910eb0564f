/*
 * Turns a battle entity into a Gauss weapon by attaching a set of weapon components, each set up
 * from values given to the constructor. The class is itself a function of a BattleEntity, so
 * callers apply it to an entity, and invoke then creates every component in one pass.
 * Highlighting, auto-fire, targeting, HUD, reload and buff cooldown each get their own component,
 * all built from the same config data.
 */
package alternativa.tanks.battle.weapons.types.gauss

import alternativa.tanks.battle.weapons.CommonTargetingSystemComponent
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.types.gauss.components.GaussWeapon
import alternativa.tanks.battle.weapons.types.striker.components.StrikerHUD
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.TOState

class LocalGaussConfig(
    val gateway: ReduxToModelGateway<TOState>,
    val weaponCommonData: WeaponCommonData,
    val gaussParams: GaussCC,
    val reloadTimeMs : Int,
    val distanceWeakening: DistanceWeakening,
    val autoAiming: VerticalAutoAiming,
    val aimAssistSettings: AimAssistSettings,

    ): Function1<BattleEntity, Unit>{

    override fun invoke(entity: BattleEntity){
        entity.createComponent(WeaponTrigger::class) {}
        entity.createComponent(OnlyActiveWeaponFire::class) {}
        // Ties the weapon's resistance lookup to the Gauss resistance item property.
        entity.createComponent(ResistancePropertyComponent::class){
            this.init(ItemProperty.GAUSS_RESISTANCE)
        }
        // Highlight range comes from the shared weapon data rather than from the Gauss-specific
        // parameters.
        entity.createComponent(TargetHighlightingComponent::class){
            this.init(weaponCommonData.highlightDistance, false)
        }
        entity.createComponent(AutoFireHighlightedComponent::class){
            this.init(gateway, true)
        }
        entity.createComponent(AutoFireComponent::class) {}
        // Targeting gets MAX_DISTANCE as its reach, while distanceWeakening supplies only the
        // full-damage distance.
        entity.createComponent(CommonTargetingSystemComponent::class){
            this.init(autoAiming, MAX_DISTANCE, distanceWeakening.fullDamageDistance, true, aimAssistSettings)
        }
        // The HUD is the Striker one; no Gauss-specific HUD component is created here.
        entity.createComponent(StrikerHUD::class) {}
        // The reload time is passed alongside gaussParams rather than read from them.
        entity.createComponent(GaussWeapon::class){
            this.init(gaussParams, reloadTimeMs)
        }
        entity.createComponent(WeaponBuffCooldown::class){
            this.init(weaponCommonData.buffShotCooldownMs)
        }
    }

    companion object{
        /**
         * Used only as the maximum distance passed to the targeting component.
         */
        const val MAX_DISTANCE = 1000000f
    }
}
