/*
 * Groups the sound resources for flag events and battle results. Taking, dropping and returning a
 * flag each have a sound, plus a variant for when enemies do it, and there are win sounds for each
 * side. The four own-side sounds are lateinit and required, while the four enemy variants are
 * nullable. An instance is carried as the sounds field of CaptureTheFlagCC.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf

import alternativa.resources.types.SoundResource

class CaptureTheFlagSoundFX {
  var enemiesWinSound: SoundResource? = null

  lateinit var flagDropSound: SoundResource

  var flagDroppedByEnemiesSound: SoundResource? = null

  lateinit var flagReturnSound: SoundResource

  var flagReturnedByEnemiesSound: SoundResource? = null

  lateinit var flagTakeSound: SoundResource

  var flagTakenByEnemiesSound: SoundResource? = null

  lateinit var winSound: SoundResource

  /**
   * Leaves the four lateinit sounds unassigned. Reading any of them, or calling toString, throws
   * until all four are set.
   */
  constructor() {}

  constructor(
    enemiesWinSound: SoundResource?,
    flagDropSound: SoundResource,
    flagDroppedByEnemiesSound: SoundResource?,
    flagReturnSound: SoundResource,
    flagReturnedByEnemiesSound: SoundResource?,
    flagTakeSound: SoundResource,
    flagTakenByEnemiesSound: SoundResource?,
    winSound: SoundResource
  ) {
    this.enemiesWinSound = enemiesWinSound
    this.flagDropSound = flagDropSound
    this.flagDroppedByEnemiesSound = flagDroppedByEnemiesSound
    this.flagReturnSound = flagReturnSound
    this.flagReturnedByEnemiesSound = flagReturnedByEnemiesSound
    this.flagTakeSound = flagTakeSound
    this.flagTakenByEnemiesSound = flagTakenByEnemiesSound
    this.winSound = winSound
  }

  override fun toString(): String {
    var result = "CaptureTheFlagSoundFX "
    result += "[enemiesWinSound = $enemiesWinSound "
    result += "flagDropSound = $flagDropSound "
    result += "flagDroppedByEnemiesSound = $flagDroppedByEnemiesSound "
    result += "flagReturnSound = $flagReturnSound "
    result += "flagReturnedByEnemiesSound = $flagReturnedByEnemiesSound "
    result += "flagTakeSound = $flagTakeSound "
    result += "flagTakenByEnemiesSound = $flagTakenByEnemiesSound "
    result += "winSound = $winSound "
    result += "]"
    return result
  }
}
