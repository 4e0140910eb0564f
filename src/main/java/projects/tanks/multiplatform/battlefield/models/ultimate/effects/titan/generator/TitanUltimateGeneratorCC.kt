/*
 * Bundles texture, multiframe texture, Tanks3DSResource and sound resources with a BattleTeam, a
 * list of tank ids and a float in a plain mutable holder. It can be filled field by field after
 * the empty constructor, or all at once by the full constructor, whose parameters follow the field
 * order. Nullable fields may stay unset. Lateinit fields must be assigned before anything reads
 * them.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

open class TitanUltimateGeneratorCC {
  var blueCell: TextureResource? = null
  var blueRay: TextureResource? = null
  var blueRayTip: TextureResource? = null
  var blueSimpleShield: TextureResource? = null
  var blueSphere: MultiframeTextureResource? = null
  var cell: TextureResource? = null
  /**
   * The field stores the caller's list reference as given, and the read-only List type only
   * prevents writes through this field.
   */
  lateinit var coveredTanksIds: List<Long>

  lateinit var generatorActivationSound: SoundResource

  lateinit var generatorDeactivationSound: SoundResource

  lateinit var generatorLoopSound: SoundResource
  lateinit var generatorTeam: BattleTeam
  var geosphere: Tanks3DSResource? = null
  var greenCell: TextureResource? = null
  var greenRay: TextureResource? = null
  var greenRayTip: TextureResource? = null
  var greenSimpleShield: TextureResource? = null
  var greenSphere: MultiframeTextureResource? = null
  /**
   * ray, rayTip, redRay, redRayTip, redSphere and sphere are non-null lateinit, while their blue
   * and green counterparts are nullable, so the full constructor requires these to be supplied.
   */
  lateinit var ray: TextureResource
  lateinit var rayTip: TextureResource
  var redCell: TextureResource? = null
  lateinit var redRay: TextureResource
  lateinit var redRayTip: TextureResource
  var redSimpleShield: TextureResource? = null
  lateinit var redSphere: MultiframeTextureResource
  lateinit var shieldOffSound: SoundResource

  lateinit var shieldOnSound: SoundResource
  var simpleShield: TextureResource? = null
  lateinit var sphere: MultiframeTextureResource
  /**
   * Holds 0F unless the full constructor or a later assignment sets it.
   */
  var zoneRadiusFakeReducing: Float = 0F

  /**
   * Leaves every lateinit field unassigned. Reading one of them, including through toString,
   * throws UninitializedPropertyAccessException until it is set.
   */
  constructor() {
  }

  /**
   * Concatenates every field in declaration order, each followed by a space. For example, an unset
   * blueCell appears as "blueCell = null " and a value of 1.5 appears as "zoneRadiusFakeReducing =
   * 1.5 ".
   */
  override fun toString(): String {
    var result = "TitanUltimateGeneratorCC ["
    result += "blueCell = " + blueCell + " "
    result += "blueRay = " + blueRay + " "
    result += "blueRayTip = " + blueRayTip + " "
    result += "blueSimpleShield = " + blueSimpleShield + " "
    result += "blueSphere = " + blueSphere + " "
    result += "cell = " + cell + " "
    // The list prints through its own toString, so two ids such as 3 and 7 show as "[3, 7]" with
    // the standard Kotlin lists.
    result += "coveredTanksIds = " + coveredTanksIds + " "
    result += "generatorActivationSound = " + generatorActivationSound + " "
    result += "generatorDeactivationSound = " + generatorDeactivationSound + " "
    result += "generatorLoopSound = " + generatorLoopSound + " "
    result += "generatorTeam = " + generatorTeam + " "
    result += "geosphere = " + geosphere + " "
    result += "greenCell = " + greenCell + " "
    result += "greenRay = " + greenRay + " "
    result += "greenRayTip = " + greenRayTip + " "
    result += "greenSimpleShield = " + greenSimpleShield + " "
    result += "greenSphere = " + greenSphere + " "
    result += "ray = " + ray + " "
    result += "rayTip = " + rayTip + " "
    result += "redCell = " + redCell + " "
    result += "redRay = " + redRay + " "
    result += "redRayTip = " + redRayTip + " "
    result += "redSimpleShield = " + redSimpleShield + " "
    result += "redSphere = " + redSphere + " "
    result += "shieldOffSound = " + shieldOffSound + " "
    result += "shieldOnSound = " + shieldOnSound + " "
    result += "simpleShield = " + simpleShield + " "
    result += "sphere = " + sphere + " "
    result += "zoneRadiusFakeReducing = " + zoneRadiusFakeReducing + " "
    result += "]"
    return result
  }

  /**
   * Assigns each argument to the field of the same name without any checks or copying, so the
   * object holds the caller's references exactly as passed.
   */
  constructor(blueCell: TextureResource?, blueRay: TextureResource?, blueRayTip: TextureResource?, blueSimpleShield: TextureResource?, blueSphere: MultiframeTextureResource?, cell: TextureResource?, coveredTanksIds: List<Long>, generatorActivationSound: SoundResource, generatorDeactivationSound: SoundResource, generatorLoopSound: SoundResource, generatorTeam: BattleTeam, geosphere: Tanks3DSResource?, greenCell: TextureResource?, greenRay: TextureResource?, greenRayTip: TextureResource?, greenSimpleShield: TextureResource?, greenSphere: MultiframeTextureResource?, ray: TextureResource, rayTip: TextureResource, redCell: TextureResource?, redRay: TextureResource, redRayTip: TextureResource, redSimpleShield: TextureResource?, redSphere: MultiframeTextureResource, shieldOffSound: SoundResource, shieldOnSound: SoundResource, simpleShield: TextureResource?, sphere: MultiframeTextureResource, zoneRadiusFakeReducing: Float) {
    this.blueCell = blueCell
    this.blueRay = blueRay
    this.blueRayTip = blueRayTip
    this.blueSimpleShield = blueSimpleShield
    this.blueSphere = blueSphere
    this.cell = cell
    this.coveredTanksIds = coveredTanksIds
    this.generatorActivationSound = generatorActivationSound
    this.generatorDeactivationSound = generatorDeactivationSound
    this.generatorLoopSound = generatorLoopSound
    this.generatorTeam = generatorTeam
    this.geosphere = geosphere
    this.greenCell = greenCell
    this.greenRay = greenRay
    this.greenRayTip = greenRayTip
    this.greenSimpleShield = greenSimpleShield
    this.greenSphere = greenSphere
    this.ray = ray
    this.rayTip = rayTip
    this.redCell = redCell
    this.redRay = redRay
    this.redRayTip = redRayTip
    this.redSimpleShield = redSimpleShield
    this.redSphere = redSphere
    this.shieldOffSound = shieldOffSound
    this.shieldOnSound = shieldOnSound
    this.simpleShield = simpleShield
    this.sphere = sphere
    this.zoneRadiusFakeReducing = zoneRadiusFakeReducing
  }
}
