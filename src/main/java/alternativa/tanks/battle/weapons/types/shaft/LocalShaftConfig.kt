/*
 * Turns a set of Shaft settings into a callable that sets up a battle entity as a locally
 * controlled Shaft weapon. The constructor only stores the settings. Each call to invoke adds a
 * fixed list of components to the given entity, in the order written. Most of those components are
 * set up from the stored fields. The healingMode flag from shaftCC goes to the targeting,
 * highlighting and ally-highlight components.
 */
package alternativa.tanks.battle.weapons.types.shaft

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.DiscreteShotModule
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.projectile.SingleShotInstantHitModule
import alternativa.tanks.battle.weapons.types.shaft.components.AllyHighlightComponent
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftAimedShotModule
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftAimingController
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftAimingSounds
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftCameraController
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftChassisLocker
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftHUD
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftLocalLaserPointer
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftTargetingSystem
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.shaft.ShaftSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.TOState

/**
 * Because the class implements (BattleEntity) -> Unit, an instance can be passed anywhere an
 * entity-initializer function is accepted. Its public JvmField values are read only when invoke
 * runs, not when the object is built.
 */
class LocalShaftConfig(
        @JvmField val gateway: ReduxToModelGateway<TOState>,
        @JvmField val weaponCommonData: WeaponCommonData,
        @JvmField val distanceWeakening: DistanceWeakening,
        @JvmField val autoAiming: VerticalAutoAiming,
        @JvmField val shaftCC: ShaftCC,
        @JvmField val shaftSFXData: ShaftSFXData,
        @JvmField val reloadTime: Int,
        @JvmField val laserSpotColor: Int,
        @JvmField val invertVerticalAxis: Boolean,
        @JvmField val aimAssistSettings: AimAssistSettings) : (BattleEntity) -> Unit {

    /**
     * Components are created in the order written. Each init block receives the values held in
     * this object's fields at the time of the call.
     */
    override fun invoke(entity: BattleEntity) {
        entity.createComponent<OnlyActiveWeaponFire>()
        entity.createComponent<ShaftChassisLocker>()
        entity.createComponent<WeaponTrigger>()
        entity.run {
            // The weapon component gets the full shaftCC together with the separately supplied
            // reloadTime.
            createComponent<ShaftWeapon> { init(shaftCC, reloadTime) }
            createComponent<DiscreteShotModule>()
            // Targeting receives only the full-damage distance from distanceWeakening, not the
            // whole weakening object, plus the aim-assist settings and the healing flag.
            createComponent<ShaftTargetingSystem> { init(autoAiming, distanceWeakening.fullDamageDistance, aimAssistSettings, shaftCC.healingMode) }
            createComponent<SingleShotInstantHitModule>()
        }
        entity.run {
            // Highlighting takes its range from weaponCommonData and shares the healingMode flag
            // passed to targeting.
            createComponent<TargetHighlightingComponent> { init(weaponCommonData.highlightDistance, shaftCC.healingMode) }
            createComponent<AutoFireComponent>()
            // The gateway is passed along with a fixed true argument.
            createComponent<AutoFireHighlightedComponent> { init(gateway, true) }
        }
        entity.run {
            createComponent<ShaftCameraController> { init(shaftCC) }
            // The camera controller and aiming controller both take shaftCC, but only the aiming
            // controller receives invertVerticalAxis and autoAiming.
            createComponent<ShaftAimingController> { init(shaftCC, autoAiming, invertVerticalAxis) }
            createComponent<ShaftAimedShotModule>()
        }
        entity.run {
            // The HUD and laser pointer take the textures registry from the entity's world at
            // invoke time, so the entity must already have a world with that registry.
            createComponent<ShaftHUD> { init(world.effectsTexturesRegistry, shaftCC) }
            createComponent<ShaftAimingSounds> { init(shaftSFXData) }
            createComponent<ShaftLocalLaserPointer> { init(world.effectsTexturesRegistry, laserSpotColor) }
        }
        // Resistance is keyed to the SHAFT_RESISTANCE item property.
        entity.createComponent<ResistancePropertyComponent> { init(ItemProperty.SHAFT_RESISTANCE) }
        // The buff shot cooldown is passed in milliseconds, as stored in weaponCommonData.
        entity.createComponent<WeaponBuffCooldown> { init(weaponCommonData.buffShotCooldownMs) }
        entity.createComponent<AllyHighlightComponent> { init(shaftCC.healingMode) }
    }
}
