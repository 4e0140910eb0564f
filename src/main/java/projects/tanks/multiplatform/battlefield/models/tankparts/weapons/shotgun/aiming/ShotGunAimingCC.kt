package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming

/**
 * Служебные данные модели прицеливания дробовика.
 *
 * @property coneHorizontalAngle угол горизонтального разброса
 * @property coneVerticalAngle угол вертикального разброса
 * @property pelletCount количество снарядов
 */
class ShotGunAimingCC(
		var coneHorizontalAngle: Float = 0f,
		var coneVerticalAngle: Float = 0f,
		var pelletCount: Int = 0) {

	/**
	 * Every field is followed by a space, so the text ends in " ]", e.g. "... pelletCount = 5 ]".
	 */
	override fun toString(): String {
		var result = "ShotGunAimingCC" + " ["
		result += "coneHorizontalAngle = $coneHorizontalAngle" + " "
		result += "coneVerticalAngle = $coneVerticalAngle" + " "
		result += "pelletCount = $pelletCount" + " "
		result += "]"
		return result
	}
}
