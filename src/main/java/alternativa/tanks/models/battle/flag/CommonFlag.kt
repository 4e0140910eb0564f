/*
 * Manages a battle flag's skin, HUD marker and collision shape in the world, and moves the flag
 * between base, carried, dropped and exiled states. Construction registers the flag with the world
 * for ticks, physics control and interpolation, and dispose undoes each registration. Each physics
 * step saves the previous status and advances any flight. The interpolator then blends the old and
 * new statuses, and tick passes the blended status to the subclass's renderImpl. canPickup tests a
 * body's shapes against the flag's collision shape and then casts line-of-sight rays.
 */
package alternativa.tanks.models.battle.flag

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.ShapeContact
import alternativa.physics.collision.CollisionShape
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.PhysicsInterpolator
import alternativa.tanks.battle.hidablegraphicobjects.HidableGraphicObject
import alternativa.tanks.models.battle.HudMarker
import tanks.client.lobby.redux.battle.hud.TeamRelation

abstract class CommonFlag(
    val id: Int,
    val teamRelation: TeamRelation,
    private val world: World,
    skinProvider: () -> Object3DContainer,
    collisionShapeProvider: () -> CollisionShape,
    private val skinHeight: Float = DEFAULT_SKIN_HEIGHT,
    val mountPointZOffset: Float = DEFAULT_MOUNT_POINT_Z_OFFSET
): HidableGraphicObject, TickFunction, PhysicsController, PhysicsInterpolator {

    abstract fun renderImpl(time: Int, deltaMillis: Int, status: FlagStatus)
    abstract val basePosition: Vector3

    var carrierId: Long? = null
        private set

    var isLocalCarrier: Boolean = false

    internal var state: FlagState = FlagState.AT_BASE

    /**
     * External visibility factor, kept at 0.2 or above by setAlphaMultiplier.
     */
    private var alphaMultiplier = 1.0f

    /**
     * 0.5 while the local player carries the flag and 1 otherwise. The skin alpha is
     * alphaMultiplier times this value, so a multiplier of 0.1 (raised to 0.2) with a local
     * carrier gives 0.1.
     */
    private var flagAlpha = 1.0f

    var marker: HudMarker = HudMarker()

    var flyingData: FlagFlyingData = FlagFlyingData()

    /**
     * oldStatus holds the state before the latest physics step and newStatus the state after it.
     * interpolatedStatus is what gets rendered.
     */
    private val oldStatus: FlagStatus = FlagStatus()
    val newStatus: FlagStatus = FlagStatus()
    private val interpolatedStatus: FlagStatus = FlagStatus()
    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_2

    internal var skin: Object3DContainer = skinProvider()

    var collisionPrimitive: CollisionShape = collisionShapeProvider()

    companion object {
        const val DEFAULT_MOUNT_POINT_Z_OFFSET: Float = -50f
        const val DEFAULT_SKIN_HEIGHT: Float = 400f
        // Marks a missing position. returnToBase exiles the flag when basePosition equals this
        // value.
        internal val NO_POSITION: Vector3 = Vector3(Float.NaN, Float.NaN, Float.NaN)

        // These scratch objects sit in the companion, so every flag instance shares them.
        // canPickup disposes and clears contacts so the list is empty on the next use.
        private val contacts = ArrayList<ShapeContact>()
        private val rayOrigin = Vector3()
        private val rayDirection = Vector3()
        val DEFAULT_ROTATION = Quaternion()
    }

    init {
        marker.renderStage = Renderer.Stage.FlagsMarkers
        world.addObject(skin)
        world.addObject(marker)
        world.addTickFunction(this)
        world.addPhysicsController(this)
        world.addPhysicsInterpolator(this)
    }


    fun show() {
        skin.visible = true
    }

    fun hide() {
        skin.visible = false
    }

    /**
     * Returns a fresh Vector3, so callers cannot change newStatus through it.
     */
    fun getPosition(): Vector3 = Vector3(newStatus.position.x, newStatus.position.y, newStatus.position.z)

    override fun setAlphaMultiplier(newAlphaMultiplier: Float) {
        alphaMultiplier = newAlphaMultiplier.coerceAtLeast(0.2f)
        updateSkinAlpha()
    }

    private fun updateSkinAlpha() {
        skin.alpha = alphaMultiplier * flagAlpha
    }

    override fun readPosition(result: Vector3) {
        result.init(newStatus.position)
    }

    /**
     * Returns true as soon as any of the body's shapes touches the flag and one of two rays
     * reaches the flag without hitting static geometry.
     */
    fun canPickup(body: Body): Boolean {
        if (state == FlagState.CARRIED || state == FlagState.EXILED)
            return false;

        var i = 0
        // n is the last index. A body with no shapes gives n = -1, so the loop is skipped and the
        // result is false.
        val n = body.collisionShapes.size - 1
        if (i <= n) {
            while (true) {
                val collisionShape = body.collisionShapes[i++]
                world.collisionDetector.getContacts(collisionShape, collisionPrimitive, contacts)
                if (contacts.size > 0) {
                    val contact = contacts[0]
                    // Only the first contact's position is used, but every contact is disposed.
                    rayOrigin.init(contact.position)
                    val size = contacts.size
                    for (i3 in 0 until size) {
                        contacts[i3].dispose()
                    }
                    contacts.clear()
                    // Line of sight from the contact point to the flag center
                    rayDirection.x = collisionPrimitive.transform.m03 - rayOrigin.x
                    rayDirection.y = collisionPrimitive.transform.m13 - rayOrigin.y
                    rayDirection.z = collisionPrimitive.transform.m23 - rayOrigin.z
                    // The ray length 1.0 is given as a fraction of rayDirection, so it ends
                    // exactly at the flag.
                    if (!world.collisionDetector.raycastStatic(rayOrigin, rayDirection, 1.0f, 16)) {
                        return true
                    }
                    // Line of sight from the shape center to the flag bottom
                    rayOrigin.x = collisionShape.transform.m03
                    rayOrigin.y = collisionShape.transform.m13
                    rayOrigin.z = collisionShape.transform.m23
                    rayDirection.x = collisionPrimitive.transform.m03 - rayOrigin.x
                    rayDirection.y = collisionPrimitive.transform.m13 - rayOrigin.y
                    // The extra 1.0 aims the ray just above the lowest point of the flag's
                    // bounding box, so it doesn't graze the ground under the flag.
                    rayDirection.z = collisionPrimitive.aabb.minZ - rayOrigin.z + 1.0f
                    if (!world.collisionDetector.raycastStatic(rayOrigin, rayDirection, 1.0f, 16)) {
                        return true
                    }
                }
                if (i > n) {
                    return false
                }
            }
        }
        return false
    }

    /**
     * Writing all three statuses makes the next interpolation start at the new spot instead of
     * sliding from the old one.
     */
    fun setPositionAndRotation(position: Vector3, rotation: Quaternion = DEFAULT_ROTATION) {
        oldStatus.apply(position, rotation)
        newStatus.apply(position, rotation)
        interpolatedStatus.apply(position, rotation)
    }

    fun setPosition(position: Vector3) {
        oldStatus.applyPos(position)
        newStatus.applyPos(position)
        interpolatedStatus.applyPos(position)
    }

    open fun moveObjects(pos: Vector3) {
        skin.x = pos.x
        skin.y = pos.y
        skin.z = pos.z
        collisionPrimitive.transform.m03 = pos.x
        collisionPrimitive.transform.m13 = pos.y
        // The shape's center is lifted by half the skin height. With the default 400, a flag at z
        // = 0 has its shape centered at z = 200.
        collisionPrimitive.transform.m23 = pos.z + (skinHeight * 0.5f)
        // The AABB is recomputed after the transform changes, so the minZ read by canPickup stays
        // current.
        collisionPrimitive.calculateAABB()
        marker.x = pos.x
        marker.y = pos.y
        marker.z = pos.z
    }

    fun setLocalCarrier(carrierId: Long) {
        this.carrierId = carrierId
        isLocalCarrier = true
        // Passing local = true makes the flag half transparent for its carrier.
        setState(FlagState.CARRIED, true)
        show()
    }

    fun setRemoteCarrier(carrierId: Long) {
        this.carrierId = carrierId
        isLocalCarrier = false
        setState(FlagState.CARRIED)
    }

    fun returnToBase() {
        carrierId = null
        // A flag with no base position is exiled instead of placed.
        if (basePosition == NO_POSITION) {
            exile()
        } else {
            setState(FlagState.AT_BASE)
            setPositionAndRotation(basePosition)
            flyingData.cancelFall()
            show()
        }
    }

    fun dropAt(position: Vector3) {
        setPositionAndRotation(position)
        carrierId = null
        setState(FlagState.DROPPED)
        flyingData.cancelFall()
        show()
    }

    fun dropFlying(fallingData: FlagFlyingData, state: FlagState = FlagState.DROPPED) {
        setPositionAndRotation(fallingData.currentPosition, DEFAULT_ROTATION)
        carrierId = null
        setState(state)
        // The flag takes its flight state from fallingData, and its start position comes from
        // fallingData.currentPosition.
        flyingData.applyCopyOf(fallingData)
        initFalling()
        show()
    }

    open fun initFalling() {}

    open fun stopFalling() {
        flyingData.isFlying = false
        // The state is set directly rather than through setState, so stateChanged is not called
        // and the alpha stays as it was.
        state = FlagState.DROPPED
    }

    fun exile() {
        carrierId = null
        setState(FlagState.EXILED)
        setPositionAndRotation(NO_POSITION)
        flyingData.cancelFall()
        hide()
    }

    private fun setState(state: FlagState, local: Boolean = false) {
        this.state = state
        // Every state change resets flagAlpha, so any non-local change brings the flag back to
        // full opacity.
        this.flagAlpha = if (local) 0.5f else 1.0f
        stateChanged(this.state, local)
        updateSkinAlpha()
    }

    open fun stateChanged(state: FlagState, isLocal: Boolean = false) {}

    fun dispose() {
        world.removeObject(skin)
        world.removeObject(marker)
        world.removeTickFunction(this)
        world.removePhysicsController(this)
        world.removePhysicsInterpolator(this)
    }

    override fun runBeforePhysicsUpdate(dt: Float) {
        // The previous status is saved before the flight advances, so interpolation covers exactly
        // one step.
        oldStatus.copy(newStatus)
        if (flyingData.isFlying)
        {
            flyingData.update(dt)
            newStatus.apply(flyingData.currentPosition, flyingData.currentOrientation)
            // Only a flight that ended by itself, without being killed, settles into DROPPED.
            if (!flyingData.isFlying && !flyingData.isKilled)
                stopFalling()
        }
        physicsUpdated()
    }

    override fun interpolatePhysicsState(interpolationCoeff: Float) {
        // Blending happens only during flight. Otherwise the flag snaps to newStatus.
        if (flyingData.isFlying)
            interpolatedStatus.interpolate(oldStatus, newStatus, interpolationCoeff)
        else
            interpolatedStatus.copy(newStatus)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // This runs in the AFTER_PHYSICS_2 tick group, which is set on the tickGroup property.
        renderImpl(time, deltaMillis, interpolatedStatus)
        marker.tick()
    }

    open fun physicsUpdated() {}
}
