/*
 * Wraps one looping 3D sound with separate gains for idling and turning. It starts only when not
 * already playing, fades in over 50 ms and ends each loop 50 ms before the sound's end.
 */
package alternativa.tanks.battle.objects.tank.enginesounds

import alternativa.audio.sound.Sound3D

class IdleSound(
    private val sound: Sound3D,
    private val idleGain: Float,
    private val turnGain: Float
) {

  fun idle() {
    setGain(idleGain)
    start()
  }

  fun turn() {
    start()
    setGain(turnGain)
  }

  private fun start() {
    if (sound.isPlaying) {
      return
    }

    val fadeTime = 50
    sound.play(
        isLooping = true,
        volumeFadeInTimeInMs = fadeTime,
        loopEndInMs = sound.durationInMs - fadeTime
    )
  }

  private fun setGain(gainValue: Float) {
    sound.volume = gainValue
  }

  fun pause() {
    sound.pause()
  }
}
