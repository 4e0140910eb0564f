/*
 * Shows a fire-mode toggle on the HUD as two button halves that always share one pressed state. A
 * press on either half goes through `onToggleButtonState`, which asks the entity whether toggling
 * is allowed and then turns the mode on or off; this also activates or deactivates the toggle shot
 * input handler. Spawn, pause, several special-shot messages and, optionally, a weapon debuff
 * force the mode off. Each switch-off starts a `TURN_ON_TIMEOUT_MS` lockout. `init` must run
 * before `initComponent` and `startComponent`, because both read the values it stores.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.objects.setRectPositionAndSize
import alternativa.tanks.battle.objects.tank.messages.ActivatePauseMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.battle.weapons.types.gauss.messages.GaussPowerShotMessage
import alternativa.tanks.battle.weapons.types.scorpio.messages.CreateAimedRocketMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.ShootAimedMessage
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorSecondaryShotMessage
import alternativa.tanks.entity.send
import alternativa.tanks.input.InputRect
import alternativa.tanks.input.PointerPosition
import alternativa.tanks.input.SinglePointerHandler
import alternativa.tanks.input.contains
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.services.hud.HudElementsParams
import alternativa.tanks.services.hud.params.HudRectParams

/**
 * Displays a toggled fire mode button on the HUD.
 *
 * After the button is toggled off it cannot be toggled on again for [TURN_ON_TIMEOUT_MS].
 */
class ShotToggleButton : AbstractHudComponent(), HudElementsParams.LayoutListener {
    lateinit var shotButtonInputHandlerComponent: ShotButtonInputHandlerComponent
    lateinit var tankHud: TankHudComponent

    /**
     * Read only once, in `initComponent`, so changing it afterwards does not add or remove the
     * debuff handler.
     */
    var toggleButtonOffOnDebuff = true

    /**
     * Layout rectangle of the left button.
     */
    lateinit var leftButtonRect: HudRectParams

    /**
     * Layout rectangle of the right button.
     */
    lateinit var rightButtonRect: HudRectParams
    lateinit var leftButton: SimpleHudButton
    lateinit var leftButtonHandler: ButtonPointerHandler
    lateinit var rightButton: SimpleHudButton
    lateinit var rightButtonHandler: ButtonPointerHandler

    /**
     * Game time of the last switch-off; at its initial 0, presses during the first 500 ms of game
     * time are ignored.
     */
    var toggleOffTime: Int = 0

    fun init(
            leftButtonRect: HudRectParams,
            rightButtonRect: HudRectParams,
            toggleButtonOffOnDebuff: Boolean
    ) {
        this.leftButtonRect = leftButtonRect
        this.rightButtonRect = rightButtonRect
        this.toggleButtonOffOnDebuff = toggleButtonOffOnDebuff
    }

    override fun initComponent() {
        super.initComponent()
        tankHud = entity.getComponent(TankHudComponent::class)
        shotButtonInputHandlerComponent = entity.getComponent(ShotButtonInputHandlerComponent::class)

        // Both messages use the same lock key, so the shot button shows only when this lock and
        // every other visibility lock are released.
        entity.on<ShowShotButton> { visibilityLocks.unlock(4) }
        entity.on<HideShotButton> { visibilityLocks.lock(4) }
        // Each forced switch-off also sets `toggleOffTime`, so the lockout applies after these
        // events too.
        entity.on<SpawnMessage> { toggleOff() }
        entity.on<CreateGuidedRocketMessage> { toggleOff() }
        entity.on<CreateAimedRocketMessage> { toggleOff() }
        entity.on<GaussPowerShotMessage> { toggleOff() }
        entity.on<ShootAimedMessage> { toggleOff() }
        entity.on<TerminatorSecondaryShotMessage> { toggleOff() }
        entity.on<ActivatePauseMessage> { toggleOff() }

        if (toggleButtonOffOnDebuff) {
            entity.on<WeaponBuffedMessage> {
                if (!it.buffed) {
                    toggleOff()
                }
            }
        }
    }

    override fun startComponent() {
        super.startComponent()
        val shotButtonTexture = tankHud.textures.shotButton.getTexture()
        val leftButtonTexture = tankHud.textures.shotButtonActiveLeft.getTexture()
        val rightButtonTexture = tankHud.textures.shotButtonActiveRight.getTexture()

        leftButton = SimpleHudButton(shotButtonTexture, leftButtonTexture, 1f)
        leftButtonHandler = ButtonPointerHandler(::onToggleButtonState)
        leftButtonRect.subscribe(this)

        rightButton = SimpleHudButton(shotButtonTexture, rightButtonTexture, 1f)
        rightButtonHandler = ButtonPointerHandler(::onToggleButtonState)
        rightButtonRect.subscribe(this)

        // Positions both buttons at start, without waiting for a layout change.
        onLayoutUpdate()
    }

    internal fun onToggleButtonState() {
        // `send` returns the message after the entity's handlers have run, and `allowed` holds
        // their verdict.
        val fireButtonToggleAllowed = send(
                IsFireButtonToggleAllowedMessage.get(world.gameTime),
                entity)
                .allowed

        // `toggleOn` followed by `toggleOff` leaves both halves up and the handler deactivated,
        // and it restarts the lockout from now.
        if (!fireButtonToggleAllowed) {
            toggleOn()
            toggleOff()
        } else if (toggleOffTime + TURN_ON_TIMEOUT_MS > world.gameTime) {
            // Fire button is in the locked mode. Do nothing.
        } else if (rightButton.isDown) {
            toggleOff()
        } else {
            toggleOn()
        }
    }

    private fun toggleOn() {
        leftButton.isDown = true
        rightButton.isDown = true
        inputHandler.activate()
    }

    private fun toggleOff() {
        // Recording this time is what the lockout check in `onToggleButtonState` compares against.
        toggleOffTime = world.gameTime
        leftButton.isDown = false
        rightButton.isDown = false
        inputHandler.deactivate()
    }

    /**
     * Looked up on every access, so it follows the component's current handler.
     */
    private val inputHandler: ShotButtonInputHandler
        get() = shotButtonInputHandlerComponent.toggleShotButtonInputHandler

    override fun onLayoutUpdate() {
        leftButton.setRectPositionAndSize(leftButtonRect.x, leftButtonRect.y, leftButtonRect.width, leftButtonRect.height)
        // The visual takes position and size, while the hit rect takes edges; both come from the
        // same layout rect.
        leftButtonHandler.rect.setRect(leftButtonRect.left, leftButtonRect.top, leftButtonRect.right, leftButtonRect.bottom)
        rightButton.setRectPositionAndSize(rightButtonRect.x, rightButtonRect.y, rightButtonRect.width, rightButtonRect.height)
        rightButtonHandler.rect.setRect(rightButtonRect.left, rightButtonRect.top, rightButtonRect.right, rightButtonRect.bottom)
    }

    override fun destroyComponent() {
        super.destroyComponent()
        // Stops layout callbacks reaching a destroyed component.
        leftButtonRect.unsubscribe(this)
        rightButtonRect.unsubscribe(this)
    }

    /**
     * Accepts only pointers inside `rect` and fires the callback once per press; release and move
     * are ignored, so one tap flips the toggle at most once.
     */
    class ButtonPointerHandler(private val activationCallback: () -> Unit) : SinglePointerHandler() {
        val rect = InputRect()

        override fun accept(pointerPosition: PointerPosition) =
                pointerPosition in rect

        override fun activate(pointerPosition: PointerPosition) = activationCallback()

        override fun deactivate(pointerPosition: PointerPosition) {}
        override fun update(pointerPosition: PointerPosition) {}
    }

    override fun setVisibility(isVisible: Boolean) {
        if (isVisible) {
            // Visual and pointer handler are added or removed together, so a hidden half cannot
            // receive taps.
            tankHud.add(leftButton.visual)
            world.pointerInput.add(leftButtonHandler)
            tankHud.add(rightButton.visual)
            world.pointerInput.add(rightButtonHandler)
        } else {
            tankHud.remove(leftButton.visual)
            world.pointerInput.remove(leftButtonHandler)
            tankHud.remove(rightButton.visual)
            world.pointerInput.remove(rightButtonHandler)
        }
    }

    companion object {
        /**
         * Compared directly with `world.gameTime`.
         */
        const val TURN_ON_TIMEOUT_MS = 500
    }
}
