/*
 * Holds the resources a capture-the-flag battle model is built from: for blue, green and red there
 * is a combined flag-and-pedestal texture, a flag sprite and a pedestal model, and there is also
 * one shared flag model, a further pedestal model and a nested sound set. CaptureTheFlagModelBase
 * registers a protocol codec for this type under its model id. Instances therefore come from that
 * codec or from the full constructor. Every resource field is nullable except sounds, which is
 * lateinit and must be assigned before it or toString is read.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf

import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

class CaptureTheFlagCC {
  var blueFlagAndPedestalTexture: TextureResource? = null

  var blueFlagSprite: TextureResource? = null

  var bluePedestalModel: Tanks3DSResource? = null

  var flagModel: Tanks3DSResource? = null

  var greenFlagAndPedestalTexture: TextureResource? = null

  var greenFlagSprite: TextureResource? = null

  var greenPedestalModel: Tanks3DSResource? = null

  var newPedestalModel: Tanks3DSResource? = null

  var redFlagAndPedestalTexture: TextureResource? = null

  var redFlagSprite: TextureResource? = null

  var redPedestalModel: Tanks3DSResource? = null

  /**
   * Unlike the other fields, this has no default value, so reading it after the no-argument
   * constructor and before any assignment throws UninitializedPropertyAccessException.
   */
  lateinit var sounds: CaptureTheFlagSoundFX

  /**
   * Leaves every texture and model null and sounds unassigned, so callers can set the fields one
   * by one afterwards.
   */
  constructor() {}

  constructor(
    blueFlagAndPedestalTexture: TextureResource?,
    blueFlagSprite: TextureResource?,
    bluePedestalModel: Tanks3DSResource?,
    flagModel: Tanks3DSResource?,
    greenFlagAndPedestalTexture: TextureResource?,
    greenFlagSprite: TextureResource?,
    greenPedestalModel: Tanks3DSResource?,
    newPedestalModel: Tanks3DSResource?,
    redFlagAndPedestalTexture: TextureResource?,
    redFlagSprite: TextureResource?,
    redPedestalModel: Tanks3DSResource?,
    sounds: CaptureTheFlagSoundFX
  ) {
    this.blueFlagAndPedestalTexture = blueFlagAndPedestalTexture
    this.blueFlagSprite = blueFlagSprite
    this.bluePedestalModel = bluePedestalModel
    this.flagModel = flagModel
    this.greenFlagAndPedestalTexture = greenFlagAndPedestalTexture
    this.greenFlagSprite = greenFlagSprite
    this.greenPedestalModel = greenPedestalModel
    this.newPedestalModel = newPedestalModel
    this.redFlagAndPedestalTexture = redFlagAndPedestalTexture
    this.redFlagSprite = redFlagSprite
    this.redPedestalModel = redPedestalModel
    this.sounds = sounds
  }

  /**
   * Null resources print as null, but sounds is read as well, so this throws while sounds is still
   * unassigned.
   */
  override fun toString(): String {
    var result = "CaptureTheFlagCC "
    result += "[blueFlagAndPedestalTexture = $blueFlagAndPedestalTexture "
    result += "blueFlagSprite = $blueFlagSprite "
    result += "bluePedestalModel = $bluePedestalModel "
    result += "flagModel = $flagModel "
    result += "greenFlagAndPedestalTexture = $greenFlagAndPedestalTexture "
    result += "greenFlagSprite = $greenFlagSprite "
    result += "greenPedestalModel = $greenPedestalModel "
    result += "newPedestalModel = $newPedestalModel "
    result += "redFlagAndPedestalTexture = $redFlagAndPedestalTexture "
    result += "redFlagSprite = $redFlagSprite "
    result += "redPedestalModel = $redPedestalModel "
    result += "sounds = $sounds "
    result += "]"
    return result
  }
}
