/*
 * Callbacks for a control point being captured, neutralized or changing its active state.
 */
package alternativa.tanks.models.domination

import alternativa.tanks.models.domination.hud.KeyPoint
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

interface IDominationSpecificModel {

  fun onPointCaptured(keyPoint: KeyPoint, capturingTeam: BattleTeam)

  /**
   * Gives both the state before neutralization and the team that owned the point.
   */
  fun onPointNeutralized(keyPoint: KeyPoint, oldState: ControlPointState, formerOwnerTeam: BattleTeam)

  fun pointActiveStateChanged(keyPoint: KeyPoint)
}
