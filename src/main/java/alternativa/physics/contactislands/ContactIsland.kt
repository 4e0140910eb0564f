/*
 * Solves contacts within one island of touching bodies using iterative impulses. IslandsGenerator
 * fills bodyContacts, and init then flattens their shape contacts into allShapeContacts.
 * resolveCollisions and resolveContacts run shuffled passes of resolveContact over that list.
 * resolveContacts also uses ContactLevels to pick out the contacts that touch an immovable body;
 * it runs a further velocity pass and a pseudo-velocity pass on those contacts, or on all contacts
 * when there are none. create and dispose recycle instances through a shared pool, and every solve
 * step reads the relative velocity from one scratch vector shared by all islands.
 */
package alternativa.physics.contactislands

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.BodyContact
import alternativa.physics.PhysicsScene
import alternativa.physics.ShapeContact
import kotlin.math.sqrt
import kotlin.random.Random

class ContactIsland {
    val bodyContacts: ArrayList<BodyContact>
    val allShapeContacts: ArrayList<ShapeContact>
    /**
     * These working lists for the level pass are appended to by resolveContacts and emptied only
     * by dispose.
     */
    val levelShapeContacts: ArrayList<ShapeContact>
    var prevLevelBodies: ArrayList<Body>
    var levelBodies: ArrayList<Body>
    val levelBodyContacts: ArrayList<BodyContact>
    val contactLevels: ContactLevels
    init {
        bodyContacts = ArrayList<BodyContact>()
        allShapeContacts = ArrayList<ShapeContact>(1024)
        levelShapeContacts = ArrayList<ShapeContact>(1024)
        this.prevLevelBodies = ArrayList<Body>(1024)
        this.levelBodies = ArrayList<Body>(1024)
        this.levelBodyContacts = ArrayList<BodyContact>(1024)
        contactLevels = ContactLevels()
    }

    /**
     * Empties every list and pushes the island onto the pool, where create may hand it out again,
     * so the instance must not be used afterwards. Calling dispose twice would put the same
     * instance in the pool twice.
     */
    fun dispose() {
        this.bodyContacts.clear()
        this.allShapeContacts.clear()
        this.levelShapeContacts.clear()
        this.prevLevelBodies.clear()
        this.levelBodies.clear()
        this.levelBodyContacts.clear()
        this.contactLevels.clear()
        pool.add(this)
    }

    /**
     * Appends the shape contacts of every body contact, in order, to allShapeContacts. The list is
     * not cleared first, so this runs once per island after bodyContacts is filled, as
     * IslandsGenerator does.
     */
    fun init() {
        var cp: BodyContact
        val bodyContactsLen = this.bodyContacts.size

        var shapeContacts: ArrayList<ShapeContact>
        var shapeContactsLen: Int
        var sp: ShapeContact
        val shapeContactList = this.allShapeContacts
        for (i in 0 until bodyContactsLen) {
            cp = this.bodyContacts[i]
            shapeContacts = cp.shapeContacts
            shapeContactsLen = shapeContacts.size
            for (j in 0 until shapeContactsLen) {
                sp = shapeContacts[j]
                shapeContactList.add(sp)
            }
        }
    }

    /**
     * Collision pass. Each iteration reshuffles the list and visits every shape contact, driving
     * its normal speed toward its collisionSpeed and marking it satisfied.
     */
    fun resolveCollisions(numIterations: Int) {
        val listLen = this.allShapeContacts.size
        for (i in 0 until numIterations) {
            shuffleContacts(this.allShapeContacts)
            for (j in 0 until listLen) {
                resolveContact(this.allShapeContacts[j], COLLISION_MODE)
            }
        }
    }

    /**
     * Runs a contact pass over all shape contacts first. It then moves the contacts that touch an
     * immovable body, plus contacts between bodies reached that way, into levelBodyContacts, and
     * solves only those again. If no contact touches an immovable body, it solves all contacts
     * again instead. The level lists and contactLevels are not cleared here, so a second call
     * before dispose would add the same contacts again.
     */
    fun resolveContacts(numIterations: Int, physicsScene: PhysicsScene) {
        processContacts(numIterations)
        this.contactLevels.init(this.bodyContacts)
        this.contactLevels.getStaticLevel(this.levelBodyContacts, this.levelBodies)
        if (this.levelBodyContacts.size > 0) {
            getShapeContacts(this.levelBodyContacts, this.levelShapeContacts)
            resolveContactsForLevel(numIterations, this.levelShapeContacts)
            calculatePseudoVelocities(numIterations, this.levelShapeContacts)
            this.contactLevels.hasContacts()
        } else {
            getShapeContacts(this.bodyContacts, this.levelShapeContacts)
            resolveContactsForLevel(numIterations, this.levelShapeContacts)
            calculatePseudoVelocities(numIterations, this.levelShapeContacts)
        }
    }

    private fun processContacts(numIterations: Int) {
        val listLen = this.allShapeContacts.size
        for (i in 0 until numIterations) {
            shuffleContacts(this.allShapeContacts)
            for (j in 0 until listLen) {
                resolveContact(this.allShapeContacts[j], CONTACT_MODE)
            }
        }
    }

    private fun getShapeContacts(bodyContacts: ArrayList<BodyContact>, result: ArrayList<ShapeContact>) {
        var shapeContacts: ArrayList<ShapeContact>
        var shapeContactsLen: Int
        val bcListLen = bodyContacts.size
        for (i in 0 until bcListLen) {
            shapeContacts = bodyContacts[i].shapeContacts
            shapeContactsLen = shapeContacts.size
            for (j in 0 until shapeContactsLen) {
                result.add(shapeContacts[j])
            }
        }
    }

    // Randomizes the contact order in place by swapping each element with a random earlier one
    private fun shuffleContacts(contacts: ArrayList<ShapeContact>) {
        var tmp: ShapeContact
        val contactsListLen = contacts.size
        var j: Int

        for (i in 1 until contactsListLen) {
            // j always falls in 0..i-1 and never equals i: for i = 3 and a random value of 0.5, j
            // = 1. Lists of size 0 or 1 are left unchanged.
            j = (i * Random.nextDouble()).toInt()
            tmp = contacts[j]
            contacts[j] = contacts[i]
            contacts[i] = tmp
        }
    }

    private fun resolveContactsForLevel(numIterations: Int, shapeContacts: ArrayList<ShapeContact>) {
        val contactsLen = shapeContacts.size
        for (i in 0 until numIterations) {
            shuffleContacts(shapeContacts)
            for (j in 0 until contactsLen) {
                resolveContact(shapeContacts[j], CONTACT_MODE)
            }
        }
    }

    private fun calculatePseudoVelocities(numIterations: Int, shapeContacts: ArrayList<ShapeContact>) {
        val contactsLen = shapeContacts.size
        for (i in 0 until numIterations) {
            shuffleContacts(shapeContacts)
            for (j in 0 until contactsLen) {
                resolveContactPseudoVelocity(shapeContacts[j])
            }
        }
    }

    private fun setBodiesMobility(bodies: ArrayList<Body>, value: Boolean) {
        val n: Int = bodies.size
        for (i in 0 until n) {
            bodies[i].movable = value
        }
    }

    /**
     * Performs one sequential-impulse step for one contact. Friction runs first and is limited by
     * the normal impulse accumulated on earlier visits. The relative velocity is then recomputed
     * so that the normal step sees the friction change. Impulses are kept as running totals on cp,
     * and only the change in each total is applied: +delta to body1 and -delta to body2, each only
     * if that body is movable.
     */
    private fun resolveContact(cp: ShapeContact, mode: Int) {
        val normal: Vector3 = cp.normal
        val body1: Body = cp.shape1.body
        val body2: Body = cp.shape2.body

        var deltaVel: Float
        val _relativeVelocity = Companion._relativeVelocity
        this.calculateRelativeVelocity(cp, _relativeVelocity)
        var relVelSep = _relativeVelocity.x * normal.x + _relativeVelocity.y * normal.y + _relativeVelocity.z * normal.z
        var impulse: Float
        // In contact mode the target normal speed is 0. An approaching contact (negative normal
        // speed) is marked unsatisfied, while a separating contact already marked satisfied is
        // skipped entirely, friction included.
        if (mode == CONTACT_MODE) {
            if (relVelSep < 0) {
                cp.satisfied = false
            } else if (cp.satisfied) {
                return
            }
            impulse = 0f
        } else {
            // In collision mode the target speed is collisionSpeed. Marking the contact satisfied
            // lets later contact passes skip it for as long as it keeps separating.
            cp.satisfied = true
            impulse = cp.collisionSpeed
        }

        val tangent1 = cp.tangent1
        val relVelT1 = _relativeVelocity.x * tangent1.x + _relativeVelocity.y * tangent1.y + _relativeVelocity.z * tangent1.z
        val tangent2 = cp.tangent2
        val relVelT2 = _relativeVelocity.x * tangent2.x + _relativeVelocity.y * tangent2.y + _relativeVelocity.z * tangent2.z
        // This is the new total tangent impulse that would cancel the tangential speed, treating
        // tangentSpeedDelta as the speed change per unit impulse.
        var t1ImpulseToAdd = cp.tangentImpulse1 - relVelT1 / cp.tangentSpeedDelta1
        var t2ImpulseToAdd = cp.tangentImpulse2 - relVelT2 / cp.tangentSpeedDelta2

        // Clamp the tangent impulse to the friction cone
        val tangentImpulseLenSq = t1ImpulseToAdd * t1ImpulseToAdd + t2ImpulseToAdd * t2ImpulseToAdd
        // Worked example: friction 0.5 and normalImpulse 4 give a limit of 2. Totals (3, 4) have
        // length 5, so scale is 0.4 and the result is (1.2, 1.6).
        val maxFrictionImpulse = cp.friction * cp.normalImpulse
        if (tangentImpulseLenSq > maxFrictionImpulse * maxFrictionImpulse) {
            val scale = maxFrictionImpulse / sqrt(tangentImpulseLenSq)
            t1ImpulseToAdd *= scale
            t2ImpulseToAdd *= scale
        }

        deltaVel = t1ImpulseToAdd - cp.tangentImpulse1
        val deltaVel2 = t2ImpulseToAdd - cp.tangentImpulse2
        cp.tangentImpulse1 = t1ImpulseToAdd
        cp.tangentImpulse2 = t2ImpulseToAdd
        if (body1.movable) {
            body1.applyWorldImpulseAtLocalPoint(cp.r1, cp.tangent1, deltaVel)
            body1.applyWorldImpulseAtLocalPoint(cp.r1, cp.tangent2, deltaVel2)
        }
        if (body2.movable) {
            body2.applyWorldImpulseAtLocalPoint(cp.r2, cp.tangent1, -deltaVel)
            body2.applyWorldImpulseAtLocalPoint(cp.r2, cp.tangent2, -deltaVel2)
        }

        this.calculateRelativeVelocity(cp, _relativeVelocity)

        // impulse holds the target normal speed here, so relVelSep becomes the shortfall between
        // the target and the current normal speed.
        relVelSep = impulse - (_relativeVelocity.x * normal.x + _relativeVelocity.y * normal.y + _relativeVelocity.z * normal.z)
        var normalImpulse = cp.normalImpulse + (relVelSep / cp.normalSpeedDelta)
        // The clamp applies to the total, not the increment, so a step can only take back impulse
        // that was pushed earlier. With total 2, normalSpeedDelta 0.5 and a shortfall of -3, the
        // raw total of -4 becomes 0 and the applied change is -2. A shortfall of +1 instead gives
        // a total of 4 and a change of +2.
        if (normalImpulse < 0f) {
            normalImpulse = 0f
        }

        deltaVel = normalImpulse - cp.normalImpulse
        cp.normalImpulse = normalImpulse
        if (body1.movable) {
            body1.applyWorldImpulseAtLocalPoint(cp.r1, cp.normal, deltaVel)
        }
        if (body2.movable) {
            body2.applyWorldImpulseAtLocalPoint(cp.r2, cp.normal, -deltaVel)
        }
    }

    /**
     * Writes into result the velocity of body1's contact point (linear velocity plus angular
     * velocity crossed with r1) minus the same quantity for body2 using r2. Callers treat a
     * negative component along the normal as approaching.
     */
    private fun calculateRelativeVelocity(cp: ShapeContact, result: Vector3) {
        val angularVel1 = cp.shape1.body.state.angularVelocity
        val r1 = cp.r1
        val vx = angularVel1.y * r1.z - angularVel1.z * r1.y
        val vy = angularVel1.z * r1.x - angularVel1.x * r1.z
        val vz = angularVel1.x * r1.y - angularVel1.y * r1.x
        val velocity1 = cp.shape1.body.state.velocity
        result.x = velocity1.x + vx
        result.y = velocity1.y + vy
        result.z = velocity1.z + vz

        val angularVel2 = cp.shape2.body.state.angularVelocity
        val r2 = cp.r2
        val vx2 = angularVel2.y * r2.z - angularVel2.z * r2.y
        val vy2 = angularVel2.z * r2.x - angularVel2.x * r2.z
        val vz2 = angularVel2.x * r2.y - angularVel2.y * r2.x
        val velocity2 = cp.shape2.body.state.velocity
        result.x -= velocity2.x + vx2
        result.y -= velocity2.y + vy2
        result.z -= velocity2.z + vz2
    }

    /**
     * Position-correction step that pushes the pseudo velocities so that the normal pseudo speed
     * reaches contactSeparationSpeed. Unlike resolveContact, it keeps no running total and does
     * not clamp, so each visit applies the full remaining difference, which can be negative.
     */
    private fun resolveContactPseudoVelocity(cp: ShapeContact) {
        val _relativeVelocity = Companion._relativeVelocity
        this.calcPseudoSeparationVelocity(cp, _relativeVelocity)
        val relVelSep = _relativeVelocity.x * cp.normal.x + _relativeVelocity.y * cp.normal.y + _relativeVelocity.z * cp.normal.z
        val deltaImpulse = (cp.contactSeparationSpeed - relVelSep) / cp.normalSpeedDelta
        if (cp.shape1.body.movable) {
            cp.shape1.body.applyWorldPseudoImpulseAtLocalPoint(cp.r1, cp.normal, deltaImpulse)
        }
        if (cp.shape2.body.movable) {
            cp.shape2.body.applyWorldPseudoImpulseAtLocalPoint(cp.r2, cp.normal, -deltaImpulse)
        }
    }

    /**
     * Same computation as calculateRelativeVelocity, but it uses pseudoVelocity and
     * pseudoAngularVelocity.
     */
    private fun calcPseudoSeparationVelocity(cp: ShapeContact, result: Vector3) {
        val pseudoAngularVelocity1 = cp.shape1.body.pseudoAngularVelocity
        val r1 = cp.r1
        val vx = pseudoAngularVelocity1.y * r1.z - pseudoAngularVelocity1.z * r1.y
        val vy = pseudoAngularVelocity1.z * r1.x - pseudoAngularVelocity1.x * r1.z
        val vz = pseudoAngularVelocity1.x * r1.y - pseudoAngularVelocity1.y * r1.x
        val pseudoVelocity1 = cp.shape1.body.pseudoVelocity
        result.x = pseudoVelocity1.x + vx
        result.y = pseudoVelocity1.y + vy
        result.z = pseudoVelocity1.z + vz

        val pseudoAngularVelocity2 = cp.shape2.body.pseudoAngularVelocity
        val r2 = cp.r2
        val vx2 = pseudoAngularVelocity2.y * r2.z - pseudoAngularVelocity2.z * r2.y
        val vy2 = pseudoAngularVelocity2.z * r2.x - pseudoAngularVelocity2.x * r2.z
        val vz2 = pseudoAngularVelocity2.x * r2.y - pseudoAngularVelocity2.y * r2.x
        val pseudoVelocity2 = cp.shape2.body.pseudoVelocity
        result.x -= pseudoVelocity2.x + vx2
        result.y -= pseudoVelocity2.y + vy2
        result.z -= pseudoVelocity2.z + vz2
    }

    companion object {
        /**
         * Mode flags passed to resolveContact.
         */
        const val CONTACT_MODE = 1
        const val COLLISION_MODE = 0
        /**
         * This is a scratch vector shared by every island. Each solve step fills it and reads it
         * back before the next fill, so nothing else may write to it in between.
         */
        @JvmField
        val _relativeVelocity = Vector3()
        /**
         * Stack of disposed islands. create pops the most recently disposed island, which dispose
         * has already emptied, or builds a new one when the pool is empty.
         */
        @JvmField
        val pool: ArrayList<ContactIsland> = ArrayList<ContactIsland>()

        fun create(): ContactIsland {
            if (pool.size == 0) {
                return ContactIsland()
            }
            return pool.removeAt(pool.size - 1)
        }
    }

}
