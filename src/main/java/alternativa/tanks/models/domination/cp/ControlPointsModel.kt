/*
 * Turns control-point events into HUD battle messages. When a point is neutralized or captured, it
 * asks the current game mode how that team relates to the local player, then dispatches a colored,
 * localized message through the redux gateway, with the point's name as the only argument. The
 * class also adds a GameModeControlPoints component to the game-mode entity config and reports CP
 * as its battle mode.
 */
package alternativa.tanks.models.domination.cp

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.GameModeControlPoints
import alternativa.tanks.battle.modes.baseGameMode
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.battlefield.BattleModel
import alternativa.tanks.models.domination.IDominationSpecificModel
import alternativa.tanks.models.domination.hud.KeyPoint
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battlefield.models.battle.dom.cp.ControlPointsModelBase
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageColor
import tanks.client.lobby.redux.battle.hud.BattleMessageContent
import tanks.client.lobby.redux.battle.hud.TeamRelation

class ControlPointsModel : ControlPointsModelBase(), BattleModel, GameModeConfigProvider, IDominationSpecificModel {

  private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
  private val battleService: BattleService by ServiceDelegate()

  /**
   * This is re-read from the battle service's world on every access, so the model never holds on
   * to a world of its own.
   */
  private val gameMode: GameMode get() = battleService.world.baseGameMode

  override val battleMode: BattleMode
    get() = BattleMode.CP

  override fun collectGameModeConfig(collector: EntityConfigCollector) {
    collector.addConfig { it.createComponent<GameModeControlPoints>() }
  }

  /**
   * The color reflects the local player's view: an ally losing a point is shown in red and an
   * enemy losing one in green. Any other relation, including null, dispatches nothing.
   */
  override fun onPointNeutralized(keyPoint: KeyPoint, oldState: ControlPointState, formerOwnerTeam: BattleTeam) {
    when (gameMode.getTeamRelation(formerOwnerTeam)) {
      TeamRelation.ALLY -> {
        gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageColor.RED, BattleMessageContent.DOM_ALLIES_LOST_POINT, arrayOf(keyPoint.name)))
      }
      TeamRelation.ENEMY -> {
        gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageColor.GREEN, BattleMessageContent.DOM_ENEMIES_LOST_POINT, arrayOf(keyPoint.name)))
      }
      else -> {}
    }
  }

  /**
   * The colors mirror onPointNeutralized: an ally capture is green and an enemy capture is red.
   * Other relations and null send no message.
   */
  override fun onPointCaptured(keyPoint: KeyPoint, capturingTeam: BattleTeam) {
    when (gameMode.getTeamRelation(capturingTeam)) {
      TeamRelation.ALLY -> {
        gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageColor.GREEN, BattleMessageContent.DOM_ALLIES_CAPTURED_POINT, arrayOf(keyPoint.name)))
      }
      TeamRelation.ENEMY -> {
        gateway.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageColor.RED, BattleMessageContent.DOM_ENEMIES_CAPTURED_POINT, arrayOf(keyPoint.name)))
      }
      else -> {}
    }
  }

  /**
   * A change in a point's active state produces no HUD message here.
   */
  override fun pointActiveStateChanged(keyPoint: KeyPoint) {

  }
}
