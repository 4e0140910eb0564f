/*
 * Fades registered objects that come inside a radius around a center point, once per tick after
 * physics. Each tick reads every object's position into one shared scratch vector and sets its
 * alpha from that distance: 0 at the center, rising to 1 at the edge and beyond. Removing an
 * object, or calling restore, sets its alpha back to 1.
 */
package alternativa.tanks.battle.hidablegraphicobjects

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup

class HidableGraphicObjects : TickFunction {

    val objects = ArrayList<HidableGraphicObject>()
    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1
    val center = Vector3()
    /**
     * Kept squared so the distance test needs no square root; at zero, no object is faded.
     */
    var hideRadiusSquared: Float = 0F

    companion object {
        private val _objectPosition = Vector3()
    }

    fun clear() {
        objects.clear()
    }

    fun add(graphicObject: HidableGraphicObject) {
        if (!objects.contains(graphicObject)) {
            objects.add(graphicObject)
        }
    }

    fun remove(graphicObject: HidableGraphicObject) {
        if (objects.contains(graphicObject)) {
            graphicObject.setAlphaMultiplier(1F)
            objects.remove(graphicObject)
        }
    }

    fun setCenterAndRadius(center: Vector3, radius: Float) {
        this.center.init(center)
        this.hideRadiusSquared = radius * radius
    }

    fun restore() {
        objects.forEach {
            it.setAlphaMultiplier(1F)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        objects.forEach {
            it.readPosition(_objectPosition)
            it.setAlphaMultiplier(getAlphaMultiplier(_objectPosition))
        }
    }

    fun getAlphaMultiplier(objectPosition: Vector3): Float {
        val dx = objectPosition.x - center.x
        val dy = objectPosition.y - center.y
        val dz = objectPosition.z - center.z
        val distSq = dx * dx + dy * dy + dz * dz
        // For example, radius 10 gives a squared radius of 100; an object at distance 5 gets
        // sqrt(25/100) = 0.5, so alpha rises linearly with distance.
        if (distSq < hideRadiusSquared) return Math.sqrt((distSq / hideRadiusSquared).toDouble()).toFloat()
        return 1F
    }
}
