package alternativa.physics

import alternativa.math.AABB
import alternativa.math.Matrix3
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.math.init
import alternativa.physics.collision.CollisionListener
import alternativa.physics.collision.CollisionShape
import alternativa.physics.modifiers.PhysicsModifier

/**
 * Rigid body holding state, force and torque accumulators, and derived world-space data.
 * baseMatrix and invInertiaWorld are valid only after calcDerivedData.
 */
class Body(var mass: Float, size: Vector3, val physicsModifier: PhysicsModifier) {
    var canFreeze: Boolean = false

    /** Body position, orientation, linear and angular velocities.  */
    val state: BodyState

    /** Listener notified about collisions of this body.  */
    var collisionListener: CollisionListener? = null

    /** Custom user data.  */
    var data: Any? = null

    /** The amount of time when body is immovable.  */
    var freezeCounter: Int = 0

    /** Flag shows can the body move.  */
    var frozen: Boolean = false
    var id: Int = 0
    var scene: PhysicsScene? = null
    var slipperyMode: Boolean = false

    /** Moving ability.  */
    var movable: Boolean = true

    // Full body size
    private val sizeValue: Vector3

    /** Axis aligned bounding box in world space.  */
    var aabb: AABB = AABB()

    /** Linear acceleration.  */
    var acceleration: Vector3 = Vector3()

    /** Angular acceleration.  */
    var angularAcceleration: Vector3 = Vector3()

    /** Body state at previous moment of time.  */
    var prevState: BodyState = BodyState()

    /** Inverse mass.  */
    var invMass: Float

    /** Inverse body inertia tensor in local space.  */
    val invInertia: Matrix3 = Matrix3()

    /** Inverse body inertia tensor in world space.  */
    val invInertiaWorld: Matrix3 = Matrix3()

    /** Base matrix for world space calculations.  */
    val baseMatrix: Matrix3

    @JvmField
    var maxZSpeedDelta: Float = 600f

    @JvmField
    var minZAcceleration: Float = -1100f

    val collisionShapes: ArrayList<CollisionShape> = ArrayList<CollisionShape>() // Body shapes.

    // Result force
    @JvmField
    val forceAccum: Vector3 = Vector3()

    // Result moment
    @JvmField
    val torqueAccum: Vector3 = Vector3()

    // Pseudo-linear velocity
    val pseudoVelocity: Vector3 = Vector3()

    // Pseudo-angular velocity
    val pseudoAngularVelocity: Vector3 = Vector3()

    init {
        this.sizeValue = size
        // Computed once here; assigning mass later leaves invMass unchanged. A mass of 0 gives an
        // infinite float.
        invMass = 1 / mass
        invInertia.m00 = 12 * invMass / (size.y * size.y + size.z * size.z)
        invInertia.m11 = 12 * invMass / (size.z * size.z + size.x * size.x)
        invInertia.m22 = 12 * invMass / (size.x * size.x + size.y * size.y)
        baseMatrix = Matrix3()
        state = BodyState()
    }

    val size: Vector3 get() {
        return sizeValue.clone()
    }

    /**
     * Adds collision shape.
     * @param shape
     */
    fun addCollisionShape(shape: CollisionShape) {
        collisionShapes.add(shape)
        // Sets a back reference; removeCollisionShape does not clear it.
        shape.body = this
    }

    /**
     * Removes collision shape.
     * @param shape
     */
    fun removeCollisionShape(shape: CollisionShape) {
        collisionShapes.remove(shape)
    }

    /**
     * Shape transforms and aabb are not updated here; they follow only on the next
     * calcDerivedData.
     */
    fun setPosition(pos: Vector3) {
        state.position.init(pos)
    }

    fun setPosition(x: Float, y: Float, z: Float) {
        state.position.init(x, y, z)
    }

    fun setVelocity(vel: Vector3) {
        state.velocity.init(vel)
    }

    fun setVelocity(x: Float, y: Float, z: Float) {
        state.velocity.init(x, y, z)
    }

    /**
     * Sets the angular velocity, not the orientation; use setOrientation to turn the body.
     */
    fun setRotation(rot: Vector3) {
        state.angularVelocity.init(rot)
    }

    fun setRotation(x: Float, y: Float, z: Float) {
        state.angularVelocity.init(x, y, z)
    }

    fun setOrientation(q: Quaternion) {
        state.orientation.init(q)
    }

    /**
     * Applies linear and rotational impulse for the direction, defined in world space.
     * @param r point where the impulse is applied in local space
     * @param dir direction of application, defined in world space
     * @param magnitude value of impulse in kilograms multiplied by meters per second
     */
    fun applyWorldImpulseAtLocalPoint(r: Vector3, dir: Vector3, magnitude: Float) {
        // Velocity change is dir * magnitude / mass. For example, mass 2, magnitude 4 and dir (0,
        // 0, 1) add 2 to velocity.z.
        val linearMagnitude = invMass * magnitude
        state.velocity.x += dir.x * linearMagnitude
        state.velocity.y += dir.y * linearMagnitude
        state.velocity.z += dir.z * linearMagnitude

        // Angular impulse: (r x dir) * magnitude
        val tx = (r.y * dir.z - r.z * dir.y) * magnitude
        val ty = (r.z * dir.x - r.x * dir.z) * magnitude
        val tz = (r.x * dir.y - r.y * dir.x) * magnitude

        state.angularVelocity.x += invInertiaWorld.m00 * tx + invInertiaWorld.m01 * ty + invInertiaWorld.m02 * tz
        state.angularVelocity.y += invInertiaWorld.m10 * tx + invInertiaWorld.m11 * ty + invInertiaWorld.m12 * tz
        state.angularVelocity.z += invInertiaWorld.m20 * tx + invInertiaWorld.m21 * ty + invInertiaWorld.m22 * tz
    }

    /**
     * Writes only to pseudoVelocity and pseudoAngularVelocity, never to state velocities. The
     * resulting displacement therefore moves the body without leaving it any momentum.
     */
    fun applyWorldPseudoImpulseAtLocalPoint(r: Vector3, dir: Vector3, magnitude: Float) {
        val linearMagnitude = invMass * magnitude
        pseudoVelocity.x += dir.x * linearMagnitude
        pseudoVelocity.y += dir.y * linearMagnitude
        pseudoVelocity.z += dir.z * linearMagnitude

        // Angular impulse: (r x dir) * magnitude
        val tx = (r.y * dir.z - r.z * dir.y) * magnitude
        val ty = (r.z * dir.x - r.x * dir.z) * magnitude
        val tz = (r.x * dir.y - r.y * dir.x) * magnitude

        pseudoAngularVelocity.x += invInertiaWorld.m00 * tx + invInertiaWorld.m01 * ty + invInertiaWorld.m02 * tz
        pseudoAngularVelocity.y += invInertiaWorld.m10 * tx + invInertiaWorld.m11 * ty + invInertiaWorld.m12 * tz
        pseudoAngularVelocity.z += invInertiaWorld.m20 * tx + invInertiaWorld.m21 * ty + invInertiaWorld.m22 * tz
    }

    /**
     * Apply only linear impulse.
     * @param dir Direction of application
     * @param magnitude Value of impulse in kilograms multiplied by meters per second
     */
    fun applyImpulse(dir: Vector3, magnitude: Float) {
        val linearMagnitude: Float = magnitude * invMass

        state.velocity.x += dir.x * linearMagnitude
        state.velocity.y += dir.y * linearMagnitude
        state.velocity.z += dir.z * linearMagnitude
    }

    /**
     * Adds force to this body to apply center of mass.
     */
    fun addForce(f: Vector3) {
        forceAccum.add(f)
    }

    /**
     * Adds force to this body to apply it center of mass.
     * @param f force to adding
     * @param scale scale of force
     */
    fun addForce(f: Vector3, scale: Float) {
        forceAccum.x += f.x * scale
        forceAccum.y += f.y * scale
        forceAccum.z += f.z * scale
    }

    /**
     * Adds force to this body to apply it center of mass.
     * @param fx x component of force
     * @param fy y component of force
     * @param fz z component of force
     */
    fun addForce(fx: Float, fy: Float, fz: Float) {
        forceAccum.x += fx
        forceAccum.y += fy
        forceAccum.z += fz
    }

    /**
     * Adds force defined in world space apply in world point.
     * @param px point x coordinate
     * @param py point y coordinate
     * @param pz point z coordinate
     * @param fx force x component of force
     * @param fy force y component
     * @param fz force z component
     */
    fun addWorldForce(px: Float, py: Float, pz: Float, fx: Float, fy: Float, fz: Float) {
        forceAccum.x += fx
        forceAccum.y += fy
        forceAccum.z += fz

        // The lever arm is measured from state.position, which therefore serves as the center of
        // mass.
        val dx: Float = px - state.position.x
        val dy: Float = py - state.position.y
        val dz: Float = pz - state.position.z

        // Add moment
        torqueAccum.x += dy * fz - dz * fy
        torqueAccum.y += dz * fx - dx * fz
        torqueAccum.z += dx * fy - dy * fx
    }

    /**
     * Adds force defined in world space apply in world point.
     * @param pos point to apply the force
     * @param force the force in world space
     */
    fun addWorldForce(pos: Vector3, force: Vector3) {
        forceAccum.add(force)
        _r.x = pos.x - state.position.x
        _r.y = pos.y - state.position.y
        _r.z = pos.z - state.position.z
        // _r and _f live in the companion and are shared by every Body, so these force methods
        // assume single-threaded use.
        torqueAccum.add(_r.cross(force))
    }

    /**
     * Adds scaled force defined in world space apply in world point.
     * @param worldPoint pos point to apply the force
     * @param force the force in world space
     * @param scale scale of force
     */
    fun addWorldForce(worldPoint: Vector3, force: Vector3, scale: Float) {
        val fx: Float = force.x * scale
        val fy: Float = force.y * scale
        val fz: Float = force.z * scale
        forceAccum.x += fx
        forceAccum.y += fy
        forceAccum.z += fz

        val px: Float = worldPoint.x - state.position.x
        val py: Float = worldPoint.y - state.position.y
        val pz: Float = worldPoint.z - state.position.z

        // Add moment
        torqueAccum.x += py * fz - pz * fy
        torqueAccum.y += pz * fx - px * fz
        torqueAccum.z += px * fy - py * fx
    }

    /**
     * Applies force defined in body local space at a point in body local space.
     * @param pos point to apply the force in body coordinates
     * @param force the force in body coordinates
     */
    fun addLocalForce(pos: Vector3, force: Vector3) {
        // Converts the local point into a world-space offset with baseMatrix, which reflects
        // orientation only as of the last calcDerivedData.
        _r.x =
            baseMatrix.m00 * pos.x + baseMatrix.m01 * pos.y + baseMatrix.m02 * pos.z
        _r.y =
            baseMatrix.m10 * pos.x + baseMatrix.m11 * pos.y + baseMatrix.m12 * pos.z
        _r.z =
            baseMatrix.m20 * pos.x + baseMatrix.m21 * pos.y + baseMatrix.m22 * pos.z

        _f.x =
            baseMatrix.m00 * force.x + baseMatrix.m01 * force.y + baseMatrix.m02 * force.z
        _f.y =
            baseMatrix.m10 * force.x + baseMatrix.m11 * force.y + baseMatrix.m12 * force.z
        _f.z =
            baseMatrix.m20 * force.x + baseMatrix.m21 * force.y + baseMatrix.m22 * force.z

        forceAccum.add(_f)
        torqueAccum.add(_r.cross(_f))
    }

    /**
     * Applies force defined in world space at a point in body local space.
     * @param localPos point to apply the force in body coordinates
     * @param worldForce the force in world space
     */
    fun addWorldForceAtLocalPoint(localPos: Vector3, worldForce: Vector3) {
        _r.x =
            baseMatrix.m00 * localPos.x + baseMatrix.m01 * localPos.y + baseMatrix.m02 * localPos.z
        _r.y =
            baseMatrix.m10 * localPos.x + baseMatrix.m11 * localPos.y + baseMatrix.m12 * localPos.z
        _r.z =
            baseMatrix.m20 * localPos.x + baseMatrix.m21 * localPos.y + baseMatrix.m22 * localPos.z

        forceAccum.add(worldForce)
        torqueAccum.add(_r.cross(worldForce))
    }

    /**
     * Applies scaled force defined in world space at a point in body local space.
     * @param localPos point to apply the force in body coordinates
     * @param worldForce the force in world space
     * @param scale scale of force
     */
    fun addWorldForceAtLocalPoint(localPos: Vector3, worldForce: Vector3, scale: Float) {
        _r.x =
            baseMatrix.m00 * localPos.x + baseMatrix.m01 * localPos.y + baseMatrix.m02 * localPos.z
        _r.y =
            baseMatrix.m10 * localPos.x + baseMatrix.m11 * localPos.y + baseMatrix.m12 * localPos.z
        _r.z =
            baseMatrix.m20 * localPos.x + baseMatrix.m21 * localPos.y + baseMatrix.m22 * localPos.z

        forceAccum.x += worldForce.x * scale
        forceAccum.y += worldForce.y * scale
        forceAccum.z += worldForce.z * scale
        // The torque is taken from the unscaled force and then scaled; r x (s * f) equals s * (r x
        // f).
        val torque = _r.cross(worldForce)
        torqueAccum.x += torque.x * scale
        torqueAccum.y += torque.y * scale
        torqueAccum.z += torque.z * scale
    }

    /**
     * Adds torque to apply to this body in world space.
     */
    fun addTorque(t: Vector3) {
        torqueAccum.add(t)
    }

    /**
     * Forces and torques add up until cleared, so skipping this carries them into the next step.
     */
    fun clearAccumulators() {
        forceAccum.x = 0f
        forceAccum.y = 0f
        forceAccum.z = 0f
        torqueAccum.x = 0f
        torqueAccum.y = 0f
        torqueAccum.z = 0f
    }

    /**
     * Reads invInertiaWorld, so call calcDerivedData first after the orientation changes.
     */
    fun calcAccelerations() {
        acceleration.x = forceAccum.x * invMass
        acceleration.y = forceAccum.y * invMass
        acceleration.z = forceAccum.z * invMass

        angularAcceleration.x =
            invInertiaWorld.m00 * torqueAccum.x + invInertiaWorld.m01 * torqueAccum.y + invInertiaWorld.m02 * torqueAccum.z
        angularAcceleration.y =
            invInertiaWorld.m10 * torqueAccum.x + invInertiaWorld.m11 * torqueAccum.y + invInertiaWorld.m12 * torqueAccum.z
        angularAcceleration.z =
            invInertiaWorld.m20 * torqueAccum.x + invInertiaWorld.m21 * torqueAccum.y + invInertiaWorld.m22 * torqueAccum.z
    }

    fun calcDerivedData() {
        // Calc matrices
        baseMatrix.init(state.orientation)

        // Rebuilt from invInertia on every call by combining it with baseMatrix and its transpose.
        // Impulse and acceleration code reads invInertiaWorld, so it lags behind any orientation
        // change until this runs.
        invInertiaWorld.init(invInertia)
        invInertiaWorld.append(baseMatrix)
        invInertiaWorld.prependTransposed(baseMatrix)

        // Calc shapes data and aabb
        aabb.reset()
        var i = 0
        val n = collisionShapes.size
        while (i < n) {
            val shape = collisionShapes[i]
            // Body transform first, then prepend the shape's local transform; swapping the two
            // would place the shape wrongly.
            shape.transform.init(baseMatrix, state.position)
            shape.transform.prepend(shape.localTransform)
            shape.calculateAABB()
            aabb.add(shape.aabb)
            ++i
        }
    }

    fun saveState() {
        // restoreState rolls position, orientation and both velocities back to this copy.
        prevState.copy(state)
    }

    /**
     * Returns state to previous state.
     */
    fun restoreState() {
        state.copy(prevState)
    }

    /**
     * Integrates linear and angular velocities.
     * @param dt delta of time
     */
    fun integrateVelocity(dt: Float) {
        integrateLinearVelocity(dt)
        integrateAngularVelocity(dt)
    }

    private fun integrateLinearVelocity(dt: Float) {
        // The modifier edits acceleration in place, and the edited value stays until
        // calcAccelerations overwrites it.
        physicsModifier.modifyAcceleration(acceleration)

        // Keeps the velocity from before this step so the modifier can compare the old and new
        // values.
        tmpVelocity.init(state.velocity)
        state.velocity.x += acceleration.x * dt
        state.velocity.y += acceleration.y * dt
        state.velocity.z += acceleration.z * dt
        // Damping is applied once per call, not per second, so its strength depends on the step
        // size. At 0.997, 100 steps leave about 0.74 of the velocity.
        state.velocity.x *= linearDamping
        state.velocity.y *= linearDamping
        state.velocity.z *= linearDamping

        physicsModifier.modifyVelocity(tmpVelocity, state.velocity)
    }

    fun integrateAngularVelocity(dt: Float) {
        tmpAngularVelocity.init(state.angularVelocity)
        state.angularVelocity.x += angularAcceleration.x * dt
        state.angularVelocity.y += angularAcceleration.y * dt
        state.angularVelocity.z += angularAcceleration.z * dt
        state.angularVelocity.x *= rotationalDamping
        state.angularVelocity.y *= rotationalDamping
        state.angularVelocity.z *= rotationalDamping

        physicsModifier.modifyAngularVelocity(tmpAngularVelocity, state.angularVelocity)
    }

    fun integratePosition(dt: Float) {
        // Uses whatever state.velocity holds now; if integrateVelocity ran first, this is already
        // the updated velocity.
        integratedPosition.init(state.velocity).scale(dt).add(state.position)
        state.position.init(integratedPosition)

        state.orientation.rotate(state.angularVelocity, dt)
    }

    fun integratePseudoVelocity(dt: Float) {
        state.position.x += pseudoVelocity.x * dt
        state.position.y += pseudoVelocity.y * dt
        state.position.z += pseudoVelocity.z * dt

        state.orientation.rotate(pseudoAngularVelocity, dt)
        // Pseudo velocities are zeroed after use, so each step's correction is applied exactly
        // once.
        pseudoVelocity.init()
        pseudoAngularVelocity.init()
    }

    companion object {
        /**
         * Shared by every body, so a change here affects all of them.
         */
        var linearDamping: Float = 0.997f

        var rotationalDamping: Float = 0.997f
        private val tmpAngularVelocity = Vector3()
        private val tmpVelocity = Vector3()
        private val integratedPosition = Vector3()
        private val _r: Vector3 = Vector3()
        private val _f: Vector3 = Vector3()
    }
}
