/*
 * Sets up bot driving for a tank and relays navigation commands to its entity. At config time it
 * picks a tracked or hover drive component, based on whether the hull has the tracked chassis
 * model, and always adds a stuck detector. When the tank entity is created, it is stored in model
 * data. moveBy, moveTo, rotateTo and stop then send messages to it, and calls made before that are
 * dropped.
 */
package alternativa.tanks.models.bot

import alternativa.client.model.impl.Model
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.bot.BotHoverDriveComponent
import alternativa.tanks.battle.objects.tank.bot.BotStuckDetector
import alternativa.tanks.battle.objects.tank.bot.BotTrackedDriveComponent
import alternativa.tanks.battle.objects.tank.bot.ResetNavigationPath
import alternativa.tanks.battle.objects.tank.bot.SetForwardOnlyFlag
import alternativa.tanks.battle.objects.tank.bot.SetNavigationDirection
import alternativa.tanks.battle.objects.tank.bot.SetNavigationPath
import alternativa.tanks.battle.objects.tank.bot.SetRotationDirection
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.models.tank.armor.chassis.ITrackedChassisModel
import alternativa.tanks.models.tank.event.TankEntityCreationListener

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.bot.BotNavigationModelBase

class BotNavigationModel : BotNavigationModelBase(), TankEntityCreationListener, TankConfigProvider {
    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        // The chassis check runs once at collection time, so the config lambda only reads the
        // flag.
        val hasModel = Model.getCurrentObject().adapt(ITankModel::class).hull.hasModel(ITrackedChassisModel::class)
        configCollector.addConfig { tank ->
            if (hasModel) {
                tank.createComponent<BotTrackedDriveComponent>()
            } else {
                tank.createComponent<BotHoverDriveComponent>()
            }
            tank.createComponent<BotStuckDetector>()
        }
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        putData(BattleEntity::class, tank)
        // The forward-only flag is sent only when the init parameter is set, and nothing here
        // clears it.
        if (initParam.shouldMoveForward) {
            tank.send(SetForwardOnlyFlag)
        }
    }

    override fun moveBy(path: List<Vector3>) {
        // The whole path goes in one message, and the drive component replaces any earlier path
        // with it.
        getData(BattleEntity::class)?.send(SetNavigationPath(path))
    }

    override fun moveTo(direction: Vector3) {
        getData(BattleEntity::class)?.send(SetNavigationDirection(direction))
    }

    override fun rotateTo(direction: Vector3) {
        getData(BattleEntity::class)?.send(SetRotationDirection(direction))
    }

    /**
     * Stopping resets the navigation path; there is no separate stop message.
     */
    override fun stop() {
        getData(BattleEntity::class)?.send(ResetNavigationPath)
    }
}
