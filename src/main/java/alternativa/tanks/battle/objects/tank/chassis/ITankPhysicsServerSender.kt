/*
 * Contract for sending a tank's state with client time and specification id, and for reporting
 * collisions.
 */
package alternativa.tanks.battle.objects.tank.chassis

import projects.tanks.multiplatform.battlefield.types.TankState

interface ITankPhysicsServerSender {

    fun sendState(clientTime: Int, specificationId: Int, state: TankState)

    fun handleCollisionWithOtherTank(otherTankVelocityZ: Float)

}
