/*
 * Holds the per-pellet state on top of a Segment: init sets length, alpha, distance and material
 * before each use, and clear drops the material and ricochet flag.
 */
package alternativa.tanks.battle.weapons.types.shotgun.effect

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial

class PelletTrail : Segment(7f, 5000f) {

    var distance: Float = 0f
    var isRicochet: Boolean = false
    var direction: Vector3 = Vector3()

    fun init(alpha: Float, trailLength: Float, distance: Float, pelletMaterial: SegmentMaterial?) {
        length = trailLength
        this.alpha = alpha
        this.distance = distance
        material = pelletMaterial
    }

    /**
     * Distance, direction and alpha keep their old values here; init overwrites all of them except
     * direction.
     */
    fun clear() {
        material = null
        isRicochet = false
    }
}
