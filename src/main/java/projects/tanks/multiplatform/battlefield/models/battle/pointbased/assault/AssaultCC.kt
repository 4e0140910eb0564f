/*
 * Holds the resources an assault battle uses: textures and 3D models for blue, red and green flags
 * and pedestals, big and small point markers, shared point resources and a set of sounds. The full
 * constructor assigns every field from its arguments. The no-arg constructor leaves the nullable
 * fields null and the two lateinit fields unassigned, to be set afterwards. toString joins every
 * field into one line of text.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault

import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.PointResources

class AssaultCC {

  var blueFlagAndPedestalTexture: TextureResource? = null

  var blueFlagPedestalModel: Tanks3DSResource? = null

  var bluePointBigMarker: TextureResource? = null

  var bluePointSmallMarker: TextureResource? = null

  var flagModel: Tanks3DSResource? = null

  var flagSprite: TextureResource? = null

  var greenFlagAndPedestalTexture: TextureResource? = null

  var newPedestalModel: Tanks3DSResource? = null

  /**
   * Not nullable and lateinit, so reading it before assignment throws
   * UninitializedPropertyAccessException instead of returning null.
   */
  lateinit var pointResources: PointResources

  var redFlagAndPedestalTexture: TextureResource? = null

  var redFlagPedestalModel: Tanks3DSResource? = null

  var redPointBigMarker: TextureResource? = null

  var redPointSmallMarker: TextureResource? = null

  /**
   * Like pointResources, this must be assigned before it is read, including by toString.
   */
  lateinit var sounds: AssaultSoundFX

  constructor(blueFlagAndPedestalTexture: TextureResource?, blueFlagPedestalModel: Tanks3DSResource?, bluePointBigMarker: TextureResource?, bluePointSmallMarker: TextureResource?, flagModel: Tanks3DSResource?, flagSprite: TextureResource?, greenFlagAndPedestalTexture: TextureResource?, newPedestalModel: Tanks3DSResource?, pointResources: PointResources, redFlagAndPedestalTexture: TextureResource?, redFlagPedestalModel: Tanks3DSResource?, redPointBigMarker: TextureResource?, redPointSmallMarker: TextureResource?, sounds: AssaultSoundFX) {
    this.blueFlagAndPedestalTexture = blueFlagAndPedestalTexture
    this.blueFlagPedestalModel = blueFlagPedestalModel
    this.bluePointBigMarker = bluePointBigMarker
    this.bluePointSmallMarker = bluePointSmallMarker
    this.flagModel = flagModel
    this.flagSprite = flagSprite
    this.greenFlagAndPedestalTexture = greenFlagAndPedestalTexture
    this.newPedestalModel = newPedestalModel
    this.pointResources = pointResources
    this.redFlagAndPedestalTexture = redFlagAndPedestalTexture
    this.redFlagPedestalModel = redFlagPedestalModel
    this.redPointBigMarker = redPointBigMarker
    this.redPointSmallMarker = redPointSmallMarker
    this.sounds = sounds
  }

  /**
   * After this constructor every nullable field is null, but pointResources and sounds stay
   * unassigned, so toString throws until both are set.
   */
  constructor() {
  }

  /**
   * A null field prints as "null", and each field is followed by a space, so a fully unset object
   * with the two lateinit fields assigned gives "AssaultCC [blueFlagAndPedestalTexture = null ...
   * sounds = <sounds text> ]" ending in " ]".
   */
  override fun toString(): String {
    var _res: String = ""
    _res = "AssaultCC [blueFlagAndPedestalTexture = " + blueFlagAndPedestalTexture + " "
    _res += "blueFlagPedestalModel = " + blueFlagPedestalModel + " "
    _res += "bluePointBigMarker = " + bluePointBigMarker + " "
    _res += "bluePointSmallMarker = " + bluePointSmallMarker + " "
    _res += "flagModel = " + flagModel + " "
    _res += "flagSprite = " + flagSprite + " "
    _res += "greenFlagAndPedestalTexture = " + greenFlagAndPedestalTexture + " "
    _res += "newPedestalModel = " + newPedestalModel + " "
    _res += "pointResources = " + pointResources + " "
    _res += "redFlagAndPedestalTexture = " + redFlagAndPedestalTexture + " "
    _res += "redFlagPedestalModel = " + redFlagPedestalModel + " "
    _res += "redPointBigMarker = " + redPointBigMarker + " "
    _res += "redPointSmallMarker = " + redPointSmallMarker + " "
    _res += "sounds = " + sounds + " "
    _res += "]"
    return _res
  }
}
