/*
 * Runs a mine as an entity component that settles a proximity sphere onto the static ground under
 * the mine and acts as a world trigger for nearby tank bodies. Messages drive it in order:
 * InitMineMessage sets id, owner and position; AddToBattleMessage sizes the sphere and drops it
 * onto the ground; InstallMineMessage records the team and registers the trigger. While
 * registered, checkTrigger tracks which eligible bodies overlap the sphere and sends each a full
 * state correction on first contact. An explode or deactivate message unregisters the trigger,
 * runs the removal callback and sends RemoveFromBattleMessage to the entity.
 */
package alternativa.tanks.models.battle.battlefield.mine.component

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.colliders.BoxSphereCollider
import alternativa.physics.collision.primitives.CollisionSphere
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.objects.queries.GetTankState
import alternativa.tanks.battle.objects.queries.GetTeam
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.triggers.Trigger
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.battle.battlefield.mine.MineState
import alternativa.tanks.models.battle.battlefield.mine.message.DeactivateMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.ExplodeMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.InitMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.InstallMineMessage
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class MineBattleComponent : EntityComponent(), Trigger {

    /**
     * Holds the same Vector3 instance as the InitMineMessage, so setPosition changes that instance
     * in place rather than replacing it.
     */
    lateinit var position: Vector3

    val groundNormal = Vector3()

    lateinit var mineTeam: BattleTeam

    var id: Long = 0

    var ownerId: Long = 0

    private lateinit var stateComponent: MineStateComponent

    /**
     * Stored by init but only applied to the sphere in addToBattle; until then the sphere keeps
     * radius 1.
     */
    private var proximityRadius = 0f
    /**
     * Set while at least one checked body is in contact; contact itself is tracked per body.
     */
    private var inContact: Boolean = false

    /**
     * Bodies currently overlapping the sphere; the result of add makes onTouchMine fire once per
     * entry, not on every check.
     */
    private val bodiesInContact = HashSet<Body>()

    private val getTankState = GetTankState()

    // Collision group and mask bits of the proximity sphere
    private val collisionPrimitive: CollisionSphere = CollisionSphere(1f).apply {
        collisionGroup = 8
        collisionMask = 1
    }

    private val collider = BoxSphereCollider()

    /**
     * Both callbacks are lateinit, so init must run before any explode or deactivate message
     * arrives.
     */
    private lateinit var callbackRemoveMine: (Long, Long) -> Unit
    private lateinit var callbackApplyHit: (Long, Vector3, Vector3) -> Unit

    fun init(proximityRadius: Float,
             callbackRemoveMine: (Long, Long) -> Unit,
             callbackApplyHit: (Long, Vector3, Vector3) -> Unit) {
        this.proximityRadius = proximityRadius
        this.callbackRemoveMine = callbackRemoveMine
        this.callbackApplyHit = callbackApplyHit
    }

    override fun initComponent() {
        // MineStateComponent must already be on the entity; its state is checked in canExplode.
        stateComponent = entity.getComponent(MineStateComponent::class)

        entity.on(InitMineMessage::class, 0, false, this::initMine)
        entity.on(AddToBattleMessage::class, 0, false, this::addToBattle)
        entity.on(InstallMineMessage::class, 0, false, this::installMine)
        entity.on(ExplodeMineMessage::class, 0, false, this::explodeMine)
        entity.on(DeactivateMineMessage::class, 0, false, this::deactivateMine)
    }

    private fun initMine(m: InitMineMessage) {
        id = m.mineId
        ownerId = m.userId
        position = m.position
    }

    private fun addToBattle(m: AddToBattleMessage) {
        val hit = RayHit()
        // Casts straight down against static geometry with filter 16 and a ray length of 10e9. On
        // a miss the radius and position are left unset, so the sphere stays at radius 1.
        if (world.collisionDetector.raycastStatic(position, Vector3.DOWN, 10e9f, 16, hit)) {
            setProximityRadius(proximityRadius)
            setPosition(hit.position, hit.normal)
        }
    }

    private fun setProximityRadius(value: Float) {
        collisionPrimitive.r = value
        // The bounding box is rebuilt because the collision tests rely on it and a new radius
        // changes it.
        collisionPrimitive.calculateAABB()
    }

    private fun setPosition(position: Vector3, normal: Vector3) {
        this.position.init(position)
        groundNormal.init(normal)

        collisionPrimitive.transform.setPosition(position)
        collisionPrimitive.calculateAABB()
    }

    private fun installMine(m: InstallMineMessage) {
        mineTeam = m.mineTeam

        addToGame()
    }

    private fun addToGame() {
        world.addTrigger(this)
    }

    private fun explodeMine(m: ExplodeMineMessage) {
        // A dummy explosion skips the hit but still removes the mine.
        if (!m.dummy) {
            callbackApplyHit(m.targetId, position, groundNormal)
        }
        removeMine()
    }

    private fun deactivateMine(m: DeactivateMineMessage) {
        removeMine()
    }

    /**
     * Order: stop triggering, report id and owner through the callback, then send
     * RemoveFromBattleMessage, on which MineCacheComponent returns the entity to its cache.
     */
    private fun removeMine() {
        world.removeTrigger(this)
        callbackRemoveMine(id, ownerId)
        entity.send(RemoveFromBattleMessage)
    }

    override fun checkTrigger(body: Body) {
        // Casts the body's data to BattleEntity and throws if it is anything else. Trace: a tank
        // enters, gets added and is corrected; while it stays, add returns false; when it leaves
        // it is removed, and entering again triggers it again. Bodies that fail canExplode are not
        // removed from the set.
        val target = body.data as BattleEntity
        if (canExplode(target)) {
            if (collidesWith(body)) {
                if (bodiesInContact.add(body)) {
                    inContact = true
                    onTouchMine(body)
                }
            } else {
                bodiesInContact.remove(body)
                inContact = bodiesInContact.isNotEmpty()
            }
        }
    }

    private fun onTouchMine(body: Body) {
        val target = body.data as BattleEntity
        target.send(FullStateCorrectionMessage)
    }

    private fun canExplode(target: BattleEntity): Boolean {
        val playerId = with(BattleUtils) { target.getPlayerId() }
        val team = send(GetTeam, target).team
        val state = send(getTankState, target).state
        // All four must hold: the mine is ACTIVE, the target is not the owner, the target is not a
        // teammate and the target tank is ACTIVE.
        return stateComponent.state == MineState.ACTIVE &&
                ownerId != playerId &&
                !isSameTeam(team) &&
                state == ClientTankState.ACTIVE
    }

    private fun isSameTeam(teamType: BattleTeam): Boolean {
        // A team of NONE never counts as the same team, so without teams any non-owner tank
        // qualifies.
        return mineTeam == teamType && teamType != BattleTeam.NONE
    }

    private fun collidesWith(body: Body): Boolean {
        // One overlapping shape is enough to count as contact.
        for (shape in body.collisionShapes) {
            if (world.collisionDetector.haveCollision(shape, collisionPrimitive)) {
                return true
            }
        }
        return false
    }
}
