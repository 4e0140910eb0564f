/*
 * Debug overlay that draws a tank's collision geometry every frame while the tank is in battle. It
 * joins the world's EFFECTS tick group on AddToBattleMessage and leaves it on
 * RemoveFromBattleMessage. It also logs the bound sphere radius and body size once at init. Each
 * tick draws the body's box shapes, the tank collision box and a box of body.size at the
 * interpolated matrix, each in a separate colour.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.Vector3
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.log

class TankPhysicsDebug : EntityComponent(), TickFunction {

    private lateinit var tankPhysicsComponent: TankPhysicsComponent

    override val tickGroup = TickGroup.EFFECTS

    /**
     * TankPhysicsComponent must already be on the entity, since it is fetched before the handlers
     * are registered.
     */
    override fun initComponent() {
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        entity.on(AddToBattleMessage::class, 0, false) {
            world.addTickFunction(this)
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeTickFunction(this)
        }
        log("BOUND_SPHERE_RADIUS = ${tankPhysicsComponent.boundSphereRadius}")
        log("TANKBODY_SIZE = ${tankPhysicsComponent.body.size}")
        log("BODY_SIZE = ${tankPhysicsComponent.body.size}")
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Only CollisionBox shapes are drawn; any other shape type is skipped.
        for (shape: CollisionShape in tankPhysicsComponent.body.collisionShapes) {
            if (shape is CollisionBox) {
                drawCollisionBox(shape, 0xFF00FFFF.toInt())
            }
        }
        val collisionBox = tankPhysicsComponent.tankCollisionBox
        drawCollisionBox(collisionBox, 0xFF00FF00.toInt())
        // This box uses the interpolated matrix rather than a collision transform, so it follows
        // the rendered tank position.
        world.debugDraw.box(tankPhysicsComponent.body.size, tankPhysicsComponent.interpolatedMatrix, 0xFFFFFF00.toInt())
    }

    private fun drawCollisionBox(box: CollisionBox, color: Int) {
        // halfSize and a factor of 2 fill the shared scratch vector, which is drawn with the box's
        // own transform.
        boxSize.init(box.halfSize, 2f)
        world.debugDraw.box(boxSize, box.transform, color)
    }

    companion object {
        /**
         * Shared by all instances and overwritten on every draw call.
         */
        private  val boxSize = Vector3()
    }

}
