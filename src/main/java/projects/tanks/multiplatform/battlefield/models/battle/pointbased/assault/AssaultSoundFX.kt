/*
 * Groups four sound resources for assault events: dropping, returning and taking a flag, and
 * winning.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault

import alternativa.resources.types.SoundResource

class AssaultSoundFX {

  lateinit var flagDropSound: SoundResource

  lateinit var flagReturnSound: SoundResource

  lateinit var flagTakeSound: SoundResource

  lateinit var winSound: SoundResource

  constructor(flagDropSound: SoundResource, flagReturnSound: SoundResource, flagTakeSound: SoundResource, winSound: SoundResource) {
    this.flagDropSound = flagDropSound
    this.flagReturnSound = flagReturnSound
    this.flagTakeSound = flagTakeSound
    this.winSound = winSound
  }

  /**
   * All four fields are lateinit, so after this constructor each must be assigned before it or
   * toString is read, or UninitializedPropertyAccessException is thrown.
   */
  constructor() {
  }

  override fun toString(): String {
    var _res: String = ""
    _res = "AssaultSoundFX [flagDropSound = " + flagDropSound + " "
    _res += "flagReturnSound = " + flagReturnSound + " "
    _res += "flagTakeSound = " + flagTakeSound + " "
    _res += "winSound = " + winSound + " "
    _res += "]"
    return _res
  }
}
