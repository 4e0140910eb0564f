/*
 * On each tick after tank physics, measures the possessed tank's distance to every point and sends
 * entered or left messages to that tank. A per-point flag makes messages fire only on transitions.
 * The tick function is registered in initComponent and removed in destroyComponent.
 */
package alternativa.tanks.models.domination

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.events.TankAddedToBattleMessage
import alternativa.tanks.battle.events.TankRemovedFromBattleMessage
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ClientPointData

class MineRestrictionCheckerComponent : EntityComponent(), TickFunction {

    var minesRestrictionRadiusSqr = 0f
    val getPosition = GetPosition()
    var possessedTank: BattleEntity? = null
    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_TANKS

    var points: Map<Int, Point> = emptyMap()


    fun init(minesRestrictionRadius: Float, points: List<ClientPointData>) {
        // The radius is stored squared so distances can be compared without a square root. For
        // example, radius 5 gives 25, and a tank 4 units away gives 16, which is inside.
        minesRestrictionRadiusSqr = square(minesRestrictionRadius)
        // If two points share an id, toMap keeps the last one.
        this.points = points.map { it.id to Point(it.position) }.toMap()
    }

    override fun initComponent() {
        entity.on(TankAddedToBattleMessage::class) {
            if (it.tank.isPossessed) {
                possessedTank = it.tank
            }
        }
        entity.on(TankRemovedFromBattleMessage::class) {
            if (it.tank.isPossessed) {
                possessedTank = null
                // The flags are cleared without sending left messages, so the next possessed tank
                // starts outside every zone.
                points.values.forEach { point -> point.localTankInZone = false }
            }
        }

        world.addTickFunction(this)
    }

    override fun destroyComponent() {
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val localTank = possessedTank
        if (localTank != null) {
            // getPosition is a reused query object that the send fills in. Its position is read
            // afterwards for each point.
            localTank.send(getPosition)
            points.forEach {
                val point = it.value
                if (point.localTankInZone) {
                    // A distance exactly equal to the radius counts as inside. Entry uses <= and
                    // exit needs >.
                    if (getPosition.position.squaredDistance(point.position) > minesRestrictionRadiusSqr) {
                        localTank.send(LocalTankLeftMineRestrictionZoneMessage(it.key, localTank))
                        point.localTankInZone = false
                    }
                } else {
                    if (getPosition.position.squaredDistance(point.position) <= minesRestrictionRadiusSqr) {
                        localTank.send(LocalTankEnteredMineRestrictionZoneMessage(it.key, localTank))
                        point.localTankInZone = true
                    }
                }
            }
        }
    }

    private fun square(a: Float) = a * a

    class Point(val position: Vector3, var localTankInZone: Boolean = false)
}
