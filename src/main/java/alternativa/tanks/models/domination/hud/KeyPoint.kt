/*
 * Tracks one control point's capture progress from -100 (TEAM_A) to 100 (TEAM_B) and drives its
 * view and sounds from it. The constructor registers two tick functions with the world.
 * FixedStepUpdater extrapolates the server progress from its reported speed and eases the client
 * progress toward it. The effects tick colors the view by the sign of the client progress, sizes
 * it by the magnitude, and chooses the sound. The captureState setter snaps progress to the
 * owner's extreme and recolors the pedestal, while reset clears all state without going through
 * that setter.
 */
package alternativa.tanks.models.domination.hud

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.battle.battleTeam
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.baseGameMode
import alternativa.tanks.models.domination.sound.KeyPointSoundEffects
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.lobby.redux.battle.hud.TeamRelation

/**
 * Represents control point
 */
class KeyPoint(
        val name: String,
        val position: Vector3,
        world: World,
        private val soundEffects: KeyPointSoundEffects,
        val view: KeyPointView
) : TickFunction {

  companion object {
    const val MAX_PROGRESS = 100f
  }

  /**
   * The game mode is captured once at construction and is then used for every team-relation
   * lookup.
   */
  private val gameMode: GameMode = world.baseGameMode

  // Backing value, written directly by reset() without the setter's side effects
  private var captureStateValue = ControlPointState.NEUTRAL

  /**
   * Setting TEAM_B puts both progress values at 100 and TEAM_A puts them at -100, both with zero
   * speed. NEUTRAL zeroes progress only when no tanks are on the point, so a capture still in
   * progress keeps its value.
   */
  var captureState: ControlPointState
    get() = captureStateValue
    set(state) {
      captureStateValue = state
      updateForced = false
      if (state == ControlPointState.NEUTRAL) {
        if (tanksCount == 0) {
          serverProgress = 0f
          clientProgress = 0f
          progressSpeed = 0f
        }
      } else {
        serverProgress = if (state == ControlPointState.TEAM_B) MAX_PROGRESS else -MAX_PROGRESS
        clientProgress = serverProgress
        progressSpeed = 0f
      }
      updatePedestal()
    }

  override val tickGroup = TickGroup.EFFECTS

  private val fixedStepUpdater = FixedStepUpdater()

  /**
   * Set once the extrapolated server progress reaches ±100, and cleared again by the captureState
   * setter.
   */
  private var updateForced = false

  var tanksCount = 0

  /**
   * The server progress can run past ±100 through extrapolation. Only the client progress is
   * clamped.
   */
  var serverProgress = 0f
    private set
  var clientProgress = 0f
    private set

  var progressSpeed = 0f
    private set

  var active = false
    set(active) {
      field = active
      view.setActiveState(active)
    }

  init {
    world.addTickFunction(this)
    world.addTickFunction(fixedStepUpdater)

    view.addToWorld(world, position)
  }

  fun reset() {
    tanksCount = 0
    serverProgress = 0f
    clientProgress = 0f

    progressSpeed = 0f
    // Writing the backing field skips the setter's snapping and updatePedestal, so the view is
    // made neutral explicitly on the next line.
    captureStateValue = ControlPointState.NEUTRAL

    view.becomeNeutral()
    soundEffects.stopSound()
  }


  override fun tick(time: Int, deltaMillis: Int) {
    // Zero progress maps to TEAM_A, but the view then receives a magnitude of 0.
    val battleTeam = if (clientProgress > 0) BattleTeam.TEAM_B else BattleTeam.TEAM_A
    val teamRelation = gameMode.getTeamRelation(battleTeam)
    if (teamRelation != null) {
      view.setTeamRelation(teamRelation)
    }
    view.update(Math.abs(clientProgress))
    updateSound()
  }

  /**
   * progressSpeed is in progress units per second, as updateServerProgress divides by 1000
   * milliseconds.
   */
  fun setServerProgressData(serverProgress: Float, progressSpeed: Float) {
    this.serverProgress = serverProgress
    this.progressSpeed = progressSpeed
  }

  fun updatePedestal() {
    val battleTeam = captureState.battleTeam

    // A state without a team makes the pedestal neutral. A relation other than ENEMY or ALLY, or a
    // null relation, leaves the color unchanged.
    if (battleTeam == BattleTeam.NONE) {
      view.becomeNeutral()
      return
    }

    gameMode.getTeamRelation(battleTeam)?.let {
      when (it) {
        TeamRelation.ENEMY -> view.becomeRed()
        TeamRelation.ALLY -> view.becomeGreen()
        else -> {}
      }
    }
  }

  inner class FixedStepUpdater : TickFunction {
    override val tickGroup = TickGroup.FIXED_TIME_STEP

    override fun tick(time: Int, deltaMillis: Int) {
      updateServerProgress(deltaMillis)
      updateClientProgress()
    }
  }

  fun updateServerProgress(deltaMillis: Int) {
    if (progressSpeed != 0f) {
      // For example, a speed of 20 with deltaMillis 33 adds 0.66.
      serverProgress += progressSpeed * deltaMillis / 1000f
      if (!updateForced && reachedMaximumProgress()) {
        updateForced = true
      }
    }
  }

  fun updateClientProgress() {
    // Each fixed step closes 95% of the gap: with client 0 and server 40 the result is 38, clamped
    // to ±100.
    val calculatedProgress = (clientProgress + (serverProgress - clientProgress) * 0.95f).coerceIn(-MAX_PROGRESS, MAX_PROGRESS)
    when {
      // When the point is empty and progress sits at zero or eases exactly to zero, all three
      // values reset so extrapolation stops.
      tanksCount == 0 && (clientProgress == 0f || calculatedProgress == 0f) -> {
        serverProgress = 0f
        clientProgress = 0f
        progressSpeed = 0f
      }
      // A step that would cross zero, for example client 2 and calculated -1.8, resets to neutral
      // instead of jumping straight to the other team's side.
      clientProgress * calculatedProgress < 0 -> {
        serverProgress = 0f
        clientProgress = 0f
        progressSpeed = 0f
      }
      else -> clientProgress = calculatedProgress
    }
  }

  private fun reachedMaximumProgress() = Math.abs(serverProgress) >= MAX_PROGRESS

  private fun updateSound() {
    // A positive product means the speed moves progress away from zero (activation), and a
    // negative one means toward zero. At zero progress, any nonzero speed counts as activation.
    val progress = progressSpeed * clientProgress
    when {
      progress > 0 || (clientProgress == 0f && progressSpeed != 0f) ->
        soundEffects.playActivationSound(position)
      progress < 0 ->
        soundEffects.playDeactivationSound(position)
      else ->
        soundEffects.stopSound()
    }
  }
}
