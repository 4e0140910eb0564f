/*
 * Removes a rocket shell from battle once it climbs too far after it has begun to descend.
 * InitShellMessage resets the descent flag and the recorded minimum, then registers this checker
 * as a fixed-step tick function only if init gave a positive limit. RemoveFromBattleMessage and
 * destroyComponent unregister it. Each tick reads the sibling RaycastShell's flight direction and
 * positions.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.entity.EntityComponent
import kotlin.math.min

class RocketRisingChecker : EntityComponent(), TickFunction {

    private lateinit var raycastShell: RaycastShell

    /**
     * Zero or less disables the check, since the tick function is then never registered.
     */
    private var secondaryMaxRisingAfterDescent = 0f
    private var wasDescent = false
    private var minimalZ: Float? = null

    fun init(secondaryMaxRisingAfterDescent: Float) {
        this.secondaryMaxRisingAfterDescent = secondaryMaxRisingAfterDescent
    }

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)

        entity.on(InitShellMessage::class, 0, false) {
            wasDescent = false
            minimalZ = null

            if (secondaryMaxRisingAfterDescent > 0f) {
                getWorld().addTickFunction(this)
            }
        }

        entity.on(RemoveFromBattleMessage::class, 0, false) {
            getWorld().removeTickFunction(this)
        }
    }

    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

    override fun tick(time: Int, deltaMillis: Int) {
        val tg = raycastShell.flightDirection.z > 0f

        if (!tg) {
            wasDescent = true
        }

        if (tg && wasDescent) {
            // The first climbing tick after a descent only records minimalZ, and later climbing
            // ticks compare against it; for example, with minZ 100 and a limit of 50, removal is
            // requested once the interpolated z passes 150.
            minimalZ?.let { minZ ->
                val currZ = raycastShell.interpolatedPosition.z
                // Если ракета поднялась от минимальной высоты больше чем на secondaryMaxRisingAfterDescent, удаляем её
                if (currZ - secondaryMaxRisingAfterDescent > minZ) {
                    entity.send(RemoveFromBattleMessage)
                }
            } ?: kotlin.run {
                minimalZ = min(raycastShell.currPosition.z, raycastShell.prevPosition.z)
            }
        }
    }

    override fun destroyComponent() {
        getWorld().removeTickFunction(this)
    }
}
