/*
 * Draws an on-screen movement joystick for the player's tank and feeds touch input into the
 * TURN_RIGHT and MOVE_FORWARD axes through a JoystickDispatcher. The joystick has three parts: a
 * background circle, a knob that follows the pointer, and a movement stick. init must run before
 * initComponent, which reads the params and flags it stores. Entity messages set and clear bits in
 * a lock mask, and the mask's callback shows or hides the elements and turns input on or off.
 * While the tank is possessed, each tick resizes the activation area, places the knob, optionally
 * rotates the input to match the camera's angle relative to the hull, and positions the stick.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.ServiceDelegate
import alternativa.engine3d.objects.TexturedHudElement
import alternativa.engine3d.objects.TexturedRect
import alternativa.engine3d.objects.setSize
import alternativa.geom.Point
import alternativa.math.SQRT2f
import alternativa.math.Vector3
import alternativa.math.clampAngle
import alternativa.math.clampAngleDelta
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.input.JoystickWithLayoutParams
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.input.DeviceAxis
import alternativa.tanks.input.JoystickDispatcher
import alternativa.tanks.services.hud.HudElementsParams
import alternativa.tanks.services.hud.params.JoystickParams
import alternativa.tanks.utils.LockMask
import com.minofen.redux.Store
import kotlin.math.cos
import kotlin.math.sin
import kotlin.reflect.KClass
import tanks.client.lobby.redux.TOState

class JoystickHudComponent : EntityComponent(), TickFunction, HudElementsParams.LayoutListener {

    override val tickGroup = TickGroup.EFFECTS

    private lateinit var tankHud: TankHudComponent
    private lateinit var tankPhysicsComponent: TankPhysicsComponent

    private lateinit var joystickParams: JoystickParams
    /**
     * Only read when the dispatcher is created in initComponent, so changing it later has no
     * effect.
     */
    private var floatingJoystick = false
    /**
     * When true, each tick rotates both the joystick input and the drawn stick by the angle from
     * calculateJoystickRotation.
     */
    var rotateJoystick = false
        private set

    private lateinit var joystickBackground: TexturedHudElement
    private lateinit var joystickKnob: TexturedHudElement
    private lateinit var movementStick: TexturedRect
    private lateinit var inputHandler: JoystickWithLayoutParams

    /**
     * True only in the ACTIVE or SEMI_ACTIVE client states; while false, the joystick rotation is
     * forced to zero.
     */
    private var tankCanMove: Boolean = false

    @Suppress("UNCHECKED_CAST")
    private val store: Store<TOState> by ServiceDelegate(Store::class as KClass<Store<TOState>>, null)

    // Starts locked until the tank is possessed and added to the battle.
    private val visibilityLocks = LockMask(LOCK_UNPOSSESSED or LOCK_NOT_IN_BATTLE) { isLocked ->
        joystickBackground.visible = !isLocked
        joystickKnob.visible = !isLocked
        // A hover chassis keeps the movement stick hidden even when nothing is locked. The store
        // is read only when this callback runs, so a chassis change alone does not update it.
        val lockStick = isLocked || store.state.tankState.hasHoverChassis
        movementStick.visible = !lockStick
        if (isLocked) inputHandler.disableInput() else inputHandler.enableInput()
    }

    fun init(joystickParams: JoystickParams, rotateJoystick: Boolean, floatingJoystick: Boolean) {
        this.joystickParams = joystickParams
        this.rotateJoystick = rotateJoystick
        this.floatingJoystick = floatingJoystick
    }

    override fun initComponent() {
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        tankHud = entity.getComponent(TankHudComponent::class)
        createJoystickBackground()
        createJoystickKnob()
        createMovementStick()
        createInputHandler()

        // The elements are built after the lock mask exists, so their first visibility comes from
        // the mask's current state here, using the same hover-chassis rule as the callback.
        joystickBackground.visible = visibilityLocks.isNotLocked
        joystickKnob.visible = visibilityLocks.isNotLocked
        movementStick.visible = visibilityLocks.isNotLocked && !store.state.tankState.hasHoverChassis

        // Ticking is tied to possession: while unpossessed, the knob, stick and activation area
        // stop updating.
        entity.on(PossessedMessage::class, 0, false) {
            visibilityLocks.unlock(LOCK_UNPOSSESSED)
            world.addTickFunction(this)
        }
        entity.on(UnpossessedMessage::class, 0, false) {
            visibilityLocks.lock(LOCK_UNPOSSESSED)
            world.removeTickFunction(this)
        }

        entity.on(AddToBattleMessage::class, 0, false) {
            visibilityLocks.unlock(LOCK_NOT_IN_BATTLE)
        }

        // LOCK_SHAFT and LOCK_HIDDEN are not in the initial mask. Their messages add or remove
        // reasons to hide without touching the possession or battle bits.
        entity.on(StartAimingMessage::class, 0, false) {
            visibilityLocks.lock(LOCK_SHAFT)
        }
        entity.on(StopAimingMessage::class, 0, false) {
            visibilityLocks.unlock(LOCK_SHAFT)
        }
        entity.on(ShowJoystick::class, 0, false) {
            visibilityLocks.unlock(LOCK_HIDDEN)
        }
        entity.on(HideJoystick::class, 0, false) {
            visibilityLocks.lock(LOCK_HIDDEN)
        }

        entity.on(ClientTankStateMessage::class, 0, false) {
            tankCanMove = (it.state == ClientTankState.ACTIVE || it.state == ClientTankState.SEMI_ACTIVE)
        }

        // Subscribing makes later layout changes call onLayoutUpdate, and destroyComponent undoes
        // the subscription. The immediate updateLayout call applies the current layout once.
        joystickParams.subscribe(this)
        updateLayout()
    }

    private fun createInputHandler() {
        val joystick = JoystickDispatcher(world.input, DeviceAxis.TURN_RIGHT, DeviceAxis.MOVE_FORWARD, floatingJoystick)
        inputHandler = JoystickWithLayoutParams(joystick, world.pointerInput, joystickParams, -1)
        inputHandler.watchParams()
    }

    private fun createJoystickBackground() {
        val registry = world.hudTexturesRegistry
        val texture = registry.get(tankHud.textures.joystickBackground)
        joystickBackground = TexturedHudElement(texture)
        tankHud.add(joystickBackground)
    }

    private fun createJoystickKnob() {
        val registry = world.hudTexturesRegistry
        val texture = registry.get(tankHud.textures.joystickKnob)
        joystickKnob = TexturedHudElement(texture)
        tankHud.add(joystickKnob)
    }

    private fun createMovementStick() {
        val registry = world.hudTexturesRegistry
        val texture = registry.get(tankHud.textures.movementStick)
        movementStick = TexturedRect(texture)
        tankHud.add(movementStick)
    }

    /**
     * Each texture taken from the registry in the create methods is released here once, paired
     * with its get.
     */
    override fun destroyComponent() {
        inputHandler.unwatchParams()
        joystickParams.unsubscribe(this)

        val registry = world.hudTexturesRegistry
        registry.release(tankHud.textures.joystickBackground)
        registry.release(tankHud.textures.joystickKnob)
        registry.release(tankHud.textures.movementStick)
    }

    /**
     * Example: position (200, 500) and radius 100 put the background at (100, 400) with size 200
     * by 200. The movement stick gets size 400, twice the background's diameter.
     */
    private fun updateLayout() {
        val joystickPosition = joystickParams.joystickPosition
        val joystickRadius = joystickParams.joystickRadius

        joystickBackground.x = joystickPosition.x - joystickRadius
        joystickBackground.y = joystickPosition.y - joystickRadius
        joystickBackground.setSize(2f * joystickRadius, 2f * joystickRadius)

        joystickKnob.setSize(2f * joystickParams.knobRadius)
        movementStick.setSize(4 * joystickRadius)

        setActiveAreaSize()
    }

    override fun onLayoutUpdate() {
        updateLayout()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        setActiveAreaSize()
        setJoystickKnobPosition()
        if (rotateJoystick) {
            inputHandler.joystick.setRotationAngle(calculateJoystickRotation())
        }
        updateMovementStick()
    }

    /**
     * Both yaws are clamped first, then the wrapped difference between the hull yaw and the camera
     * yaw becomes the input rotation.
     */
    private fun calculateJoystickRotation(): Float {
        if (!tankCanMove) return 0f
        val stickAngle = clampAngle(world.camera.rotationZ)
        tankPhysicsComponent.interpolatedOrientation.getEulerAngles(hullEulerAngles)
        val hullAngle = clampAngle(hullEulerAngles.z)
        return clampAngleDelta(hullAngle, stickAngle)
    }

    private fun setActiveAreaSize() {
        // Recomputed every tick, so viewport changes are picked up. Example: radius 100 and view
        // width 1000 give r = 50 for the first two values and 350 for the third.
        val r = joystickParams.joystickRadius / 2
        inputHandler.joystick.activationRect.set(r, r, world.camera.viewWidth * 0.35f, world.camera.viewHeight - r)
    }

    private fun setJoystickKnobPosition() {
        val joystick = inputHandler.joystick

        // The offset is the pointer's position relative to the joystick centre. With no active
        // pointer, the knob sits at the centre.
        if (joystick.isPointerActive) {
            knobOffset.x = joystick.lastPointerX - joystickParams.joystickPosition.x
            knobOffset.y = joystick.lastPointerY - joystickParams.joystickPosition.y
        } else {
            knobOffset.x = 0f
            knobOffset.y = 0f
        }
        // Keeps the knob inside the background's radius. Example: radius 100 and offset (120,
        // 160), which has length 200, become (60, 80).
        if (knobOffset.length > joystickParams.joystickRadius) {
            knobOffset.normalize(joystickParams.joystickRadius)
        }
        // Subtracting knobRadius turns the centre point into the element's corner coordinate.
        joystickKnob.x = joystickParams.joystickPosition.x + knobOffset.x - joystickParams.knobRadius
        joystickKnob.y = joystickParams.joystickPosition.y + knobOffset.y - joystickParams.knobRadius
    }

    private fun updateMovementStick() {
        val angle = if (rotateJoystick) inputHandler.joystick.getRotationAngle() else 0f
        val position = joystickParams.joystickPosition
        // The distance from a square's corner to its centre is half its width times the square
        // root of 2.
        val radius = (movementStick.width / 2) * SQRT2f
        // Adding pi/4 aims from the corner toward the centre. Example: at angle 0, dx and dy both
        // equal width/2, so the corner is placed at the centre minus half the size and the stick
        // is centred. For other angles the corner moves around that circle so the stick, rotated
        // by -angle, stays centred on the joystick position.
        val rads = (Math.PI / 4).toFloat() + angle

        val dx = sin(rads.toDouble()).toFloat() * radius
        val dy = cos(rads.toDouble()).toFloat() * radius
        movementStick.x = position.x - dx
        movementStick.y = position.y - dy
        movementStick.rotation = -angle
    }

    companion object {
        /**
         * Each reason to hide has its own bit, so separate sources can lock and unlock
         * independently without clearing each other.
         */
        private const val LOCK_UNPOSSESSED = 1 shl 0

        private const val LOCK_NOT_IN_BATTLE = 1 shl 1

        private const val LOCK_SHAFT = 1 shl 2

        /** The control was explicitly hidden. */
        private const val LOCK_HIDDEN = 1 shl 3

        /**
         * Scratch objects shared by all instances in the companion object and overwritten on each
         * use, so they hold no state between calls.
         */
        private val knobOffset = Point()
        private val hullEulerAngles = Vector3()
    }
}
