/*
 * Delegating sender that runs each call with the given game object pushed as Model's current
 * object, popping it in finally so the stack stays balanced if the call throws.
 */
package alternativa.tanks.battle.objects.tank.chassis

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import projects.tanks.multiplatform.battlefield.types.TankState

class TankPhysicsServerSender(private val user: IGameObject, private val model: ITankPhysicsServerSender) : ITankPhysicsServerSender {

	override fun sendState(clientTime: Int, specificationId: Int, state: TankState) {
		Model.setCurrentObject(user)
		// setCurrentObject runs before the try, so if it throws, popObject is skipped.
		try {
			model.sendState(clientTime, specificationId, state)
		} finally {
			Model.popObject()
		}
	}

	override fun handleCollisionWithOtherTank(otherTankVelocityZ: Float) {
		Model.setCurrentObject(user)
		try {
			model.handleCollisionWithOtherTank(otherTankVelocityZ)
		} finally {
			Model.popObject()
		}
	}
}
