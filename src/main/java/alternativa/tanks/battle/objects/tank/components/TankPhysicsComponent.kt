/*
 * Keeps a tank's rigid body in the physics scene and turns entity messages and queries into reads
 * and writes of that body's state. init builds the body and its collision shapes, and it must run
 * before any handler touches the lateinit body; startComponent registers the component with the
 * world as a physics controller and interpolator, and destroyComponent unregisters it. Spawn and
 * transform messages overwrite the body state and save it, and state messages switch collision
 * masks and groups. On each step runBeforePhysicsUpdate clears the contact flags that onCollision
 * then sets. interpolatePhysicsState repairs non-finite values and blends prevState and state into
 * the interpolated pose that queries read.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.AlternativaLogger
import alternativa.math.Matrix4
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.BodyState
import alternativa.physics.PhysicsUtils
import alternativa.physics.collision.CollisionListener
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.physics.modifiers.TankPhysicsModifier
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.PhysicsInterpolator
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.queries.GetInterpolatedPosition
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.queries.InterpolatedPhysicsTransformQuery
import alternativa.tanks.battle.objects.queries.PhysicsStateQuery
import alternativa.tanks.battle.objects.queries.PhysicsTransformQuery
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.HullParams
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.messages.SetCollisionGroupMessage
import alternativa.tanks.battle.objects.tank.messages.SetPhysicsTransformMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.battle.objects.tank.tankskin.TankDescriptor
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.TankMovedMessage

class TankPhysicsComponent : EntityComponent(), PhysicsController, PhysicsInterpolator, CollisionListener {

    /**
     * Turned on by addToBattle and off by removeFromBattle, together with adding or removing the
     * body from the scene.
     */
    override var isPhysicsInterpolatorEnabled: Boolean = false

    lateinit var body: Body
    /**
     * Length of the body half-size vector, i.e. the radius of a sphere around the box; half-size
     * (3, 1, 4) gives sqrt(26), about 5.1.
     */
    var boundSphereRadius: Float = 0.toFloat()
    /**
     * Incremented on every interpolatePhysicsState call, including the one made by onSpawn.
     */
    var interpolationCounter: Int = 0
        private set
    /**
     * Keeps the invalid-state error to one log entry per component, while correction still runs
     * every time.
     */
    private var invalidStateLogSent: Boolean = false
    var tankCollisionBox: CollisionBox = CollisionBox.NULL
    /**
     * Reused for every transform; its tank and command fields are nulled right after sending.
     */
    private val tankMovedMessage = TankMovedMessage()

    /**
     * Set by onCollision during a step and cleared in runBeforePhysicsUpdate, after its value is
     * copied into wasInContactWithStatic.
     */
    var isInContactWithStatic: Boolean = false
    var wasInContactWithStatic: Boolean = false
    var collidesWithOtherTanks: Boolean = false

    private val setTankCollisionGroupMessage = SetCollisionGroupMessage(0)
    val interpolatedPosition = Vector3()
    val interpolatedOrientation = Quaternion()
    val interpolatedMatrix = Matrix4()
    /**
     * Distinct movable bodies touched during the current step; onCollision skips duplicates and
     * runBeforePhysicsUpdate empties the list.
     */
    val collidingTanksBodies: MutableList<Body> = mutableListOf()

    fun init(hullParams: HullParams, tankDescriptor: TankDescriptor) {
        // The full AABB size sizes the body, while the half-size below drives inertia and the
        // bounding radius.
        var tmpVector = tankDescriptor.aabb.size
        body = Body(hullParams.mass, tmpVector, TankPhysicsModifier())
        body.physicsModifier.maxSpeedXY = 1000f
        // Links the body back to the owning entity.
        body.data = entity
        body.collisionListener = this

        tmpVector = tankDescriptor.bodyHalfSize()
        PhysicsUtils.setBoxInvInertia(hullParams.mass, tmpVector, body.invInertia)
        boundSphereRadius = tmpVector.length()

        // The tank box is added after the static shapes, and it is the only shape whose mask and
        // trigger flag the state methods change.
        tankCollisionBox = tankDescriptor.createTankCollisionBox()
        val staticCollisionShapes = tankDescriptor.createStaticCollisionShapes()
        for (staticCollisionShape in staticCollisionShapes) {
            body.addCollisionShape(staticCollisionShape)
        }

        body.addCollisionShape(tankCollisionBox)
    }

    fun addCollisionMask(mask: Int) {
        // OR sets the given bits and keeps the rest, so adding bits that are already set changes
        // nothing.
        tankCollisionBox.collisionMask = tankCollisionBox.collisionMask or mask
    }

    fun removeCollisionMask(mask: Int) {
        // AND with the inverted mask clears only the given bits; mask 11 with 10 removed leaves 1.
        tankCollisionBox.collisionMask = tankCollisionBox.collisionMask and mask.inv()
    }

    override fun initComponent() {
        entity.on(SpawnMessage::class, 0, false, ::onSpawn)
        entity.on(AddToBattleMessage::class, 0, false, ::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false, ::removeFromBattle)
        entity.on(ClientTankStateMessage::class, 0, false, ::onClientTankState)
        entity.on(SetPhysicsTransformMessage::class, 0, false, ::setPhysicsTransform)

        entity.on(GetPosition::class, 0, false, first@ {
            // Copies into the query's vector, so the caller gets a snapshot, not the live body
            // position.
            it.position.init(body.state.position)
        })

        entity.on(GetInterpolatedPosition::class, 0, false, first@ {
            it.position.init(interpolatedPosition)
        })

        entity.on(PhysicsStateQuery::class, 0, false, ::fillPhysicsState)

        entity.on(PhysicsTransformQuery::class, 0, false, first@ {
            it.matrix.init(body.baseMatrix, body.state.position)
        })

        entity.on(InterpolatedPhysicsTransformQuery::class, 0, false, first@ {
            it.matrix.init(interpolatedMatrix)
        })
    }

    override fun startComponent() {
        // Every tank starts fully interactable, whatever state messages arrive later.
        setFullyInteractableState()

        world.addPhysicsController(this, 0)
        world.addPhysicsInterpolator(this)
    }

    override fun destroyComponent() {
        world.removePhysicsController(this)
        world.removePhysicsInterpolator(this)
    }


    /**
     * Places the tank at rest at the spawn point and saves and derives body data, so the next
     * blend starts from the new pose.
     */
    private fun onSpawn(m: SpawnMessage) {
        val state = body.state
        state.position.init(m.position)
        state.orientation.fromEulerAngles(m.orientation)
        state.velocity.init()
        state.angularVelocity.init()
        body.clearAccumulators()
        body.saveState()
        body.calcDerivedData()
        // Updates the interpolated pose at once; with coefficient 0 it is taken from prevState.
        interpolatePhysicsState(0f)
    }

    private fun setPhysicsTransform(e: SetPhysicsTransformMessage) {
        // The move notice goes to the base game mode before the body changes, so prevPosition
        // still holds the old position.
        val tankMoved = tankMovedMessage
        tankMoved.tank = entity
        tankMoved.prevPosition.init(body.state.position)
        tankMoved.command = e.state
        getBaseGameMode(world).entity.send(tankMoved)
        tankMoved.tank = null
        tankMoved.command = null

        // Unlike onSpawn, this keeps the sent velocities and does not refresh the interpolated
        // pose until the next interpolation.
        val state = e.state
        body.state.position.init(state.position)
        body.state.orientation.fromEulerAngles(state.orientation)
        body.state.velocity.init(state.linearVelocity)
        body.state.angularVelocity.init(state.angularVelocity)
        body.clearAccumulators()
        body.saveState()
        body.calcDerivedData()
    }

    private fun addToBattle(m: AddToBattleMessage) {
        isPhysicsInterpolatorEnabled = true
        world.scene.addBody(body)
        // A full state correction is requested right after the body enters the scene.
        entity.send(FullStateCorrectionMessage)
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        isPhysicsInterpolatorEnabled = false
        world.scene.removeBody(body)
    }

    private fun onClientTankState(e: ClientTankStateMessage) {
        val clientTankState = e.state
        // Any other state leaves masks, trigger flag and group unchanged.
        when (clientTankState) {
            ClientTankState.SEMI_ACTIVE -> setSemiActiveState()
            ClientTankState.ACTIVE, ClientTankState.DEAD -> setFullyInteractableState()
            ClientTankState.DEAD_PHANTOM -> setDeadPhantomState()
            else -> {
            }
        }
    }

    private fun setFullyInteractableState() {
        tankCollisionBox.discardTriggerCollision = false
        // Sets bits 1, 2 and 8 and stops discarding trigger collisions, with group 2.
        addCollisionMask(11) // 1 | 2 | 8
        entity.send(setTankCollisionGroupMessage(2))
    }

    private fun setSemiActiveState() {
        tankCollisionBox.discardTriggerCollision = true
        // Clears bits 2 and 8 and keeps bit 1, so a mask of 11 becomes 1; trigger collisions are
        // discarded and the group becomes 4.
        removeCollisionMask(10) // 2 | 8
        addCollisionMask(1)
        entity.send(setTankCollisionGroupMessage(4))
    }

    private fun setDeadPhantomState() {
        // Clears all three bits but leaves the trigger flag as the previous state set it.
        removeCollisionMask(11) // 1 | 2 | 8
        entity.send(setTankCollisionGroupMessage(4))
    }

    private fun fillPhysicsState(q: PhysicsStateQuery) {
        val state = body.state
        q.position.init(state.position)
        // Orientation is converted to Euler angles, the same form SpawnMessage and
        // SetPhysicsTransformMessage supply.
        state.orientation.getEulerAngles(q.rotation)
        q.velocity.init(state.velocity)
        q.angularVelocity.init(state.angularVelocity)
        // Hands out the live body state object itself, unlike the copied vectors above.
        q.state = state
        q.boundSphereRadius = boundSphereRadius
    }

    override fun runBeforePhysicsUpdate(dt: Float) {
        // Shifts the last step's static contact into wasInContactWithStatic and clears the flags
        // before this step's collisions set them again.
        wasInContactWithStatic = isInContactWithStatic
        isInContactWithStatic = false
        collidesWithOtherTanks = false
        collidingTanksBodies.clear()
    }

    // PhysicsInterpolator

    override fun interpolatePhysicsState(interpolationCoeff: Float) {
        // Non-finite values are repaired before blending, so the interpolated pose never takes NaN
        // or infinity from the body.
        if (!isValidPhysicsState()) {
            logInvalidPhysicsState()
            correctPhysicsState()
        }

        interpolationCounter++
        val body = body
        val prevState = body.prevState
        val state = body.state
        // Interpolate my position and orientation
        interpolatedPosition.interpolate(prevState.position, state.position, interpolationCoeff)
        interpolatedOrientation.slerp(prevState.orientation, state.orientation, interpolationCoeff)
        interpolatedMatrix.init(interpolatedOrientation, interpolatedPosition)
    }

    private fun isValidPhysicsState(): Boolean {
        val state = body.state
        val prevState = body.prevState
        return state.isValid() && prevState.isValid()
    }

    /**
     * Logs invalid current or previous physics state of this tank.
     * Corrects current and previous physics states after the invocation.

     * @see isValidPhysicsState
     */
    private fun logInvalidPhysicsState() {
        if (invalidStateLogSent) {
            return
        }
        invalidStateLogSent = true
        val invalidState: BodyState
        val invalidStateKindStr: String

        val state = body.state
        val prevState = body.prevState

        // When both states are invalid, only the current one is reported.
        if (!state.isValid()) {
            invalidState = state
            invalidStateKindStr = "current"
        } else {
            invalidState = prevState
            invalidStateKindStr = "previous"
        }

        AlternativaLogger.error(this, RuntimeException("Invalid $invalidStateKindStr physics state: ${invalidBodyStateToString(invalidState)}"))
    }

    private fun invalidBodyStateToString(invalidBodyState: BodyState): String {
        // Clones keep the zeroing below from altering the body's real state.
        val position = invalidBodyState.position.clone()
        val velocity = invalidBodyState.velocity.clone()
        val angularVelocity = invalidBodyState.angularVelocity.clone()
        val rotation = invalidBodyState.orientation.clone()
        // Finite components are zeroed so the log shows only the broken ones; (5, NaN, 2) is
        // logged as (0, NaN, 0).
        zeroFiniteComponents(position)
        zeroFiniteComponents(velocity)
        zeroFiniteComponents(angularVelocity)
        zeroFiniteComponents(rotation)
        return "position: " + position + ", velocity: " + velocity + ", angularVelocity: " + angularVelocity + ", rotation: " + rotation
    }

    private fun zeroFiniteComponents(v: Vector3) {
        if (!(v.x.isInfinite() || v.x.isNaN())) {
            v.x = 0f
        }
        if (!(v.y.isInfinite() || v.y.isNaN())) {
            v.y = 0f
        }
        if (!(v.z.isInfinite() || v.z.isNaN())) {
            v.z = 0f
        }
    }

    private fun zeroFiniteComponents(q: Quaternion) {
        if (!(q.w.isInfinite() || q.w.isNaN())) {
            q.w = 0f
        }
        if (!(q.x.isInfinite() || q.x.isNaN())) {
            q.x = 0f
        }
        if (!(q.y.isInfinite() || q.y.isNaN())) {
            q.y = 0f
        }
        if (!(q.z.isInfinite() || q.z.isNaN())) {
            q.z = 0f
        }
    }

    /**
     * Corrects invalid physics state to stop damaging the physics scene.
     */
    private fun correctPhysicsState() {
        // Each state is checked on its own, so a valid state is never touched.
        if (!body.state.isValid()) {
            correctPhysicsState(body.state)
        }
        if (!body.prevState.isValid()) {
            correctPhysicsState(body.prevState)
        }
    }

    private fun correctPhysicsState(state: BodyState) {
        // Only non-finite fields are reset with init(), the same call onSpawn uses to zero
        // velocities; finite fields keep their values.
        if (!state.position.isFinite()) {
            state.position.init()
        }
        if (!state.velocity.isFinite()) {
            state.velocity.init()
        }
        if (!state.angularVelocity.isFinite()) {
            state.angularVelocity.init()
        }
        if (!state.orientation.isFinite()) {
            state.orientation.init()
        }
    }

    override fun onCollision(shape1: CollisionShape, shape2: CollisionShape) {
        // Any movable body counts as another tank here; only immovable ones mark static contact.
        if (shape2.body.movable) {
            collidesWithOtherTanks = true

            if (!collidingTanksBodies.contains(shape2.body)) {
                collidingTanksBodies.add(shape2.body)
            }
        } else {
            isInContactWithStatic = true
        }
    }

    /**
     * One instance is shared by all tanks, and each getInterpolatedBodyState call overwrites it,
     * so a result stays valid only until the next call.
     */
    companion object {
        @JvmField
        val interpolatedBodyState = BodyState()
    }

    fun getInterpolatedBodyState() : BodyState {
        // Velocities come from the current state, while position and orientation are replaced by
        // the interpolated ones.
        interpolatedBodyState.copy(body.state)
        interpolatedBodyState.position.init(interpolatedPosition)
        interpolatedBodyState.orientation.init(interpolatedOrientation)
        return interpolatedBodyState
    }

}
