package alternativa.tanks.battle.weapons.types.artillery.fsm

import alternativa.tanks.battle.weapons.types.artillery.ArtilleryLogic
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryWeapon
import alternativa.tanks.fsm.FsmState

class ReloadState(
  private val weapon: ArtilleryWeapon,
  private val reloadSoundStartOffsetMs: Int
) : FsmState<ArtilleryEvent>(), ArtilleryLogic {
  private var prevTime = 0
  private var reloadDurationMs = 0
  private var accumulatedReloadTimeMs = 0
  private var playReloadSound = false
  private var isReloadSoundStarted = false
  
  override fun enter(e: ArtilleryEvent) {
    // Reset on every entry so time spent outside this state is not counted.
    prevTime = weapon.time
    // StunExpired resumes the interrupted reload with its progress kept; other events throw.
    when (e) {
      is ArtilleryEvent.Reload -> {
        reloadDurationMs = e.reloadDurationMs
        accumulatedReloadTimeMs = 0
        playReloadSound = e.playReloadSound
        isReloadSoundStarted = false
      }
      is ArtilleryEvent.StunExpired -> { /* no-op */ }
      else -> throw IllegalArgumentException("Uknown event $e")
    }
    weapon.setLogic(this)
  }
  
  override fun update() {
    val time = weapon.time
    val dt = time - prevTime
    prevTime = time
    accumulatedReloadTimeMs += dt
    // For example, 750 of 1500 ms gives 0.5.
    weapon.weaponStatus = accumulatedReloadTimeMs.toFloat() / reloadDurationMs
    if (accumulatedReloadTimeMs >= reloadDurationMs) {
      fsm.handleEvent(ArtilleryEvent.Complete)
    } else if (playReloadSound
      && !isReloadSoundStarted
      && (reloadDurationMs - accumulatedReloadTimeMs) < reloadSoundStartOffsetMs
    ) {
      // Set even when buffed, so the sound is skipped, not delayed.
      isReloadSoundStarted = true
      if (!weapon.isBuffed) {
        weapon.playReloadSound()
      }
    }
  }
  
  override fun exitState(e: ArtilleryEvent) {
    weapon.clearLogic()
  }
  
  override fun handleEvent(e: ArtilleryEvent) {
    // A changed duration applies to progress already accumulated.
    when (e) {
      is ArtilleryEvent.BuffExpired -> fsm.handleEvent(ArtilleryEvent.Complete)
      is ArtilleryEvent.ReloadTimeChanged -> reloadDurationMs = e.reloadDurationMs
    }
  }
}
