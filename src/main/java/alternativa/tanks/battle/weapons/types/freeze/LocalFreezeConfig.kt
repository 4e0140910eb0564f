/*
 * Sets up a battle entity as a locally controlled freeze stream weapon by attaching a fixed set of
 * weapon, targeting and auto-fire components to it. The constructor only stores the state gateway
 * and three data records. Each call to invoke reads those records and uses them to initialise the
 * components it creates. The class implements Function1, so it can be passed wherever a function
 * taking a BattleEntity is expected.
 */
package alternativa.tanks.battle.weapons.types.freeze

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.components.WeaponBuffCooldown
import alternativa.tanks.battle.weapons.stream.components.StreamWeapon
import alternativa.tanks.battle.weapons.stream.components.StreamWeaponShootingModule
import alternativa.tanks.battle.weapons.stream.components.WeaponResumeToShootingComponent
import alternativa.tanks.battle.weapons.types.freeze.components.FreezeAllyHighlightComponent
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

class LocalFreezeConfig : Function1<BattleEntity, Unit> {
    @JvmField
    val gateway: ReduxToModelGateway<TOState>
    @JvmField
    val weaponCommonData: WeaponCommonData
    @JvmField
    val streamWeaponData: StreamWeaponData
    @JvmField
    val conicAreaData: ConicAreaData

    /**
     * Values are stored as given, and invoke reads them on every call, so one config instance can
     * set up any number of entities with the same data.
     */
    constructor(
            gateway: ReduxToModelGateway<TOState>,
            weaponCommonData: WeaponCommonData,
            streamWeaponData: StreamWeaponData,
            conicAreaData: ConicAreaData
    ) {
        this.gateway = gateway
        this.weaponCommonData = weaponCommonData
        this.streamWeaponData = streamWeaponData
        this.conicAreaData = conicAreaData
    }

    /**
     * Each createComponent call takes an optional block that runs init on the new component, and
     * that is where the stored data is passed in.
     */
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponTrigger::class) {
            init(false)
        }
        entity.createComponent(StreamWeapon::class) {
            // The energy model takes capacity, recharge speed, discharge speed and tick interval
            // in that order, all copied straight from the stream weapon data.
            init(streamWeaponData.energyCapacity, streamWeaponData.energyRechargeSpeed, streamWeaponData.energyDischargeSpeed, streamWeaponData.tickIntervalMsec)
        }
        entity.createComponent(OnlyActiveWeaponFire::class)
        entity.createComponent(StreamWeaponShootingModule::class) {
            // The conic area data is handed to the shooting module.
            init(conicAreaData)
        }
        entity.createComponent(ResistancePropertyComponent::class) {
            // Binds the resistance component to the freeze-resistance item property.
            init(ItemProperty.FREEZE_RESISTANCE)
        }
        entity.createComponent(StreamWeaponTargetHighlightingComponent::class) {
            init(weaponCommonData.highlightDistance, true)
        }
        entity.createComponent(WeaponBuffCooldown::class) {
            init(weaponCommonData.buffShotCooldownMs)
        }
        entity.createComponent(AutoFireHighlightedComponent::class) {
            // This is the only component that receives the state gateway.
            init(gateway, false)
        }
        entity.createComponent(AutoFireComponent::class)
        entity.createComponent(WeaponResumeToShootingComponent::class)
        entity.createComponent(FreezeAllyHighlightComponent::class)
    }
}
