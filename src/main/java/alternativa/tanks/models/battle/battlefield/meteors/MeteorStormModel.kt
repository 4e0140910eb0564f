/*
 * Connects meteor-storm model calls to the battle entity system. onGameModeCreated stores the
 * game-mode entity as model data. collectGameModeConfig adds a Meteors component only when
 * meteorModel is set. spawnMeteor later sends LaunchMeteor to the stored entity, so it relies on
 * onGameModeCreated having run first.
 */
package alternativa.tanks.models.battle.battlefield.meteors

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.meteor.LaunchMeteor
import alternativa.tanks.battle.objects.meteor.Meteors
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.GameModeCreationListener
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors.MeteorStormModelBase

class MeteorStormModel : MeteorStormModelBase(), GameModeConfigProvider, GameModeCreationListener {

    override fun spawnMeteor(upperPoint: Vector3, spawnPosition: Vector3, timeToFlyMs: Int) {
        // Only the two positions reach LaunchMeteor; timeToFlyMs is not passed on.
        getMandatoryData(BattleEntity::class).send(LaunchMeteor(upperPoint, spawnPosition))
    }

    override fun meteorNotification() {

    }

    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        // Copied to a local so that the config lambda, which runs later, initialises Meteors with
        // these parameters.
        val initParam = initParam
        if (initParam.meteorModel != null)
            collector.addConfig { entity ->
                entity.createComponent(Meteors::class) {
                    init(initParam)
                }
            }

    }

    /**
     * Stored here so that spawnMeteor's getMandatoryData lookup can find it.
     */
    override fun onGameModeCreated(entity: BattleEntity) {
        putData(BattleEntity::class, entity)
    }
}
