package alternativa.tanks.battle.objects.tank.enginesounds

import alternativa.audio.sound.Sound3D

class MoveSound(
    private val accSound: Sound3D,
    private val moveSound: Sound3D
) {
  private var isPlaying = false

  /** Plays the acceleration sound, then loops the move sound shortly before it ends */
  fun start() {
    // Repeated starts would otherwise replay the acceleration sound.
    if (isPlaying) {
      return
    }
    isPlaying = true
    // Drops playback scheduled by an earlier start before scheduling again.
    moveSound.cancelScheduled()
    accSound.cancelScheduled()

    moveSound.pause()
    accSound.play()
    // The move loop is scheduled 200 ms before acceleration ends, e.g. a 1500 ms accel sound gives
    // 1300.
    moveSound.play(
        delayInMs = accSound.durationInMs - 200,
        isLooping = true,
        volumeFadeInTimeInMs = 50,
        loopEndInMs = moveSound.durationInMs)
  }

  /** Cancels scheduled playback and fades both sounds out */
  fun pause() {
    if (!isPlaying) {
      return
    }
    isPlaying = false

    accSound.cancelScheduled()
    moveSound.cancelScheduled()
    accSound.pause(volumeFadeTimeInMs = 1000)
    moveSound.pause(volumeFadeTimeInMs = 1000)
  }
}
