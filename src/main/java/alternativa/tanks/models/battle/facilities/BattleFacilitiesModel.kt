/*
 * Turns each BattleFacilities call from other models into a message sent to the battle entity,
 * where BattleFacilitiesComponent handles it. onGameModeCreated stores that entity. Register,
 * unregister and the check zone calls read it with getMandatoryData, so that method must have run
 * first. collectGameModeConfig adds the component to the game mode's entity config.
 */
package alternativa.tanks.models.battle.facilities

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.tank.ITankModel
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.BattleFacilitiesModelBase

class BattleFacilitiesModel : BattleFacilitiesModelBase(), BattleFacilities, GameModeConfigProvider, GameModeCreationListener {
    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        collector.addConfig {
            it.createComponent(BattleFacilitiesComponent::class) {}
        }
    }

    override fun register(facilityObject: IGameObject) {
        getMandatoryData(BattleEntity::class).send(RegisterFacilityMessage(facilityObject))
    }

    override fun unregister(facilityObject: IGameObject) {
        getMandatoryData(BattleEntity::class).send(UnregisterFacilityMessage(facilityObject))
    }

    override fun addCheckZone(
            facilityObject: IGameObject,
            checkRadius: Float,
            checkRaycast: Boolean,
            positionProvider: () -> Vector3
    ) {
        // False when the facility does not adapt to ITankModel or has no tank entity, because the
        // null result never equals the tag.
        val isLocalTank = facilityObject.adaptOrNull(ITankModel::class)?.tankEntity?.tag == "LocalTank"
        getMandatoryData(BattleEntity::class).send(AddCheckZoneMessage(
                facilityObject,
                checkRadius,
                checkRaycast,
                positionProvider,
                isLocalTank
        ))
    }

    override fun removeCheckZone(facilityObject: IGameObject) {
        getMandatoryData(BattleEntity::class).send(RemoveCheckZoneMessage(facilityObject))
    }

    override fun onGameModeCreated(entity: BattleEntity) {
        putData(BattleEntity::class, entity)
    }
}
