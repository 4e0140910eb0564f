/*
 * Keeps a box-shaped collision volume for a battle bonus and tests bodies against it, notifying
 * the bonus when any shape of a body overlaps the box. One of the setTransform overloads places
 * the box, and each of them rebuilds its bounds.
 */
package alternativa.tanks.bonuses

import alternativa.math.Matrix3
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.tanks.World
import alternativa.tanks.battle.triggers.Trigger
import alternativa.utils.changeNotifier

class BonusTrigger(private val bonus: BattleBonus, private val world: World) : Trigger {

    /**
     * The setter registers this trigger with the world when set to true and unregisters it when
     * set to false.
     */
    var enabled: Boolean by changeNotifier(false) { value ->
        if (value) {
            world.addTrigger(this)
        } else {
            world.removeTrigger(this)
        }
    }

    private val collisionBox = CollisionBox(Vector3(75f, 75f, 75f)).apply {
        collisionGroup = 64
        collisionMask = 1
    }

    fun setTransform(transform: Matrix4) = collisionBox.run {
        this.transform.init(transform)
        // Recalculating the bounds after every transform write keeps collision tests using the
        // box's current placement.
        calculateAABB()
    }

    fun setTransform(x: Float, y: Float, z: Float,
                     rx: Float, ry: Float, rz: Float) = collisionBox.run {
        transform.init(x, y, z, rx, ry, rz)
        calculateAABB()
    }

    fun setTransform(position: Vector3, rotation: Matrix3) = collisionBox.run {
        transform.init(rotation, position)
        calculateAABB()
    }

    override fun checkTrigger(body: Body) {
        // Активируем бонус один раз, если хотя бы одна из коллизионных фигур тела пересекается с триггером
        body.collisionShapes.any { shape ->
            world.collisionDetector.haveCollision(shape, collisionBox).also {
                if (it) {
                    bonus.onTriggerActivated(body)
                }
            }
        }
    }
}
