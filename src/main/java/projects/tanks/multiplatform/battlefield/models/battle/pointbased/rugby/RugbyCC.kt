package projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby

import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

/**
 * @property ballFallSpeeed - Скорость падения мяча.
 * @property ballModel - Модель мяча
 * @property ballRadius - Радиус мяча.
 * @property ballSpawnZone - Текстура зоны появления мяча.
 * @property bigBlueBallMarker - Большая иконка мяча синей команды.
 * @property bigGreenBallMarker - Большая иконка мяча зеленой команды.
 * @property bigRedBallMarker - Большая иконка мяча красной команды.
 * @property blueBallMarker - Маленькая иконка мяча синей команды.
 * @property blueGoalModel - Модель ворот синей команды.
 * @property greenBallMarker - Маленькая иконка мяча зеленой команды.
 * @property greenGoalModel - Модель ворот зеленой команды.
 * @property redBallMarker - Маленькая иконка мяча красной команды.
 * @property redGoalModel - Модель ворот красной команды.
 * @property sounds - Звуки.
 */
open class RugbyCC {

  /**
   * Keep the name as spelled. Renaming it changes the label toString prints and breaks every
   * caller.
   */
  var ballFallSpeeed: Float = 0f
  /**
   * ballModel, ballSpawnZone, redGoalModel and sounds are required lateinit fields. Every marker
   * and the blue and green goal models may stay null.
   */
  lateinit var ballModel: Tanks3DSResource
  var ballRadius: Float = 0f
  lateinit var ballSpawnZone: TextureResource
  /**
   * The nullable markers default to null, so code reading them must handle a missing icon for any
   * team.
   */
  var bigBlueBallMarker: TextureResource? = null
  var bigGreenBallMarker: TextureResource? = null
  var bigRedBallMarker: TextureResource? = null
  var blueBallMarker: TextureResource? = null
  var blueGoalModel: Tanks3DSResource? = null
  var greenBallMarker: TextureResource? = null
  var greenGoalModel: Tanks3DSResource? = null
  var redBallMarker: TextureResource? = null
  /**
   * The red goal model is required, while the blue and green goal models are nullable.
   */
  lateinit var redGoalModel: Tanks3DSResource
  lateinit var sounds: RugbySoundFX

  constructor()

  /**
   * This constructor assigns every field, so all lateinit properties are set. The no-arg
   * constructor leaves them unset.
   */
  constructor(
    ballFallSpeeed: Float,
    ballModel: Tanks3DSResource,
    ballRadius: Float,
    ballSpawnZone: TextureResource,
    bigBlueBallMarker: TextureResource?,
    bigGreenBallMarker: TextureResource?,
    bigRedBallMarker: TextureResource?,
    blueBallMarker: TextureResource?,
    blueGoalModel: Tanks3DSResource?,
    greenBallMarker: TextureResource?,
    greenGoalModel: Tanks3DSResource?,
    redBallMarker: TextureResource?,
    redGoalModel: Tanks3DSResource,
    sounds: RugbySoundFX
  ) {
    this.ballFallSpeeed = ballFallSpeeed
    this.ballModel = ballModel
    this.ballRadius = ballRadius
    this.ballSpawnZone = ballSpawnZone
    this.bigBlueBallMarker = bigBlueBallMarker
    this.bigGreenBallMarker = bigGreenBallMarker
    this.bigRedBallMarker = bigRedBallMarker
    this.blueBallMarker = blueBallMarker
    this.blueGoalModel = blueGoalModel
    this.greenBallMarker = greenBallMarker
    this.greenGoalModel = greenGoalModel
    this.redBallMarker = redBallMarker
    this.redGoalModel = redGoalModel
    this.sounds = sounds
  }

  /**
   * This reads every lateinit field and throws if any is still unassigned, as after the no-arg
   * constructor.
   */
  override fun toString(): String {
    return buildString {
      append("RugbyCC [")
      append("ballFallSpeeed = $ballFallSpeeed ")
      append("ballModel = $ballModel ")
      append("ballRadius = $ballRadius ")
      append("ballSpawnZone = $ballSpawnZone ")
      append("bigBlueBallMarker = $bigBlueBallMarker ")
      append("bigGreenBallMarker = $bigGreenBallMarker ")
      append("bigRedBallMarker = $bigRedBallMarker ")
      append("blueBallMarker = $blueBallMarker ")
      append("blueGoalModel = $blueGoalModel ")
      append("greenBallMarker = $greenBallMarker ")
      append("greenGoalModel = $greenGoalModel ")
      append("redBallMarker = $redBallMarker ")
      append("redGoalModel = $redGoalModel ")
      append("sounds = $sounds ")
      append("]")
    }
  }
}
