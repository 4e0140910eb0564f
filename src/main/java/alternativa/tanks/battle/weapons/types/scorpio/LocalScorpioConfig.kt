/*
 * Equips a battle entity with the Scorpio weapon's components, built from values captured at
 * construction. Because the class is a Function1 over BattleEntity, it can be passed wherever an
 * entity initializer is expected. Each call adds a trigger, the weapon, barrel switching, a HUD,
 * resistance, buff cooldown, sounds, two targeting systems, highlighting and auto-fire. The same
 * highlightDistance, autoAiming and aimAssistSettings values feed several components, so changing
 * one affects every component that reads it.
 */
package alternativa.tanks.battle.weapons.types.scorpio

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.aiming.components.AimingSoundEffectsComponent
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioLockingTargetingSystemComponent
import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioPrimaryWeaponSoundComponent
import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioSwitchBarrelModule
import alternativa.tanks.battle.weapons.types.scorpio.components.ScorpioWeapon
import alternativa.tanks.battle.weapons.types.scorpio.sfx.ScorpioSfxData
import alternativa.tanks.battle.weapons.types.striker.components.StrikerHUD
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.ricochet.RicochetTargetingSystemComponent
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.TOState

/**
 * All fields are read-only vals and invoke never reassigns them, so one instance can configure
 * several entities with the same settings.
 */
class LocalScorpioConfig(

        @JvmField val gateway: ReduxToModelGateway<TOState>,
        @JvmField val weaponCommonData: WeaponCommonData,
        @JvmField val scorpioCC: ScorpioCC,
        @JvmField val scorpioSfxData: ScorpioSfxData,
        @JvmField val reloadTimeMs: Int,
        @JvmField val autoAiming: VerticalAutoAiming,
        @JvmField val aimAssistSettings: AimAssistSettings
) : Function1<BattleEntity, Unit> {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponTrigger::class)
        // The reload time comes from its own field rather than scorpioCC, and highlightDistance is
        // the same value the locking targeting and highlighting components receive below.
        entity.createComponent(ScorpioWeapon::class) { init(scorpioCC, reloadTimeMs, autoAiming, weaponCommonData.highlightDistance) }
        entity.createComponent(ScorpioSwitchBarrelModule::class)
        entity.createComponent(StrikerHUD::class)
        // Resistance is looked up under the SCORPIO_RESISTANCE item property.
        entity.createComponent(ResistancePropertyComponent::class) { init(ItemProperty.SCORPIO_RESISTANCE) }
        entity.createComponent(WeaponBuffCooldown::class) { init(weaponCommonData.buffShotCooldownMs) }
        entity.createComponent(AimingSoundEffectsComponent::class) {
            // The aiming, aiming-complete and target-lost sounds all come from the secondary
            // rocket launcher sound set, while the primary ready sound goes to the next component.
            init(scorpioSfxData.secondaryData.rocketLauncherSfxData.aimingSound, scorpioSfxData.secondaryData.rocketLauncherSfxData.aimingCompleteSound, scorpioSfxData.secondaryData.rocketLauncherSfxData.targetLostSound)
        }
        entity.createComponent(ScorpioPrimaryWeaponSoundComponent::class){ init(scorpioSfxData.primaryData.primaryReadySound) }
        entity.createComponent(RicochetTargetingSystemComponent::class) {
            // Ricochet targeting is bounded by the primary shot range, bounce count and bounce
            // angle from scorpioCC.
            init(autoAiming, scorpioCC.primaryShotRange, scorpioCC.primaryMaxRicochetCount, scorpioCC.primaryMaxRicochetAngle, aimAssistSettings)
        }
        // Locking targeting is limited by highlightDistance rather than a range from scorpioCC.
        entity.createComponent(ScorpioLockingTargetingSystemComponent::class) { init(weaponCommonData.highlightDistance, autoAiming, aimAssistSettings) }
        entity.createComponent(TargetHighlightingComponent::class) { init(weaponCommonData.highlightDistance, false, true) }
        entity.createComponent(AutoFireHighlightedComponent::class) { init(gateway, true) }
        entity.createComponent(AutoFireComponent::class)
    }

}
