/*
 * Groups the turret rotation indicator images, each loaded lazily from a webp file under the
 * folder passed as rootPath.
 */
package alternativa.tanks.battle.objects.tank.hud

class TurretRotationIndicatorTextures(
		rootPath: String
) : TexturesCollection() {

	val arrows by lazyProvider("$rootPath/arrows.webp")
	val directionBg by lazyProvider("$rootPath/direction-bg.webp")
	val rotationBg by lazyProvider("$rootPath/rotation-bg.webp")
	val controlPosition by lazyProvider("$rootPath/control-position-marker.webp")

}
