/*
 * Draws the turret collision boxes for debugging. Between AddToBattleMessage and
 * RemoveFromBattleMessage it is registered as a tick function in the effects group. On each tick
 * it draws every box from TurretCollisionGeometryComponent using the box's current transform.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

class TurretCollisionVisualiser : EntityComponent(), TickFunction {

    private lateinit var turretCollision: TurretCollisionGeometryComponent
    override val tickGroup: TickGroup = TickGroup.EFFECTS

    override fun initComponent() {
        turretCollision = entity.getComponent(TurretCollisionGeometryComponent::class)
        entity.on(AddToBattleMessage::class) {
            world.addTickFunction(this)
        }
        entity.on(RemoveFromBattleMessage::class) {
            world.removeTickFunction(this)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        for (box in turretCollision.turretShapes) {
            // boxSize is a single scratch vector shared through the companion object. It is
            // refilled from the box's half size with a factor of 2 before each draw.
            boxSize.init(box.halfSize, 2f)
            world.debugDraw.box(boxSize, box.transform, 0xff00ffff.toInt())
        }
    }

    companion object {
        private val boxSize = Vector3()
    }
}
