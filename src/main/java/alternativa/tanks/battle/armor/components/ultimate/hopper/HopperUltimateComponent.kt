/*
 * Gives a tank its hopper jump: init copies the jump velocity from the HopperUltimateCC, and each
 * HopperJumpMessage on the entity adds it to the vertical velocity of the tank's physics body.
 */
package alternativa.tanks.battle.armor.components.ultimate.hopper

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.entity.EntityComponent

import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hopper.HopperUltimateCC

class HopperUltimateComponent : EntityComponent() {

    private var jumpVelocity: Float = 0.0F

    override fun initComponent() {
        entity.on(HopperJumpMessage::class, 0, false, this::jump)
    }

    fun init(cc: HopperUltimateCC) {
        jumpVelocity = cc.jumpVelocity
    }

    private fun jump(e: HopperJumpMessage) {
        val velocity: Vector3 = entity.getComponent(TankPhysicsComponent::class).body.state.velocity
        // Adds rather than sets, so existing vertical motion is kept: a z of -2 with jumpVelocity
        // 10 becomes 8, and before init the boost is 0.
        velocity.z = velocity.z + jumpVelocity
    }
}
