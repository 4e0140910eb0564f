/*
 * Puts a collision sphere around a ball and reports any body touching it to the ball. Setting
 * enabled adds the trigger to the world or removes it. The world then calls checkTrigger for
 * bodies to test. Callers keep the sphere positioned through the update and setTransform
 * overloads.
 */
package alternativa.tanks.models.battle.rugby

import alternativa.math.Matrix3
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.primitives.CollisionSphere
import alternativa.tanks.World
import alternativa.tanks.battle.triggers.Trigger
import alternativa.tanks.models.battle.flag.Ball
import alternativa.utils.changeNotifier

class BallTrigger(
	var ball: Ball, val radius: Float, var world: World
) : Trigger {
	var collisionSphere: CollisionSphere

	init {
		collisionSphere = CollisionSphere(radius)
		// The collision group and mask are set once, when the trigger is built.
		collisionSphere.collisionGroup = 128
		collisionSphere.collisionMask = 1
	}

	/**
	 * Changing the value adds the trigger to the world or removes it.
	 */
	var enabled by changeNotifier(false) {
		if (it) world.addTrigger(this) else world.removeTrigger(this)
	}

	fun update(m: Matrix4) {
		collisionSphere.transform.init(m)
		// Recomputing the AABB after each transform change keeps collision checks on the current
		// bounds.
		collisionSphere.calculateAABB()
	}

	fun update(x: Float, y: Float, z: Float, rx: Float, ry: Float, rz: Float) {
		collisionSphere.transform!!.init(x, y, z, rx, ry, rz)
		collisionSphere.calculateAABB()
	}

	fun setTransform(position: Vector3, m: Matrix3) {
		collisionSphere.transform.init(m, position)
		collisionSphere.calculateAABB()
	}

	/**
	 * Проверяем коллизию trigger с body - если есть - триггируем.
	 */
	override fun checkTrigger(body: Body) {
		for (c in body.collisionShapes) {
			if (world.collisionDetector.haveCollision(c, collisionSphere)) {
				ball.onTriggerActivated(body)
				// Stops at the first colliding shape, so the ball is notified at most once per
				// call.
				break
			}
		}
	}

}
