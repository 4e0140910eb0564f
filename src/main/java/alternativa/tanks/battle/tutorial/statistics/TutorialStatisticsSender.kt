/*
 * Reports tutorial progress as "tutorial" events through StatisticsSender. Each step method goes
 * through send, which names the event from the step's enum ordinal and records that step and its
 * argument. onTutorialSkip reuses that record to report a skip placed just after the last step
 * sent. completedStep is lateinit, so a skip before any send throws.
 */
package alternativa.tanks.battle.tutorial.statistics

import tanks.client.lobby.redux.metrics.StatisticsSender
import java.util.Locale

object TutorialStatisticsSender
{

    lateinit var completedStep: STEP
    var completedStepAdditionalArg: String = ""

    enum class STEP
    {
        LOAD_START,
        START,
        START_MOVING_IN_MOVE_STEP,
        TANK_MOVE_COMPLETE,
        TANK_TURRET_TURN_COMPLETE,
        TANK_SHOT_COMPLETE,
        TANK_TURRET_RESET_COMPLETE,
        FIRSTAID_USE_COMPLETE,
        BATTLE_START,
        BATTLE_KILL,
        BATTLE_FINISH,
        TUTORIAL_END_OR_SKIP
    }

    fun onApplicationLoadStart()
    {
        send(STEP.LOAD_START)
    }

    fun onTutorialStart()
    {
        send(STEP.START)
    }

    fun onStartMovingInMoveStep()
    {
        send(STEP.START_MOVING_IN_MOVE_STEP)
    }

    fun onStepMoveTankToPoint()
    {
        send(STEP.TANK_MOVE_COMPLETE)
    }

    fun onStepRotateTurret()
    {
        send(STEP.TANK_TURRET_TURN_COMPLETE)
    }

    fun onStepTargetComplete()
    {
        send(STEP.TANK_SHOT_COMPLETE)
    }

    fun onStepTurretReset()
    {
        send(STEP.TANK_TURRET_RESET_COMPLETE)
    }

    fun onStepUseFirstAid()
    {
        send(STEP.FIRSTAID_USE_COMPLETE)
    }

    fun onBattleStart()
    {
        send(STEP.BATTLE_START)
    }

    fun onBattleKill(count: Int)
    {
        send(STEP.BATTLE_KILL, "$count")
    }

    fun onBattleEnd()
    {
        send(STEP.BATTLE_FINISH)
    }

    fun onLobbyLoadStart()
    {
        send(STEP.TUTORIAL_END_OR_SKIP)
    }

    fun onTutorialSkip()
    {
        // Adding 5 places the skip between the last sent step and the next one. For example, after
        // TANK_MOVE_COMPLETE (ordinal 3) the skip name is "step_0035_tank_move_complete_skip".
        val pos = completedStep.ordinal * 10 + 5
        val name = getName(pos, completedStep, completedStepAdditionalArg)
        StatisticsSender.sendEvent("tutorial", name + "_skip", "")
    }

    private fun send(step: STEP, additionalArg: String = "")
    {
        completedStep = step
        completedStepAdditionalArg = additionalArg
        // The position is ten times the ordinal: LOAD_START is 0 and BATTLE_KILL is 90. Reordering
        // or inserting enum entries therefore renames every later event.
        val pos = step.ordinal * 10
        val name = getName(pos, step, additionalArg)
        StatisticsSender.sendEvent("tutorial", name, "")
    }

    private fun getName(pos: Int, step: STEP, additionalArg: String): String
    {
        val arg = if (additionalArg.isNotEmpty()) "_$additionalArg" else ""
        // Locale.ENGLISH keeps the digits and lowercase letters fixed whatever the device locale
        // is. For example, BATTLE_KILL with "3" gives "step_0090_battle_kill_3".
        return "step_" + "%04d".format(Locale.ENGLISH, pos) + "_" + step.name.lowercase(Locale.ENGLISH) + arg
    }

}
