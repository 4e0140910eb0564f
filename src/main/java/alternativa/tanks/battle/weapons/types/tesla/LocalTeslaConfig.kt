/*
 * Sets up a locally controlled tesla weapon on a battle entity. The class is itself a function
 * from BattleEntity to Unit, so an instance can be passed wherever an entity initializer of that
 * shape is expected. Calling it attaches a fixed set of components, each initialized from values
 * held by the constructor. Shot cooldown, shooting area, targeting range and aim assist all come
 * from those fields, while the target validator comes from the world's game mode.
 */
package alternativa.tanks.battle.weapons.types.tesla

import alternativa.tanks.battle.armor.components.ultimate.ares.component.AresUltimateTargetingComponent
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.DiscreteShotModule
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponShootingModule
import alternativa.tanks.battle.weapons.types.tesla.components.TeslaWeapon
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.ConicAreaData
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.StreamWeaponTargetHighlightingComponent

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.tesla.TeslaShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.TOState

class LocalTeslaConfig(
    @JvmField val gateway: ReduxToModelGateway<TOState>,
    @JvmField val weaponCommonData: WeaponCommonData,
    @JvmField val teslaCC: TeslaCC,
    @JvmField val sfxCC: TeslaShootSFXCC,
    @JvmField val conicAreaData: ConicAreaData,
    @JvmField val range: Float,
    @JvmField val autoAiming: VerticalAutoAiming,
    @JvmField val aimAssistSettings: AimAssistSettings
) : (BattleEntity) -> Unit {
    /**
     * Components are created in the order listed, and each init block calls init on the newly
     * created component.
     */
    override fun invoke(entity: BattleEntity) {
        entity.createComponent<WeaponBuffCooldown> { init(weaponCommonData.buffShotCooldownMs) }
        entity.createComponent<WeaponTrigger> { init(false) }
        entity.createComponent<DiscreteShotModule> { init(1) }
        entity.createComponent<OnlyActiveWeaponFire>()
        entity.createComponent<TeslaWeapon> { init(teslaCC, sfxCC) }
        entity.createComponent<StreamWeaponShootingModule> {
            // Unlike the other inputs, the validator is not held by this config; it is read from
            // the world's base game mode inside the init block.
            init(
                conicAreaData,
                264,
                world.getBaseGameMode().teslaConicAreaTargetValidator
            )
        }
        // The qualified references make sure this config's own values are used even if the
        // component has members with the same names. The single range value fills both range
        // arguments.
        entity.createComponent<AresUltimateTargetingComponent> { init(this@LocalTeslaConfig.autoAiming, range, range, true, this@LocalTeslaConfig.aimAssistSettings) }
        // This uses the KClass overload of createComponent and passes FAR_AWAY as its first
        // argument.
        entity.createComponent(StreamWeaponTargetHighlightingComponent::class) { init(FAR_AWAY, true) }
        entity.createComponent<ResistancePropertyComponent> { init(ItemProperty.TESLA_RESISTANCE) }
        entity.createComponent<AutoFireHighlightedComponent> { init(gateway, false) }
        entity.createComponent<AutoFireComponent>()
    }

    companion object {
        /**
         * Large float constant passed to the target highlighting component when it is created.
         */
        const val FAR_AWAY = 1e10f
    }
}
