/*
 * Turns a battle entity into a locally controlled Firebird stream weapon by attaching a fixed set
 * of components, each set up from the three data objects and the gateway passed to the
 * constructor. Because the class is a function from entity to Unit, each call adds the same
 * components in the same order: cooldown, trigger, stream energy, area shooting, resistance,
 * highlighting, auto-fire and resume.
 */
package alternativa.tanks.battle.weapons.types.firebird

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.stream.components.StreamWeapon
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponShootingModule
import alternativa.tanks.battle.weapons.stream.components.WeaponResumeToShootingComponent
import alternativa.tanks.battle.weapons.types.firebird.components.FirebidAllyHighlightComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.ConicAreaData
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.streamweapon.StreamWeaponData
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.StreamWeaponTargetHighlightingComponent
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.TOState

/**
 * The config keeps no per-entity state of its own; every value it hands out comes from its
 * constructor fields.
 */
class LocalFirebirdConfig(
        @JvmField val gateway: ReduxToModelGateway<TOState>,
        @JvmField val weaponCommonData: WeaponCommonData,
        @JvmField val streamWeaponData: StreamWeaponData,
        @JvmField val conicAreaData: ConicAreaData
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponBuffCooldown::class) {
            init(weaponCommonData.buffShotCooldownMs)
        }

        entity.createComponent(WeaponTrigger::class) { init(false) }

        // The four values are passed by position, so their order must stay matched to the
        // parameters of StreamWeapon.init.
        entity.createComponent(StreamWeapon::class) {
            init(
                    streamWeaponData.energyCapacity,
                    streamWeaponData.energyRechargeSpeed,
                    streamWeaponData.energyDischargeSpeed,
                    streamWeaponData.tickIntervalMsec
            )
        }
        entity.createComponent(OnlyActiveWeaponFire::class)
        // The shooting module gets its cone geometry from conicAreaData rather than from
        // streamWeaponData.
        entity.createComponent(StreamWeaponShootingModule::class) {
            init(conicAreaData)
        }
        entity.createComponent(ResistancePropertyComponent::class) {
            init(ItemProperty.FIREBIRD_RESISTANCE)
        }
        // The highlight distance comes from weaponCommonData, the same object that supplies the
        // buff cooldown.
        entity.createComponent(StreamWeaponTargetHighlightingComponent::class) {
            init(weaponCommonData.highlightDistance, true)
        }
        // The auto-fire highlighting receives the gateway, so it can reach the Redux lobby state
        // typed as TOState.
        entity.createComponent(AutoFireHighlightedComponent::class) {
            init(gateway, false)
        }
        entity.createComponent(AutoFireComponent::class)

        // Neither of these last two components takes init arguments.
        entity.createComponent(WeaponResumeToShootingComponent::class)
        entity.createComponent(FirebidAllyHighlightComponent::class)
    }
}
