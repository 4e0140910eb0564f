/*
 * Holds the construction data for a laser pointer model: three color strings, a fade-in time in
 * milliseconds and a local visibility flag. It is filled either by the full constructor or field
 * by field after the empty one, and toString renders every field on one bracketed line.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser

class LaserPointerCC {

	 /**
	  * Unlike the other colors this has no default, so it must be assigned before any read,
	  * toString included.
	  */
	 lateinit var laserPointerRedColor: String

	var laserPointerBlueColor: String? = null

	var laserPointerGreenColor: String? = null

	var fadeInTimeMs: Int = 0

	var locallyVisible: Boolean = false
  constructor() 
  constructor(fadeInTimeMs: Int, laserPointerBlueColor: String?, laserPointerGreenColor: String?, laserPointerRedColor: String, locallyVisible: Boolean) {
    this.fadeInTimeMs = fadeInTimeMs
    this.laserPointerBlueColor = laserPointerBlueColor
    this.laserPointerGreenColor = laserPointerGreenColor
    this.laserPointerRedColor = laserPointerRedColor
    this.locallyVisible = locallyVisible
  }

  override fun toString(): String {
    var info = "LaserPointerCC "
	  info += "[fadeInTimeMs = $fadeInTimeMs "
	  info += "laserPointerBlueColor = $laserPointerBlueColor "
	  info += "laserPointerGreenColor = $laserPointerGreenColor "
	  info += "laserPointerRedColor = $laserPointerRedColor "
	  info += "locallyVisible = $locallyVisible "
	  return "$info]"
  }

}
