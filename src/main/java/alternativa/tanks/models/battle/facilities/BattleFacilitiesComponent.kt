/*
 * Tracks facility objects and check zones on the battle entity, and decides when the controlled
 * tank needs a full state correction. Tank creation is passed to every registered facility. Moves
 * of the local tank, moves of other tanks and moves of a zone are each tested against CheckZones.
 * A crossing sends FullStateCorrectionMessage to the tank. While a zone belongs to the local tank,
 * the last reported position of each other tank is kept in localZoneData so the local tank's move
 * can be tested against them.
 */
package alternativa.tanks.models.battle.facilities

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.events.TankRemovedFromBattleMessage
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.queries.GetTankState
import alternativa.tanks.battle.objects.tank.isActive
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.TankCreated
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.tank.TankMovedMessage
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.types.TankState

class BattleFacilitiesComponent : EntityComponent() {
    /**
     * Set only for a zone added with localTankZone true. It is cleared when that same zone is
     * removed.
     */
    private var localZoneData: LocalZoneData? = null
    private val facilities = mutableSetOf<IGameObject>()
    private val checkZones = CheckZones()
    /**
     * Scratch vectors shared by the handlers below. Their contents only matter within one handler
     * call.
     */
    private val diff = Vector3()
    private val virtualPrevPos = Vector3()

    private val positionQuery:GetPosition = GetPosition()
    private val tankStateQuery:GetTankState = GetTankState()
    private val virtualPos = Vector3()

    /**
     * Returns a copy, so callers can change the registered set while iterating.
     */
    fun getFacilities(): List<IGameObject> = facilities.toList()

    override fun initComponent() {
        entity.on(RegisterFacilityMessage::class) {
            facilities += it.facilityObject
        }
        entity.on(UnregisterFacilityMessage::class) {
            facilities -= it.facilityObject
        }
        entity.on(TankCreated::class) {
            onTankCreated(it)
        }
        entity.on(AddCheckZoneMessage::class) {
            addCheckZone(it)
        }
        entity.on(RemoveCheckZoneMessage::class) {
            removeCheckZone(it)
        }
        entity.on(TankRemovedFromBattleMessage::class) {
            onTankRemovedFromBattle(it)
        }
        // Answers the query in place: changed is true when moving between the two positions
        // crosses any check zone.
        entity.on(CheckZoneCrossedQuery::class) {
            it.changed = checkZones.checkZoneChanged(it.previousSentPosition, it.currentPosition)
        }
        entity.on(TankMovedMessage::class) {
            val tank = it.tank ?: return@on
            val command = it.command ?: return@on
            // Only the local tank's own move can trigger a correction here. Other tanks only
            // update their tracked position.
            if (tank.tag == "LocalTank") {
                localTankMoved(tank, it.prevPosition, command)
            } else {
                otherTankMoved(tank, command)
            }
        }
        entity.on(CheckZoneMovedMessage::class) {
            // Skipped when there is no possessed tank or it is not active.
            val possessedTank = world.getBaseGameMode().possessedTank?:return@on
            val tankState = tankStateQuery.send(possessedTank).state
            if(!tankState.isActive) {
                return@on
            }
            diff.x = it.position.x - it.prevPosition.x
            diff.y = it.position.y - it.prevPosition.y
            diff.z = it.position.z - it.prevPosition.z
            val position = positionQuery.send(possessedTank).position
            // virtualPos combines the tank's position with the zone's displacement after
            // reverse(). Only this zone is then tested between the real position and that virtual
            // one.
            virtualPos.sum(position,diff.reverse())
            if(checkZones.specificCheckZoneChanged(it.facilityObject,position,virtualPos)) {
                possessedTank.send(FullStateCorrectionMessage)
            }
        }
    }

    private fun onTankRemovedFromBattle(it: TankRemovedFromBattleMessage) {
        // Stops a removed tank's last position from being tested in localZoneDemandsCorrection.
        localZoneData?.tankMoves?.remove(it.tank)
    }

    private fun onTankCreated(it: TankCreated) {
        val tank = it.tank
        facilities.forEach { obj ->
            val listener = obj.event(TankEntityCreationListener::class)
            listener.onTankEntityCreated(tank, tank.tag == "LocalTank", false)
        }
    }

    private fun addCheckZone(message: AddCheckZoneMessage) {
        if (message.localTankZone) {
            // A new local zone replaces any earlier one.
            localZoneData = LocalZoneData(message.facilityObject)
        }
        checkZones.add(message.facilityObject,
                message.positionProvider,
                message.checkRadius,
                message.checkRaycast)
    }

    private fun removeCheckZone(message: RemoveCheckZoneMessage) {
        checkZones.remove(message.facilityObject)
        if (localZoneData?.zoneObject == message.facilityObject) {
            localZoneData = null
        }
    }

    private fun otherTankMoved(tank: BattleEntity, command: TankState) {
        // Recorded only while a local-tank zone exists. A newer position for the same tank
        // overwrites the older one.
        localZoneData?.tankMoves?.put(tank, command.position)
    }

    private fun localTankMoved(tank: BattleEntity, prevPosition: Vector3, command: TankState) {
        // Short-circuits, so the local-zone scan runs only when no zone was crossed by the tank's
        // own move.
        if (checkZones.checkZoneChanged(prevPosition, command.position) ||
                localZoneDemandsCorrection(prevPosition, command.position)) {
            tank.send(FullStateCorrectionMessage)
        }
    }

    private fun localZoneDemandsCorrection(currentPosition: Vector3, previousSentPosition: Vector3): Boolean {
        localZoneData?.apply {
            val zoneObject = zoneObject
            // The same offset (first argument minus second) is added to each tracked position. The
            // local zone is then tested between the offset point and the tracked point, and the
            // first hit returns true.
            tankMoves.values.forEach { vector ->
                diff.x = currentPosition.x - previousSentPosition.x
                diff.y = currentPosition.y - previousSentPosition.y
                diff.z = currentPosition.z - previousSentPosition.z
                virtualPrevPos.sum(vector,diff)
                if(checkZones.specificCheckZoneChanged(zoneObject,virtualPrevPos, vector)) {
                    return true
                }
            }
        }
        return false
    }
}
