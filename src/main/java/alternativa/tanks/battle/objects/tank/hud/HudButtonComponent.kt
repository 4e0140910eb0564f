/*
 * Manages a touch button on the tank HUD. init stores the layout params, key id, textures and
 * optional message classes; initComponent then builds the visual, a KeyDispatcher and an
 * InteractiveHudRect. The dispatcher and the InteractiveHudRect share one InputRect, so layout
 * changes move the touch area along with the visual. The dispatcher's touch callback drives the
 * visual's pressed state, and possession messages attach or detach the dispatcher from world
 * pointer input.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.input.DeviceKeyId
import alternativa.tanks.input.InputRect
import alternativa.tanks.input.KeyDispatcher
import alternativa.tanks.services.hud.params.HudRectParams
import alternativa.utils.resources.textures.GLTexture
import kotlin.reflect.KClass

class HudButtonComponent : AbstractHudComponent() {
    private lateinit var buttonParams: HudRectParams
    private lateinit var buttonVisual: SimpleHudButton
    private lateinit var rectParamsListener: InteractiveHudRect<SimpleHudButton>
    private lateinit var buttonKeyDispatcher: KeyDispatcher
    private lateinit var deviceKeyId: DeviceKeyId
    private lateinit var upStateTexture: GLTexture
    private lateinit var downStateTexture: GLTexture
    /**
     * The same instance goes to both the KeyDispatcher and the InteractiveHudRect, so layout
     * updates change the area where the dispatcher tests touches.
     */
    private val buttonActivationArea: InputRect = InputRect()
    private var showCommandClass: KClass<out EntityMessage>? = null
    private var hideCommandClass: KClass<out EntityMessage>? = null

    /**
     * This must run before the component is initialized, because createButton reads the lateinit
     * fields set here. If downStateTexture is left out, the pressed state uses the up texture.
     */
    fun init(buttonParams: HudRectParams,
             deviceKeyId: DeviceKeyId,
             upStateTexture: GLTexture,
             downStateTexture: GLTexture = upStateTexture,
             showCommandClass: KClass<out EntityMessage>? = null,
             hideCommandClass: KClass<out EntityMessage>? = null) {
        this.buttonParams = buttonParams
        this.deviceKeyId = deviceKeyId
        this.upStateTexture = upStateTexture
        this.downStateTexture = downStateTexture
        this.showCommandClass = showCommandClass
        this.hideCommandClass = hideCommandClass
    }

    override fun initComponent() {
        super.initComponent()
        createButton()
        // The dispatcher is added to world pointer input on possession and removed on
        // unpossession.
        entity.on(PossessedMessage::class, 0, false) {
            world.pointerInput.add(buttonKeyDispatcher)
        }
        entity.on(UnpossessedMessage::class, 0, false) {
            world.pointerInput.remove(buttonKeyDispatcher)
        }
        // Show/hide commands toggle visibility lock 4
        showCommandClass?.let { commandClass ->
            entity.on(commandClass) {
                visibilityLocks.unlock(4)
            }
        }
        hideCommandClass?.let { commandClass ->
            entity.on(commandClass) {
                visibilityLocks.lock(4)
            }
        }
    }

    private fun createButton() {
        buttonVisual = SimpleHudButton(upStateTexture, downStateTexture).apply {
                // The visual starts hidden, and setVisibility shows it later.
                visual.visible = false
            }
        buttonKeyDispatcher = KeyDispatcher(world.input, deviceKeyId, buttonActivationArea, ::touchCallback)
        rectParamsListener = InteractiveHudRect(buttonVisual, buttonActivationArea, buttonParams).apply {
            watchParams()
        }
        entity.getComponent(TankHudComponent::class).add(buttonVisual.visual)
    }

    /**
     * The dispatcher calls this with the press state, and it is copied to the visual's isDown
     * flag.
     */
    private fun touchCallback(isDown: Boolean) {
        buttonVisual.isDown = isDown
    }

    override fun setVisibility(isVisible: Boolean) {
        buttonVisual.visual.visible = isVisible
    }

    override fun destroyComponent() {
        rectParamsListener.unwatchParams()
    }

}
