/*
 * Advances a set of bodies through simulation steps in a fixed order. Each update adds gravity to
 * free bodies, refreshes derived data and asks the collision detector for body contacts. It then
 * groups the contacts into islands, resolves collisions, integrates velocities, resolves contacts,
 * integrates positions and finally decides which slow bodies freeze. The contact and island lists
 * are reused between steps and emptied at the end of each update. Each body keeps an id equal to
 * its index in the body list, which addBody and removeBody maintain.
 */
package alternativa.physics

import alternativa.math.Vector3
import alternativa.physics.collision.CollisionDetector
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.physics.collision.types.RayHit
import alternativa.physics.contactislands.ContactIsland
import alternativa.physics.contactislands.IslandsGenerator

class PhysicsScene(val collisionDetector: CollisionDetector) : IPhysicsScene {

    /**
     * Step length in seconds, recomputed by update from its millisecond delta.
     */
    var dt: Float = 0f

    var time: Int = 0

    /**
     * Penetration tuning values handed to every shape contact in prepareShapeContacts.
     */
    var penetrationErrorCorrection: Float = 0.7f
    var maxCorrectablePenetration: Float = 10f
    var allowedPenetration: Float = 0.01f
    var collisionIterations: Int = 4
    var contactIterations: Int = 4
    /**
     * A body freezes after this many consecutive steps with linear speed under linSpeedFreezeLimit
     * and angular speed under angSpeedFreezeLimit.
     */
    var freezeSteps: Int = 10
    var linSpeedFreezeLimit: Float = 5f
    var angSpeedFreezeLimit: Float = 0.05f

    @get:JvmName("getGravity_2")
    val gravityVector: Vector3 = Vector3(0f, 0f, -9.8f)

    /**
     * Only the z component is read or written here, so x and y of gravityVector keep whatever they
     * were set to directly, zero by default.
     */
    override var gravity: Float
        get() = gravityVector.z
        set(g) {
            gravityVector.z = g
        }

    private val bodies = ArrayList<Body>()

    private val bodyContacts = ArrayList<BodyContact>()
    private val contactIslands = ArrayList<ContactIsland>()
    private val islandsGenerator = IslandsGenerator()

    override fun addBody(body: Body) {
        body.scene = this
        // The id is the body's index in bodies, so ids stay dense from 0 to size minus 1.
        body.id = bodies.size
        bodies.add(body)
    }

    override fun removeBody(body: Body) {
        // Swap-remove: the last body moves into the freed slot and takes its id, so removing A
        // from A,B,C leaves C,B with C.id 0. Removing the last body just drops it.
        val id = bodies.indexOf(body)
        if (id >= 0) {
            val last = bodies.size - 1
            val lastBody = bodies[last]
            bodies[id] = lastBody
            lastBody.id = id
            bodies.removeAt(last)
            body.scene = null
        }
    }

    override fun raycast(origin: Vector3, direction: Vector3, length: Float, collisionGroup: Int, result: RayHit, filter: IRayCollisionFilter?): Boolean {
        return collisionDetector.raycast(bodies, origin, direction, length, collisionGroup, result, filter)
    }

    fun raycastDynamic(origin: Vector3, direction: Vector3, length: Float, collisionGroup: Int, result: RayHit, filter: IRayCollisionFilter? = null): Boolean {
        return collisionDetector.raycastDynamic(bodies, origin, direction, length, collisionGroup, result, filter)
    }

    fun update(delta: Int) {

        time += delta
        // Delta is in milliseconds: 16 gives dt 0.016.
        dt = delta / 1000f

        applyForces()

        calculateBodiesDerivedData()

        collisionDetector.getBodyContacts(bodies, bodyContacts)

        prepareBodyContacts(bodyContacts, dt)

        // Passing bodies.size matches the dense id range kept by addBody and removeBody.
        islandsGenerator.generate(bodyContacts, bodies.size, contactIslands)

        // Collisions are resolved before velocities are integrated and contacts after it, so each
        // pass sees a different velocity state of the same islands.
        resolveCollisions(contactIslands)

        integrateVelocities(dt)

        resolveContacts(contactIslands)

        clearContactIslands()

        // Both lists are empty after this, so the next update starts from a fresh contact set.
        disposeBodyContacts(bodyContacts)

        integratePositions(dt)

        postPhysics()

    }

    private fun clearContactIslands() {
        for (i in 0 until contactIslands.size) {
            contactIslands[i].dispose()
        }
        contactIslands.clear()
    }

    private fun applyForces() {

        for (i in 0 until bodies.size) {
            bodies[i].calcAccelerations()
        }

        for (i in 0 until bodies.size) {
            val body = bodies[i]

            // Immovable and frozen bodies get no gravity; for the rest it is scaled per body by
            // its physics modifier.
            if (body.movable && !body.frozen) {

                body.acceleration.x += gravityVector.x * body.physicsModifier.gravityScale
                body.acceleration.y += gravityVector.y * body.physicsModifier.gravityScale
                body.acceleration.z += gravityVector.z * body.physicsModifier.gravityScale

            }

        }
    }

    private fun calculateBodiesDerivedData() {
        for (i in 0 until bodies.size) {
            val body = bodies[i]
            if (!body.frozen) {
                body.saveState()
                body.calcDerivedData()
            }
        }
    }

    private fun prepareBodyContacts(bodyContacts: ArrayList<BodyContact>, dt: Float) {

        for (i in 0 until bodyContacts.size) {
            prepareShapeContacts(bodyContacts[i].shapeContacts, dt)
        }

    }

    private fun prepareShapeContacts(shapeContacts: ArrayList<ShapeContact>, dt: Float) {

        for (i in 0 until shapeContacts.size) {
            val contact = shapeContacts[i]
            contact.calculatePersistentFrameData()
            contact.calculateDynamicFrameData(allowedPenetration, penetrationErrorCorrection, maxCorrectablePenetration, dt)
        }

    }

    private fun resolveCollisions(islands: ArrayList<ContactIsland>) {
        for (i in 0 until islands.size) {
            islands[i].resolveCollisions(collisionIterations)
        }
    }

    private fun resolveContacts(islands: ArrayList<ContactIsland>) {
        for (i in 0 until islands.size) {
            islands[i].resolveContacts(contactIterations, this)
        }
    }

    private fun integrateVelocities(dt: Float) {
        // Runs for every body; this loop applies no movable or frozen check.
        for (i in 0 until bodies.size) {
            bodies[i].integrateVelocity(dt)
        }
    }

    private fun integratePositions(dt: Float) {
        for (i in 0 until bodies.size) {
            val body = bodies[i]
            if (body.movable && !body.frozen) {
                body.integratePosition(dt)
                body.integratePseudoVelocity(dt)
            }
        }
    }

    private fun postPhysics() {

        for (i in 0 until bodies.size) {
            val body = bodies[i]
            body.clearAccumulators()
            body.calcDerivedData()
            // With freezeSteps 10, a body below both limits for ten steps in a row freezes on the
            // tenth, and one faster step resets the count. Once a body is frozen this check is
            // skipped, and nothing here unfreezes it.
            if (body.canFreeze && !body.frozen) {
                val state = body.state
                if ((state.velocity.length() < linSpeedFreezeLimit) && (state.angularVelocity.length() < angSpeedFreezeLimit)) {
                    body.freezeCounter++
                    if (body.freezeCounter >= freezeSteps) body.frozen = true
                } else {
                    body.freezeCounter = 0
                }
            }
        }

    }

    fun clear() {
        // Clears state held on the BodyContact companion, not this scene's own lists.
        BodyContact.clear()
    }

    private fun disposeBodyContacts(bodyContacts: ArrayList<BodyContact>) {
        for (i in 0 until bodyContacts.size) {
            bodyContacts[i].dispose()
        }
        bodyContacts.clear()
    }


}
