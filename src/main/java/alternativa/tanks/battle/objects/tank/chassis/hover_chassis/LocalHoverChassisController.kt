/*
 * Turns the local player's input into a hover chassis control state once per physics step. When
 * the entity is possessed, it maps battle and chassis input and registers itself as a physics
 * controller at priority -2. When it is unpossessed, it unregisters, unmaps that input and
 * refreshes the scratch values. Before each physics update it reads the move axes and may rotate
 * them into the camera's frame. It then cuts them into steps and picks a turn from the keyboard or
 * the camera angle. The result goes into chassis.controlState unless the lock mask is locked.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

import alternativa.math.Vector3
import alternativa.math.clampAngleDelta
import alternativa.math.mapValue
import alternativa.physics.Body
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.objects.tank.components.ChassisLocker
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.hud.JoystickHudComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.input.GameAxis
import alternativa.tanks.input.mappings.BattleMappings
import alternativa.tanks.input.mappings.HoverTankMappings
import alternativa.tanks.input.mappings.Mappings
import alternativa.tanks.input.mappings.TrackedTankMappings
import alternativa.tanks.input.messages.TankInputMappingsUpdated
import alternativa.tanks.input.unmap
import alternativa.tanks.utils.LockMask
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.ChassisControlSettings
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.sign

class LocalHoverChassisController : EntityComponent(), PhysicsController, ChassisLocker {
  private val body: Body
    get() {
      return tankPhysicsComponent.body
    }

  lateinit var chassis: HoverChassis
  lateinit var joystickHudComponent: JoystickHudComponent
  lateinit var tankPhysicsComponent: TankPhysicsComponent
  /**
   * Changing the mode remaps chassis input at once: keyboard mode uses tracked-tank mappings, and
   * any other mode uses hover mappings.
   */
  var isKeyboardControlMode: Boolean = false
    set(isKeyboardControlMode) {
      field = isKeyboardControlMode

      resetInput(isKeyboardControlMode)
    }

  val state: HoverChassisControlState = HoverChassisControlState()
  val battleMappings: Mappings
  val lockMask: LockMask
  var cameraAngleDelta: Float = 0.toFloat()
  var chassisMappings: Mappings
  var isMoveCameraRelative = true

  init {
    battleMappings = BattleMappings().create()
    chassisMappings = HoverTankMappings().create()
    // When locked, chassis control is reset; when unlocked, the last computed state is copied
    // back, so input given while locked takes effect on release.
    lockMask = LockMask { mask: Boolean ->
      if (mask) {
        chassis.resetControl()
      } else {
        chassis.controlState.init(state)
      }
    }
  }

  fun init(isMoveCameraRelative: Boolean) {
    // Assigning the property to itself runs its setter, which remaps input for the current mode.
    this.isKeyboardControlMode = isKeyboardControlMode
    this.isMoveCameraRelative = isMoveCameraRelative
  }

  override fun initComponent() {
    chassis = entity.getComponent(HoverChassis::class)
    tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
    joystickHudComponent = entity.getComponent(JoystickHudComponent::class)
    entity.on(PossessedMessage::class, 0, false) {m -> activate(m)}
    entity.on(UnpossessedMessage::class, 0, false) {m -> deactivate(m)}
    entity.on(TankInputMappingsUpdated::class, 0, false) { resetInput(isKeyboardControlMode) }
  }

  override fun destroyComponent() {
    world.removePhysicsController(this)
  }

  private fun resetInput(isKeyboardControlMode: Boolean) {
    val mappings = if(isKeyboardControlMode) TrackedTankMappings().create() else HoverTankMappings().create()
    // The result of remap is kept so later remap and unmap calls act on the set now in use.
    chassisMappings = world.inputManager.remap(chassisMappings, mappings)
  }

  private fun activate(m: PossessedMessage) {
    world.inputManager.remap(battleMappings, battleMappings)
    world.inputManager.remap(chassisMappings, chassisMappings)
    world.addPhysicsController(this, -2)
  }

  private fun deactivate(m: UnpossessedMessage) {
    world.removePhysicsController(this)
    world.inputManager.unmap(battleMappings)
    world.inputManager.unmap(chassisMappings)
    initVariables()
  }

  override fun runBeforePhysicsUpdate(dt: Float) {
    initVariables()
    initControls()
    // Преобразуем управление в дискретные единицы
    val power = ceil(abs(localMoveControls.y * 3.0f)).toInt()
    val rotateThrottle = ceil(abs(localMoveControls.x * 3.0f)).toInt()
    state.init(power * sign(localMoveControls.y).toInt(),
        rotateThrottle * sign(localMoveControls.x).toInt(),
        -localTurnControls)
    // The state is still built while locked, so the unlock callback can apply the latest input.
    if (lockMask.isNotLocked) {
      chassis.controlState.init(state)
    }

  }

  private fun initVariables() {
    body.baseMatrix.getAxis(1, bodyForward)
    localMoveAxis.init()
    localMoveControls.init()
    localTurnControls = 0
    // The signed angle from the body's forward direction to the camera's forward direction, which
    // drives both camera-based turning and camera-relative movement.
    cameraAngleDelta = clampAngleDelta(BattleUtils.getDirectionAngle(bodyForward),
        BattleUtils.getDirectionAngle(world.camera.forwardAxis))
    BattleUtils.fillDirectionVector(angleDeltaXY, cameraAngleDelta)
  }

  private fun initControls() {
    saveRawMoveAxis()
    // toInt truncates the keyboard axis, so only a full value of 1 or -1 counts as a turn.
    localTurnControls = (if (isKeyboardControlMode) input.getAxisValue(GameAxis.TURN_RIGHT) else getTurnFromCamera()).toInt()
    if (isCameraBasedMovement()) {
      // Rotates the stick vector by the camera angle: with angleDeltaXY = (0, 1), xPart =
      // localMoveAxis.x and yPart = localMoveAxis.y, so nothing turns.
      val xPart = -angleDeltaXY.x * localMoveAxis.y + angleDeltaXY.y * localMoveAxis.x
      val yPart = angleDeltaXY.y * localMoveAxis.y + angleDeltaXY.x * localMoveAxis.x
      localMoveControls.init(xPart, yPart)
      applyDeadZones(localMoveControls, ChassisControlSettings.HoverTankCamera)
    } else {
      localMoveControls.init(localMoveAxis)
    }
  }

  private fun isCameraBasedMovement(): Boolean {
    // Keyboard mode never uses the camera; otherwise rotateJoystick flips the camera-relative
    // setting.
    return if (isKeyboardControlMode) false else isMoveCameraRelative xor joystickHudComponent.rotateJoystick
  }

  private fun saveRawMoveAxis() {
    val yAxis = entity.input.getAxisValue(GameAxis.MOVE_FORWARD)
    val xAxis = entity.input.getAxisValue(GameAxis.MOVE_RIGHT)
    applyDeadZones(localMoveAxis.init(xAxis, yAxis, 0.0f), ChassisControlSettings.HoverTankJoystick)
  }

  private fun applyDeadZones(rawAxes: Vector3, chassisControlSettings: ChassisControlSettings) {
    rawAxes.x = applyDeadZone(rawAxes.x, chassisControlSettings.xAxisDeadZone)
    rawAxes.y = applyDeadZone(rawAxes.y, chassisControlSettings.yAxisDeadZone)
  }

  private fun applyDeadZone(rawAxisValue: Float, deadZone: Float): Float {
    // The magnitude is mapped from the range deadZone..1 onto 0..1, and the sign of the raw value
    // is put back.
    return sign(rawAxisValue) * mapValue(abs(rawAxisValue), deadZone, 1.0f, 0.0f, 1.0f)
  }

  private fun getTurnFromCamera(): Int {
    val cameraAngleDeltaAbs = abs(cameraAngleDelta)
    var turn = 0
    // Within one degree of the camera, rotation speed is truncated and no turn is sent.
    if (cameraAngleDeltaAbs < ROTATE_STOP_THRESHOLD_ANGLE) {
      chassis.truncateRotationSpeed()
    } else if (cameraAngleDeltaAbs > getTurnBrakeAngle()) {
      turn = sign(cameraAngleDelta).toInt()
    }

    return turn
  }

  private fun getTurnBrakeAngle(): Float {
    // A zero deceleration gives a brake angle of 0 and avoids the division.
    if (chassis.getTurnDeceleration() == 0.0f) return 0.0f
    val angularSpeedZ = body.state.angularVelocity.z
    return abs(angularSpeedZ * angularSpeedZ / chassis.getTurnDeceleration())
  }

  override fun lock(bits: Int) {
    lockMask.lock(bits)
  }

  override fun unlock(bits: Int) {
    lockMask.unlock(bits)
  }

  /**
   * These scratch values are shared by every instance, and initVariables overwrites them each
   * step.
   */
  companion object {
    // One degree in radians
    const val ROTATE_STOP_THRESHOLD_ANGLE = 0.017453292519943295

    @JvmField
    var localTurnControls: Int = 0

    @JvmField
    val bodyForward = Vector3()

    @JvmField
    val angleDeltaXY = Vector3()

    @JvmField
    val localMoveAxis = Vector3()

    @JvmField
    val localMoveControls = Vector3()
  }
}
