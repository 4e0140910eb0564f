/*
 * Sets up a battle entity as a locally controlled Isis weapon by attaching a fixed list of
 * components when the config is invoked. The class is itself a function from BattleEntity to Unit,
 * so it can be passed wherever such a function is expected. Each invocation creates the components
 * in the order written. The constructor data feeds their init blocks: isisCC goes to targeting and
 * the weapon, weaponCommonData to highlighting and buff cooldown, and gateway to auto-fire.
 */
package alternativa.tanks.battle.weapons.types.isis

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.stream.components.WeaponResumeToShootingComponent
import alternativa.tanks.battle.weapons.types.isis.components.IsisAllyHighlightComponent
import alternativa.tanks.battle.weapons.types.isis.components.IsisTargetingSystem
import alternativa.tanks.battle.weapons.types.isis.components.IsisWeapon
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent
import alternativa.tanks.models.weapons.targeting.TargetHighlightingComponent
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.TOState

/**
 * Holds only read-only references, and invoke never changes them, so one instance can configure
 * many entities.
 */
class LocalIsisConfig(
    val gateway: ReduxToModelGateway<TOState>,
    val weaponCommonData: WeaponCommonData,
    val isisCC: IsisCC
    ) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponTrigger::class) { init(false) }
        entity.createComponent(IsisTargetingSystem::class) { init(isisCC) }
        entity.createComponent(IsisWeapon::class) { init(isisCC) }
        entity.createComponent(OnlyActiveWeaponFire::class)
        // Ties the entity's resistance lookup to the ISIS_RESISTANCE item property.
        entity.createComponent(ResistancePropertyComponent::class) { init(ItemProperty.ISIS_RESISTANCE) }
        // Vampiric mode turns ally highlighting off, so vampiricMode = true gives highlightAllies
        // = false.
        val highlightAllies = !isisCC.vampiricMode
        entity.createComponent(TargetHighlightingComponent::class) {
            init(weaponCommonData.highlightDistance, highlightAllies)
        }
        // The buff cooldown is given in milliseconds, taken from the shared weapon data.
        entity.createComponent(WeaponBuffCooldown::class) { init(weaponCommonData.buffShotCooldownMs) }
        entity.createComponent(AutoFireHighlightedComponent::class) { init(gateway, false) }
        entity.createComponent(AutoFireComponent::class)
        entity.createComponent(WeaponResumeToShootingComponent::class)
        entity.createComponent(IsisAllyHighlightComponent::class)
    }
}
