/*
 * Links server-driven bot control state to the game mode's battle entity and passes enable and
 * disable requests to the server. onGameModeCreated stores the entity in model data and sends the
 * initial state from the init parameters. setControlEnabled then resends the state to that stored
 * entity, and creating a local tank sends a reset. Until the entity is stored, these messages are
 * dropped.
 */
package alternativa.tanks.models.bot

import alternativa.client.model.impl.Model
import alternativa.tanks.battle.bot.BattleBotControlServerInterface
import alternativa.tanks.battle.bot.BotControlComponent
import alternativa.tanks.battle.bot.DisableBotControl
import alternativa.tanks.battle.bot.EnableBotControl
import alternativa.tanks.battle.bot.ResetBotControl
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.tank.event.TankEntityCreationListener

import projects.tanks.multiplatform.battlefield.models.user.remoteupdating.BattleBotControlModelBase

class BattleBotControlModel : BattleBotControlModelBase(), TankEntityCreationListener, BattleBotControlServerInterface, GameModeConfigProvider, GameModeCreationListener {
    override fun setControlEnabled(enabled: Boolean) {
        // Does nothing if onGameModeCreated has not yet stored the entity.
        getData(BattleEntity::class)?.run {
            if (enabled) {
                send(EnableBotControl)
            } else {
                send(DisableBotControl)
            }
        }
    }

    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        // The current tank object is captured now, so the component is built with it and with this
        // model as its server interface.
        val tankObject = Model.getCurrentObject()
        collector.addConfig {
            it.createComponent<BotControlComponent> { init(tankObject, this@BattleBotControlModel) }
        }
    }

    override fun onGameModeCreated(entity: BattleEntity) {
        putData(BattleEntity::class, entity)
        if (initParam.enabled) {
            entity.send(EnableBotControl)
        } else {
            entity.send(DisableBotControl)
        }
    }

    /**
     * Passes the request to the server without sending anything to the entity.
     */
    override fun enable() {
        server.enable()
    }

    override fun disable() {
        server.disable()
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        // Only a local tank's creation resets bot control, and only once the game mode entity is
        // stored.
        if (isLocal) {
            getData(BattleEntity::class)?.send(ResetBotControl)
        }
    }
}
