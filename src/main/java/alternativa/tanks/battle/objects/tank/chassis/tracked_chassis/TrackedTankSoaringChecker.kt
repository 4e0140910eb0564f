/*
 * Decides after each physics step whether a tracked tank is airborne and feeds that flag into the
 * next step. It probes static geometry with a copy of the tank's collision box that reaches
 * further down. Once the entity joins the battle, the post-physics pass compares the most
 * upward-facing contact normal with the slope limit. The pre-physics pass then makes the body
 * slippery while airborne without track contacts.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.ShapeContact
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.objects.tank.TankConst
import alternativa.tanks.battle.objects.tank.chassis.message.InitTankInParkourMode
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

class TrackedTankSoaringChecker : EntityComponent(), PhysicsController, PostPhysicsController {

    val body: Body
        get() = tankPhysicsComponent.body
    /**
     * Value of soaring before the latest post-physics pass, kept so the two edge properties below
     * can compare it with the current value.
     */
    private var wasSoaring: Boolean = false
    var soaring: Boolean = false

    private set
    private var staticIsNear: Boolean = false

    private lateinit var collisionBox: CollisionBox

    private var parkour: Boolean = false
    private val contacts = arrayListOf<ShapeContact>()

    private lateinit var tankPhysicsComponent: TankPhysicsComponent

    private lateinit var trackedChassis: TrackedChassis

    /**
     * True only between the post-physics pass in which the tank lost ground and the next pass;
     * isJumpEnd mirrors this for landing.
     */
    val isJumpBegin: Boolean
        get() = soaring && !wasSoaring

    val isJumpEnd: Boolean
        get() = wasSoaring && !soaring

    val isElasticStaticCollisionWhenSoaring: Boolean
        get() = soaring && staticIsNear


    override fun initComponent() {
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        trackedChassis = entity.getComponent(TrackedChassis::class)
        collisionBox = createCollisionBox(tankPhysicsComponent)

        entity.on(AddToBattleMessage::class, 0, false, this::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false, this::removeFromBattle)
        // Nothing here resets parkour, so once this message arrives runAfterPhysicsUpdate returns
        // at once and every flag keeps its last value.
        entity.on(InitTankInParkourMode::class, 0, false) { parkour = true }
    }

    override fun destroyComponent() {
        world.removePhysicsController(this)
        world.removePostPhysicsController(this)
    }

    private fun createCollisionBox(tankPhysicsComponent: TankPhysicsComponent): CollisionBox {
        // Half height grows by 12.5 and updateCollisionBox moves the center down by the same
        // amount. The top face stays with the tank while the bottom reaches 25 units lower.
        val halfSize: Vector3 = tankPhysicsComponent.tankCollisionBox.halfSize.clone().apply {
            z += HALF_GROUND_CLEARANCE
        }
        return CollisionBox(halfSize).apply {
            collisionGroup = 16
            collisionMask = 31
        }
    }

    private fun addToBattle(m: AddToBattleMessage) {
        world.addPhysicsController(this, 1)
        world.addPostPhysicsController(this, -2)
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removePhysicsController(this)
        world.removePostPhysicsController(this)
    }

    override fun runBeforePhysicsUpdate(dt: Float) {
        // Reads soaring from the previous post-physics pass.
        body.slipperyMode = soaring && !trackedChassis.hasTracksContacts
    }

    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        if (parkour) return
        wasSoaring = soaring
        updateCollisionBox()
        val collisionDetector = world.collisionDetector
        collisionDetector.getStaticContacts(collisionBox, contacts)
        var maxSlopeAngleCos = 0f
        contacts.forEach {
            // The normal's direction depends on which shape comes first in the contact. Projecting
            // onto up or down makes the value measure how far the surface faces upward either way.
            val normalProjection = if (it.shape1 == collisionBox) {
                it.normal.x * Vector3.Z_AXIS.x + it.normal.y * Vector3.Z_AXIS.y + it.normal.z * Vector3.Z_AXIS.z
            } else {
                it.normal.x * Vector3.DOWN.x + it.normal.y * Vector3.DOWN.y + it.normal.z * Vector3.DOWN.z
            }
            maxSlopeAngleCos = Math.max(maxSlopeAngleCos, normalProjection)
            it.dispose()
        }
        // With no contacts, maxSlopeAngleCos stays 0 and this is false.
        staticIsNear = contacts.size > 0
        // Each contact was disposed above and the list is cleared, so the reused list starts empty
        // on the next step.
        contacts.clear()
        soaring = maxSlopeAngleCos < TankConst.MAX_SLOPE_ANGLE_COS
    }

    private fun updateCollisionBox() {
        val transform = collisionBox.transform
        transform.init(tankPhysicsComponent.tankCollisionBox.transform)
        // Shifts the translation column by 12.5 times the third column, the box's local z axis.
        transform.m03 -= HALF_GROUND_CLEARANCE * transform.m02
        transform.m13 -= HALF_GROUND_CLEARANCE * transform.m12
        transform.m23 -= HALF_GROUND_CLEARANCE * transform.m22
        collisionBox.calculateAABB()
    }

    companion object {

        const val HALF_GROUND_CLEARANCE = 12.5f
    }
}
