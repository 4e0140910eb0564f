/*
 * Reports the local tank's track control to the server and requests full-state corrections after
 * physics steps. Control changes arrive as ChassisControlHasChanged messages and go out through
 * serverSender, stamped with the world's physics time. After each physics update,
 * FullStateCorrectionMessage is sent on the entity if track ground contact has flipped, a jump has
 * ended, or an elastic static collision happened while soaring; the contact flag is then recorded.
 * The component registers as a post-physics controller only between the battle add and remove
 * messages. init must be called with a sender before a control change arrives, because
 * serverSender is lateinit.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.objects.tank.chassis.message.ChassisControlHasChanged
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

/**
 * Отсылает серверу состояние управления гусеницами.
 */
class LocalTrackedChassisServerSenderComponent : EntityComponent(), PostPhysicsController {

    lateinit var chassis: TrackedChassis
    lateinit var soaringChecker: TrackedTankSoaringChecker
    lateinit var serverSender: ITrackedChassisServerSender

    var lastSentTime: Int = 0

    // Флаг соприкасания гусениц с землей, который был при последней отсылке на сервер состояния управления гусеницами.
    var prevHasTracksContacts: Boolean = false

    fun init(serverSender: ITrackedChassisServerSender) {
        this.serverSender = serverSender
    }

    override fun initComponent() {
        chassis = entity.getComponent<TrackedChassis>()
        soaringChecker = entity.getComponent<TrackedTankSoaringChecker>()

        entity.on<AddToBattleMessage> { world.addPostPhysicsController(this, 0) }
        entity.on<RemoveFromBattleMessage> { world.removePostPhysicsController(this) }
        entity.on<ChassisControlHasChanged>(this::onControlChanged)
    }

    override fun destroyComponent() {
        world.removePostPhysicsController(this)
    }

    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        if (needFullStateUpdate()) {
            entity.send(FullStateCorrectionMessage)
            saveSentState()
        }
    }

    private fun onControlChanged(m: ChassisControlHasChanged) {
        val time = world.physicsTime
        // The check is strictly greater, so only the first change at a given physics time is sent.
        // For example, two changes both at time 100 send one message.
        if (time > lastSentTime) {
            lastSentTime = time
            serverSender.sendChassisControl(time, chassis.controlState)
        }
    }

    private fun needFullStateUpdate() = tracksContactsChanged() || soaringChecker.isJumpEnd ||
            soaringChecker.isElasticStaticCollisionWhenSoaring

    private fun tracksContactsChanged() = prevHasTracksContacts != hasTracksContacts()

    /**
     * True when either track has at least one contact. For example, left 0 and right 2 counts as
     * touching the ground.
     */
    private fun hasTracksContacts() = (chassis.leftTrack.numContacts + chassis.rightTrack.numContacts) > 0

    private fun saveSentState() {
        // This saves the flag only after a correction is sent, so the next comparison is against
        // the state at the last correction.
        prevHasTracksContacts = hasTracksContacts()
    }
}
