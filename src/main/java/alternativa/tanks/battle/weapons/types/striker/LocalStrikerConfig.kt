/*
 * Sets up a locally controlled Striker weapon entity by attaching its components when the config
 * object is invoked as a function. The constructor holds everything the components need, and
 * invoke creates each component in a fixed sequence, initialising most inside a block that runs
 * with the new component as receiver. The auto-fire restriction component is added only when radio
 * explosions are supported.
 */
package alternativa.tanks.battle.weapons.types.striker

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.types.striker.components.StrikerAutoFireRestrictionComponent
import alternativa.tanks.battle.weapons.types.striker.components.StrikerHUD
import alternativa.tanks.battle.weapons.types.striker.components.StrikerLocalLaserPointer
import alternativa.tanks.battle.weapons.types.striker.components.StrikerTargetingSystem
import alternativa.tanks.battle.weapons.types.striker.components.StrikerWeapon
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.TOState

/**
 * Implements Function1 so an instance can be passed wherever a (BattleEntity) -> Unit setup
 * callback is expected.
 */
class LocalStrikerConfig(
        @JvmField val gateway: ReduxToModelGateway<TOState>,
        @JvmField val supportsRadioExplosions: Boolean,
        @JvmField val weaponCommonData: WeaponCommonData,
        @JvmField val singleShotReloadTimeMs: Int,
        @JvmField val rocketLauncherCC: RocketLauncherCC,
        @JvmField val autoAiming: VerticalAutoAiming,
        @JvmField val aimAssistSettings: AimAssistSettings
) : Function1<BattleEntity, Unit> {
    override fun invoke(entity: BattleEntity) {
        // Fixed at four for every entity; it is not read from rocketLauncherCC or any other
        // constructor argument.
        val maxAmmo = 4

        entity.createComponent(WeaponBuffCooldown::class) {
            init(weaponCommonData.buffShotCooldownMs)
        }
        entity.createComponent(WeaponTrigger::class)
        entity.createComponent(StrikerTargetingSystem::class) {
            // Shot range comes from the rocket launcher parameters, while aiming behaviour comes
            // from the injected auto-aiming and aim-assist settings.
            init(rocketLauncherCC.shotRange, autoAiming, aimAssistSettings)
        }
        entity.createComponent(StrikerWeapon::class) {
            // The explicit this@LocalStrikerConfig qualifier reads the config's reload time rather
            // than any same-named member of the weapon receiver.
            init(supportsRadioExplosions, maxAmmo, this@LocalStrikerConfig.singleShotReloadTimeMs, rocketLauncherCC)
        }
        entity.createComponent(TargetHighlightingComponent::class) {
            init(weaponCommonData.highlightDistance, false)
        }
        entity.createComponent(AutoFireHighlightedComponent::class) {
            init(gateway, true)
        }
        entity.createComponent(AutoFireComponent::class)

        // When supportsRadioExplosions is false the entity gets no restriction component; the same
        // flag is also passed to StrikerWeapon.
        if (supportsRadioExplosions) {
            entity.createComponent(StrikerAutoFireRestrictionComponent::class)
        }

        entity.createComponent(OnlyActiveWeaponFire::class)
        entity.createComponent(StrikerHUD::class)
        entity.createComponent(StrikerLocalLaserPointer::class)
        // Tags the weapon with the rocket launcher resistance property.
        entity.createComponent(ResistancePropertyComponent::class) {
            init(ItemProperty.ROCKET_LAUNCHER_RESISTANCE)
        }
    }
}
