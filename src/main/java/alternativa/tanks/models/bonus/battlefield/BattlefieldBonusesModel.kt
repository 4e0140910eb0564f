/*
 * Turns server bonus calls into messages sent to the battle's game-mode entity.
 * collectGameModeConfig registers a config that gives that entity a bonus component and a
 * component holding this model's server. onGameModeCreated then stores the entity as model data
 * and spawns the bonuses listed in initParam. Until the entity is stored, gameModeEntity is null
 * and every send is skipped. Bonuses spawned by later server calls get a lifeTime of 0, while
 * initial bonuses keep the lifeTime stored in initParam.
 */
package alternativa.tanks.models.bonus.battlefield

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.bonuses.BattleBonusData
import alternativa.tanks.bonuses.BattleBonusesComponent
import alternativa.tanks.bonuses.BonusTakenMessage
import alternativa.tanks.bonuses.EnableBonusTriggerMessage
import alternativa.tanks.bonuses.RemoveBonusMessage
import alternativa.tanks.bonuses.SpawnBonusMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.battle.battlefield.parachute.DroneParachute
import alternativa.tanks.models.effects.common.IBonusCommonModel
import projects.tanks.multiplatform.battlefield.models.bonus.battle.BonusSpawnData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield.BattlefieldBonusesModelBase

class BattlefieldBonusesModel : BattlefieldBonusesModelBase(), GameModeConfigProvider, GameModeCreationListener {

    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        // Captured here, outside the config lambda, so both components get the object that
        // was current at collection time, whatever is current when the lambda runs.
        val currentObject = Model.currentObject
        collector.addConfig { entity ->
            entity.createComponent(BattleBonusesComponent::class) {
                init(currentObject.adapt(DroneParachute::class).parachuteData)
            }
            entity.createComponent(BattlefieldBonusesModelComponent::class) {
                init(currentObject, this@BattlefieldBonusesModel.server)
            }
        }
    }

    override fun onGameModeCreated(entity: BattleEntity) {
        // The entity must be stored before createExistingBonuses runs, or gameModeEntity would
        // still be null and the initial bonuses would be dropped without any error.
        putData(BattleEntity::class, entity)
        createExistingBonuses()
    }

    private fun spawnBonus(bonusObject: IGameObject, bonusId: Long, spawnPosition: Vector3, lifeTime: Int, forceSpawnOnGround: Boolean) {
        // Because of the safe call, a spawn that arrives before onGameModeCreated is discarded,
        // not queued. The fall speed always comes from initParam, so it is the same for every
        // bonus.
        gameModeEntity?.send(
                SpawnBonusMessage(
                        bonusObject.id,
                        bonusId,
                        getBattleBonusData(bonusObject),
                        spawnPosition,
                        lifeTime,
                        initParam.bonusFallSpeed,
                        forceSpawnOnGround))
    }

    /**
     * Reads the bonus's battle data by adapting its game object to IBonusCommonModel.
     */
    private fun getBattleBonusData(bonusObject: IGameObject): BattleBonusData =
            bonusObject.adapt(IBonusCommonModel::class).battleBonusData

    /**
     * This and spawnBonusesOnGround share one loop and differ only in the forceSpawnOnGround flag
     * they pass.
     */
    override fun spawnBonuses(spawnData: List<BonusSpawnData>) {
        spawnBonuses(spawnData, false)
    }

    override fun removeBonuses(bonusIds: List<Long>) {
        bonusIds.forEach { removeBonus(it) }
    }

    private fun removeBonus(bonusId: Long) {
        gameModeEntity?.send(RemoveBonusMessage(bonusId))
    }

    override fun bonusTaken(bonusId: Long) {
        gameModeEntity?.send(BonusTakenMessage(bonusId))
    }

    /**
     * When a take attempt fails because the tank is not active, the server's answer becomes an
     * EnableBonusTriggerMessage for that bonus id.
     */
    override fun attemptToTakeBonusFailedTankNotActive(bonusId: Long) {
        gameModeEntity?.send(EnableBonusTriggerMessage(bonusId))
    }

    override fun spawnBonusesOnGround(spawnData: List<BonusSpawnData>) {
        spawnBonuses(spawnData, true)
    }

    private fun createExistingBonuses() {
        // These are the bonuses already alive when the model was initialised. They are spawned
        // with their own lifeTime and are never forced onto the ground.
        val aliveBonusesData = initParam.bonuses
        for (bonus in aliveBonusesData) {
            spawnBonus(bonus.battleBonusObject, bonus.bonusId, bonus.spawnPosition, bonus.lifeTime, false)
        }
    }

    private fun spawnBonuses(spawnData: List<BonusSpawnData>, spawnOnGround: Boolean) {
        for (i in 0 until spawnData.size) {
            val data = spawnData[i]
            // Every server-driven spawn passes 0 as lifeTime, unlike createExistingBonuses. An
            // empty list sends nothing.
            spawnBonus(data.battleBonusObject, data.bonusId, data.spawnPosition, 0, spawnOnGround)
        }
    }

    /**
     * The entity is looked up on every access, so it always reflects what onGameModeCreated last
     * stored.
     */
    private val gameModeEntity: BattleEntity? get() = getData(BattleEntity::class)
}
