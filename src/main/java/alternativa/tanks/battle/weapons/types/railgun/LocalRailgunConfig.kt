/*
 * Equips a battle entity with the railgun's weapon components, one createComponent call per type,
 * each given the constructor value it needs. The class keeps no state of its own between calls. It
 * only passes in the shared weapon data, the railgun settings, the shot characteristics, the aim
 * settings and the store gateway.
 */
package alternativa.tanks.battle.weapons.types.railgun

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.DiscreteShotModule
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.types.railgun.components.RailgunShootingModule
import alternativa.tanks.battle.weapons.types.railgun.components.RailgunWeapon
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.RailgunCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.TOState

/**
 * Implements (BattleEntity) -> Unit, so an instance can be stored and called like a plain function
 * that configures an entity.
 */
class LocalRailgunConfig(val gateway: ReduxToModelGateway<TOState>, val weaponCommonData: WeaponCommonData, val railgunCC: RailgunCC, val reloadTimeMs: DiscreteShotCharacteristics, val autoAiming: VerticalAutoAiming, val aimAssistSettings: AimAssistSettings) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponBuffCooldown::class) { init(weaponCommonData.buffShotCooldownMs) }
        entity.createComponent(WeaponTrigger::class) {}
        entity.createComponent(DiscreteShotModule::class) { init(1) }
        entity.createComponent(RailgunWeapon::class) {
            // The charging time comes from the railgun settings, while reloadTimeMs is the whole
            // shot characteristics object, passed through as received.
            init(railgunCC.chargingTimeMsec, reloadTimeMs)
        }
        entity.createComponent(RailgunTargetingSystem::class) {
            // RailgunTargetingSystem.init looks up TankPhysicsComponent on this entity, so the
            // entity needs that component by the time this runs. weakeningCoeff is forwarded to
            // the penetrating targeting that init builds.
            init(autoAiming, railgunCC.weakeningCoeff, aimAssistSettings)
        }
        entity.createComponent(RailgunShootingModule::class) {}
        entity.createComponent(TargetHighlightingComponent::class) { init(weaponCommonData.highlightDistance, false) }
        entity.createComponent(AutoFireHighlightedComponent::class) { init(gateway, false) }
        entity.createComponent(AutoFireComponent::class) {}
        entity.createComponent(OnlyActiveWeaponFire::class) {}
        entity.createComponent(ResistancePropertyComponent::class) { init(ItemProperty.RAILGUN_RESISTANCE) }
    }
}
