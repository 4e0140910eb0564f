/*
 * Sets up the local player's Terminator weapon on a battle entity by attaching a fixed list of
 * components, in the order listed. The constructor holds the weapon's data. Each call to invoke
 * gives every component only the part of that data it needs. Targeting comes from the railgun
 * components, and the HUD and laser pointer come from the Striker components.
 */
package alternativa.tanks.battle.weapons.types.terminator

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.types.railgun.RailgunTargetingSystem
import alternativa.tanks.battle.weapons.types.striker.components.StrikerHUD
import alternativa.tanks.battle.weapons.types.striker.components.StrikerLocalLaserPointer
import alternativa.tanks.battle.weapons.types.terminator.components.TerminatorLocalShootingModule
import alternativa.tanks.battle.weapons.types.terminator.components.TerminatorLocalWeapon
import alternativa.tanks.battle.weapons.types.terminator.components.TerminatorSwitchBarrelModule
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.TerminatorCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.TOState

/**
 * Implements Function1 so an instance can be handed over as a plain entity initializer; every
 * field is a read-only reference set at construction.
 */
class LocalTerminatorConfig(
        @JvmField val gateway: ReduxToModelGateway<TOState>,
        @JvmField val weaponCommonData: WeaponCommonData,
        @JvmField val terminatorCC: TerminatorCC,
        @JvmField val reloadTimeMs: DiscreteShotCharacteristics,
        @JvmField val autoAiming: VerticalAutoAiming,
        @JvmField val aimAssistSettings: AimAssistSettings): Function1<BattleEntity, Unit> {
    override fun invoke(entity: BattleEntity) {
        with(entity) {
            createComponent(WeaponTrigger::class) {  }
            createComponent(TerminatorSwitchBarrelModule::class) {  }
            // Although the parameter is named reloadTimeMs, it holds the whole
            // DiscreteShotCharacteristics object, and only its reloadTimeMs value reaches the
            // weapon here.
            createComponent(TerminatorLocalWeapon::class) { init(terminatorCC, reloadTimeMs.reloadTimeMs, autoAiming) }
            // Damage weakening for targeting comes from the primary barrel's settings
            // (terminatorCC.primaryCC).
            createComponent(RailgunTargetingSystem::class) { init(autoAiming, terminatorCC.primaryCC.weakeningCoeff, aimAssistSettings) }
            // The highlight range comes from the shared weapon data rather than from the
            // Terminator-specific settings.
            createComponent(TargetHighlightingComponent::class) { init(weaponCommonData.highlightDistance, false) }
            // Only this auto-fire component gets the Redux gateway, together with a true flag.
            createComponent(AutoFireHighlightedComponent::class) { init(gateway, true) }
            createComponent(AutoFireComponent::class) { }
            createComponent(TerminatorLocalShootingModule::class) { }
            createComponent(OnlyActiveWeaponFire::class) { }
            createComponent(StrikerHUD::class){}
            createComponent(StrikerLocalLaserPointer::class) {}
            // Ties damage resistance lookups to the TERMINATOR_RESISTANCE item property.
            createComponent(ResistancePropertyComponent::class){ init(ItemProperty.TERMINATOR_RESISTANCE) }
        }
    }
}
