package alternativa.tanks.models.weapon.ricochet

import alternativa.tanks.sfx.SimplePlane

/**
 * The glowing tail behind a ricochet shell: a plane of the given width that reaches length units
 * back from its position.
 */
class TailTrail(width: Float, length: Float) : SimplePlane(width, length, 0.5f, 1f)
