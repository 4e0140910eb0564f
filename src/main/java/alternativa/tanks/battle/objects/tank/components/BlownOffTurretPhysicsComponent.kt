/*
 * Turns the turret into a free physics body when the entity gets BlowOffTurret, and renders it
 * from that body until removal. The body and its collision shapes are built once in initComponent
 * and reused. blowOff detaches the turret, copies the skin's current pose into the body, launches
 * it with random velocity and spin, then adds it to the scene and registers this component. On
 * each frame interpolatePhysicsState blends the body's previous and current state, and tick pushes
 * that blended pose into the turret skin. RemoveFromBattleMessage unregisters both callbacks and
 * takes the body out of the scene.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.physics.Body
import alternativa.physics.PhysicsUtils
import alternativa.physics.modifiers.DefaultPhysicsModifier
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.PhysicsInterpolator
import alternativa.tanks.battle.objects.tank.messages.DetachTurret
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.entity.EntityComponent
import kotlin.random.Random

class BlownOffTurretPhysicsComponent : EntityComponent(), TickFunction, PhysicsInterpolator {

    /**
     * VELOCITY drives the launch along the tank's local z axis and HORIZONTAL_VELOCITY drives
     * local x and y. GRAVITY_SCALE is handed to the body's DefaultPhysicsModifier.
     */
    companion object {
        const val MASS = 200f
        const val ANGULAR_VELOCITY = 4f
        const val VELOCITY = 1500f
        const val HORIZONTAL_VELOCITY = 700f
        const val GRAVITY_SCALE = 2f

        /**
         * This scratch vector lives in the companion object, so every instance shares it. It is
         * rewritten on each tick before use.
         */
        @JvmField
        val orientationVector = Vector3()
    }

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_TANKS

    lateinit var tankPhysics: TankPhysicsComponent
    lateinit var weaponSkin: CommonTurretSkinComponent
    lateinit var turretDescriptor: TurretDescriptorComponent

    /**
     * These are written by interpolatePhysicsState and read by tick, so tick shows the pose from
     * the latest interpolation.
     */
    val interpolatedPosition: Vector3 = Vector3()
    val interpolatedOrientation: Quaternion = Quaternion()

    lateinit var body: Body

    override fun initComponent() {
        tankPhysics = entity.getComponent(TankPhysicsComponent::class)
        weaponSkin = entity.getComponent(CommonTurretSkinComponent::class)
        turretDescriptor = entity.getComponent(TurretDescriptorComponent::class)

        entity.on(BlowOffTurret::class) {
            blowOff(it)
        }

        entity.on(RemoveFromBattleMessage::class) {
            onRemoveFromField(it)
        }

        // The collision shapes come from the turret descriptor. The oobb size is the body size,
        // and half of it gives the box half-extents used for the inverse inertia.
        val shapes = turretDescriptor.descriptor.createStaticCollisionShapes()
        val bodySize = turretDescriptor.descriptor.oobb.size
        val turretHalfSize = bodySize.clone().scale(0.5f)
        val physicsModifier = DefaultPhysicsModifier(GRAVITY_SCALE)
        body = Body(MASS, bodySize, physicsModifier).apply {
            data = entity
        }
        shapes.forEach(body::addCollisionShape)
        PhysicsUtils.setBoxInvInertia(MASS, turretHalfSize, body.invInertia)
    }

    private fun onRemoveFromField(message: RemoveFromBattleMessage) {
        world.removeTickFunction(this)
        world.removePhysicsInterpolator(this)
        world.scene.removeBody(body)
    }

    private fun blowOff(message: BlowOffTurret) {
        entity.send(DetachTurret)

        val position = weaponSkin.root.position
        val orientation = Vector3().apply {
            weaponSkin.root.getRotation(this)
        }
        body.setPosition(position)
        val q = Quaternion()
        q.fromEulerAngles(orientation)
        body.setOrientation(q)
        // The velocities are zeroed and the accumulators cleared so nothing carries over from an
        // earlier launch of this reused body. saveState runs after the new pose is set and before
        // the body is added, which prepares prevState before interpolation reads it.
        body.state.velocity.init()
        body.state.angularVelocity.init()
        body.clearAccumulators()
        body.saveState()
        body.calcDerivedData()
        val tankPhysicsBody = tankPhysics.body
        // This overwrites the zeroed velocities set above with the launch velocity and spin.
        setRandomVelocity(tankPhysicsBody, body)
        world.scene.addBody(body)

        world.addTickFunction(this)
        world.addPhysicsInterpolator(this)
    }

    /**
     * The random local vector is rotated into world space by the rows of the tank's baseMatrix,
     * and then the tank's own velocity is added. For example, frandom results of 0.5, -0.2 and 1.2
     * give the local vector (350, -140, 1800). That vector is rotated by the tank's orientation,
     * then the tank velocity is added.
     */
    private fun setRandomVelocity(tankBody: Body, turretBody: Body) {
        val tankVelocity = tankBody.state.velocity
        val turretVelocity = turretBody.state.velocity
        val angularVelocity = turretBody.state.angularVelocity

        // Random launch velocity in the tank's local frame
        val v = Vector3(
                frandom(-1f, 1f) * HORIZONTAL_VELOCITY,
                frandom(-1f, 1f) * HORIZONTAL_VELOCITY,
                frandom(1f, 1.5f) * VELOCITY)
        val baseMatrix = tankBody.baseMatrix
        turretVelocity.x = baseMatrix.m00 * v.x + baseMatrix.m01 * v.y + baseMatrix.m02 * v.z
        turretVelocity.y = baseMatrix.m10 * v.x + baseMatrix.m11 * v.y + baseMatrix.m12 * v.z
        turretVelocity.z = baseMatrix.m20 * v.x + baseMatrix.m21 * v.y + baseMatrix.m22 * v.z
        turretVelocity.add(tankVelocity)

        angularVelocity.init(
                generateAngularVelocity(),
                generateAngularVelocity(),
                generateAngularVelocity()
        )
    }

    /**
     * Each axis gets a random sign times 0.75 to 1.5 of ANGULAR_VELOCITY. The magnitude therefore
     * always lies between 3 and 6 and never gets close to zero.
     */
    private fun generateAngularVelocity(): Float {
        return (if (Random.nextBoolean()) 1f else -1f) * frandom(0.75f, 1.5f) * ANGULAR_VELOCITY
    }

    override fun tick(time: Int, deltaMillis: Int) {
        interpolatedOrientation.getEulerAngles(orientationVector)
        weaponSkin.updateTransform(interpolatedPosition, orientationVector)
    }

    /**
     * The coefficient blends from prevState toward state. Position is blended linearly and
     * orientation with slerp, so 0.25 puts the pose a quarter of the way from the previous step to
     * the current one.
     */
    override fun interpolatePhysicsState(interpolationCoeff: Float) {
        interpolatedPosition.interpolate(body.prevState.position, body.state.position, interpolationCoeff)
        interpolatedOrientation.slerp(body.prevState.orientation, body.state.orientation, interpolationCoeff)
    }
}
