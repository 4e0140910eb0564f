/*
 * Shows a press-and-hold shot button on the tank HUD and forwards its pointer presses to the
 * ManualShotButtonInputHandler that ShotButtonInputHandlerComponent supplies. initComponent looks
 * up the sibling components and hooks up the show and hide events. startComponent then builds the
 * button visual and its pointer handler, subscribes to layout changes and applies the current
 * layout once. Each layout update moves both the drawn button and its touch area to the same
 * rectangle. Showing or hiding the button adds or removes the visual and the pointer handler
 * together.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.objects.setRectPositionAndSize
import alternativa.tanks.input.InputRect
import alternativa.tanks.input.PointerPosition
import alternativa.tanks.input.SinglePointerHandler
import alternativa.tanks.input.contains
import alternativa.tanks.services.hud.HudElementsParams
import alternativa.tanks.services.hud.params.HudRectParams
import alternativa.utils.resources.textures.GLTexture

class ManualShotButton : AbstractHudComponent(), HudElementsParams.LayoutListener {
    lateinit var hudRectParams: HudRectParams

    private var type = Type.NORMAL

    /**
     * Call this before startComponent, which reads both values. Type falls back to NORMAL, but
     * hudRectParams is lateinit and throws if it was never set.
     */
    fun init(type: Type, hudRectParams: HudRectParams) {
        this.type = type
        this.hudRectParams = hudRectParams
    }

    private lateinit var tankHud: TankHudComponent
    private lateinit var shotButtonInputHandlerComponent: ShotButtonInputHandlerComponent

    override fun initComponent() {
        super.initComponent()
        tankHud = entity.getComponent(TankHudComponent::class)
        shotButtonInputHandlerComponent = entity.getComponent(ShotButtonInputHandlerComponent::class)
        // Show and hide use the same lock index 4, so each event undoes the other.
        entity.on(ShowShotButton::class, 0, false) {
            visibilityLocks.unlock(4)
        }
        entity.on(HideShotButton::class, 0, false) {
            visibilityLocks.lock(4)
        }
    }

    private lateinit var buttonVisual: SimpleHudButton
    private lateinit var buttonPointerHandler: ButtonPointerHandler

    override fun startComponent() {
        super.startComponent()
        val buttonNormalState: GLTexture
        val buttonActiveState: GLTexture
        // The when covers every Type, so both textures are always assigned before SimpleHudButton
        // is built.
        when (type) {
            Type.NORMAL -> {
                buttonNormalState = tankHud.textures.manualShotButton.getTexture()
                buttonActiveState = tankHud.textures.manualShotButtonActive.getTexture()
            }
            Type.TILTED -> {
                buttonNormalState = tankHud.textures.manualShotButtonTilted.getTexture()
                buttonActiveState = tankHud.textures.manualShotButtonTiltedActive.getTexture()
            }
        }
        buttonVisual = SimpleHudButton(buttonNormalState, buttonActiveState)
        val manualShotButtonInputHandler = shotButtonInputHandlerComponent.manualShotButtonInputHandler
        buttonPointerHandler = ButtonPointerHandler(
                inputHandler = manualShotButtonInputHandler,
                activationCallback = this::onButtonStateChange
        )
        // Subscribing alone would leave the button unplaced until the first layout change, so the
        // current layout is applied straight away.
        hudRectParams.subscribe(this)
        onLayoutUpdate()
    }

    private fun onButtonStateChange(isActive: Boolean) {
        buttonVisual.isDown = isActive
    }

    override fun onLayoutUpdate() {
        buttonVisual.setRectPositionAndSize(hudRectParams.x, hudRectParams.y, hudRectParams.width, hudRectParams.height)
        // The hit rectangle is set from the edge values of the same params that size the visual,
        // so touches line up with what is drawn.
        buttonPointerHandler.rect.setRect(hudRectParams.left, hudRectParams.top, hudRectParams.right, hudRectParams.bottom)
    }

    override fun destroyComponent() {
        super.destroyComponent()
        // Removes the listener so that later layout changes do not reach this destroyed component.
        hudRectParams.unsubscribe(this)
    }

    override fun setVisibility(isVisible: Boolean) {
        // The visual and the pointer handler always change together, so a hidden button takes no
        // touches.
        if (isVisible) {
            tankHud.add(buttonVisual.visual)
            world.pointerInput.add(buttonPointerHandler)
        } else {
            tankHud.remove(buttonVisual.visual)
            world.pointerInput.remove(buttonPointerHandler)
        }
    }

    class ButtonPointerHandler(
            private val inputHandler: ManualShotButtonInputHandler,
            private val activationCallback: (Boolean) -> Unit
    ) : SinglePointerHandler() {
        val rect = InputRect()

        override fun accept(pointerPosition: PointerPosition): Boolean {
            // A pointer is accepted only inside the rectangle and only while the handler is idle,
            // so a second finger cannot take over a held press.
            return !inputHandler.isActive && pointerPosition in rect
        }

        override fun activate(pointerPosition: PointerPosition) {
            inputHandler.activate(pointerPosition.x, pointerPosition.y)
            // Keeps the pressed texture in step with the handler's active state.
            activationCallback(true)
        }

        override fun update(pointerPosition: PointerPosition) {
            inputHandler.update(pointerPosition.x, pointerPosition.y)
        }

        override fun deactivate(pointerPosition: PointerPosition) {
            inputHandler.deactivate(pointerPosition.x, pointerPosition.y)
            activationCallback(false)
        }
    }

    enum class Type {
        NORMAL,
        TILTED
    }
}
