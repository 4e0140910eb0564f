/*
 * Siege-mode battle model that adds a GameModeSiege component to the entity config and turns
 * key-point events into localized HUD messages. Each message is a
 * BattleMessageActions.AddLocalizedMessage whose only argument is the point's name, dispatched
 * through the Redux gateway. Capture messages are colored by the capturing team's relation, which
 * is read from the world's base game mode.
 */
package alternativa.tanks.models.domination.sge

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.modes.GameModeSiege
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.battlefield.BattleModel
import alternativa.tanks.models.domination.IDominationSpecificModel
import alternativa.tanks.models.domination.hud.KeyPoint
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battlefield.models.battle.dom.sge.SiegeModelBase
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageColor
import tanks.client.lobby.redux.battle.hud.BattleMessageContent
import tanks.client.lobby.redux.battle.hud.TeamRelation

class SiegeModel : SiegeModelBase(), BattleModel, GameModeConfigProvider, IDominationSpecificModel {
    /**
     * Resolved through ServiceDelegate; dispatch sends HUD message actions into the store typed by
     * TOState.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
    /**
     * Used here only to reach the battle world when looking up team relations.
     */
    val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    override val battleMode: BattleMode
        get() = BattleMode.SGE

    /**
     * Registers a config step that creates a GameModeSiege component with an empty setup block.
     */
    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        collector.addConfig { builder ->
            builder.createComponent(GameModeSiege::class) {}
        }
    }

    override fun onPointCaptured(keyPoint: KeyPoint, capturingTeam: BattleTeam) {
        val relation: TeamRelation? = battleService.world.getBaseGameMode().getTeamRelation(capturingTeam)
        // A null relation, or any value other than ALLY or ENEMY, falls to the empty else branch,
        // so no message is dispatched.
        when (relation) {
            TeamRelation.ALLY -> {
                gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageColor.GREEN, BattleMessageContent.SGE_ALLIES_CAPTURED_POINT, arrayOf(keyPoint.name)))
            }
            TeamRelation.ENEMY -> {
                gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageColor.RED, BattleMessageContent.SGE_ENEMIES_CAPTURED_POINT, arrayOf(keyPoint.name)))
            }
            else -> {}
        }
    }

    /**
     * Only the switch to active is announced, in green; a point turning inactive shows nothing.
     */
    override fun pointActiveStateChanged(keyPoint: KeyPoint) {
        if (keyPoint.active) {
            gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageColor.GREEN, BattleMessageContent.SGE_NEW_POINT_TO_CAPTURE, arrayOf(keyPoint.name)))
        }
    }

    override fun onPointNeutralized(keyPoint: KeyPoint, oldState: ControlPointState, formerOwnerTeam: BattleTeam) {

    }
}
