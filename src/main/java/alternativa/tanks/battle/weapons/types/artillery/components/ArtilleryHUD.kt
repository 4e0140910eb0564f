/*
 * Shows the artillery barrel's elevation on the tank HUD as whole degrees and switches the
 * weapon-reload indicator on or off with the charge state. initComponent looks up the sibling
 * components and subscribes to messages. Charge start hides the reload indicator, and a shot or a
 * weapon disable shows it again. Adding to or removing from battle registers or unregisters the
 * per-frame tick. Each tick builds the HUD elements if they are not ready yet, otherwise it writes
 * the rounded elevation into the text; destroyComponent releases the quad texture only if the
 * elements were built.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.ServiceDelegate
import alternativa.engine3d.objects.TexturedHudElement
import alternativa.engine3d.objects.alignCenterX
import alternativa.engine3d.objects.alignCenterY
import alternativa.engine3d.objects.text.TextElement
import alternativa.math.RAD_AS_DEG
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.hud.FontTexturesComponent
import alternativa.tanks.battle.objects.tank.hud.TankHudComponent
import alternativa.tanks.battle.objects.tank.hud.TankHudTextures
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.StartChargeMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.GLTexture
import com.minofen.redux.model.ReduxToModelGateway
import kotlin.math.roundToInt
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC
import tanks.client.lobby.redux.battle.TankState
import tanks.client.lobby.redux.battle.TankStateAction

class ArtilleryHUD : EntityComponent(), TickFunction {
    lateinit var fontTextures: FontTexturesComponent
    lateinit var tankHudComponent: TankHudComponent
    lateinit var artilleryElevatingBarrelMount: ArtilleryElevatingBarrelMount
    private lateinit var artilleryCC: ArtilleryCC
    /**
     * Set once createElements has built the elements. It picks the branch in tick and keeps the
     * texture release in destroyComponent matched to the single registry get.
     */
    private var ready: Boolean = false
    private var charging: Boolean = false
    /**
     * Receives the reload-visibility actions dispatched by the message handlers below.
     */
    private val gateway: ReduxToModelGateway<TankState> by ServiceDelegate(ReduxToModelGateway::class, null)

    private lateinit var angleTextBackground: TexturedHudElement
    private lateinit var angleText: TextElement


    override val tickGroup: TickGroup
        get() = TickGroup.EFFECTS

    fun init(artilleryCC: ArtilleryCC) {
        this.artilleryCC = artilleryCC
    }


    public override fun initComponent() {
        tankHudComponent = entity.getComponent(TankHudComponent::class)
        fontTextures = entity.getComponent(FontTexturesComponent::class)
        artilleryElevatingBarrelMount = entity.getComponent(ArtilleryElevatingBarrelMount::class)

        // The reload indicator is hidden only between StartChargeMessage and the next ShotMessage
        // or WeaponDisabledMessage.
        entity.on(WeaponDisabledMessage::class, 0, false) {
            charging = false
            gateway.dispatch(TankStateAction.SetWeaponReloadVisible(true))
        }
        entity.on(StartChargeMessage::class, 0, false) {
            charging = true
            gateway.dispatch(TankStateAction.SetWeaponReloadVisible(false))
        }
        entity.on(ShotMessage::class, 0, false) {
            charging = false
            gateway.dispatch(TankStateAction.SetWeaponReloadVisible(true))
        }
        // Ticking runs only while the entity is in battle; destroyComponent also removes the tick
        // function.
        entity.on(AddToBattleMessage::class, 0, false) {
            world.addTickFunction(this)
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeTickFunction(this)
        }
    }


    /**
     * Returns without setting ready while the view width is 1, so the next tick tries again; after
     * success the elements are never built twice.
     */
    private fun createElements() {
        if (ready) return

        // skip while the camera view width is still 1
        if (world.camera.viewWidth == 1f) return

        ready = true
        val textures: TankHudTextures = tankHudComponent.textures
        val artilleryQuad: GLTexture = world.hudTexturesRegistry.get(textures.artilleryQuad)
        angleTextBackground = TexturedHudElement(artilleryQuad)
        angleText = TextElement(fontTextures.fontTextures)
        angleText.setTextPaint(fontTextures.fontTextures.openSansBoldPaint)


        angleTextBackground.useNormalizedCoordinates = true
        angleText.useNormalizedCoordinates = true

        // The height is derived from the texture's aspect ratio and the camera aspect. For
        // example, width 0.0295, texture aspect 2 and camera aspect 1.5 give h = 0.0295 / 2 * 1.5
        // ≈ 0.0221.
        val h = HUD_RELATIVE_SQUARE / artilleryQuad.aspectRatio * world.camera.aspect

        angleTextBackground.width = HUD_RELATIVE_SQUARE
        angleTextBackground.height = h
        // Centers the background at 0.6 of the normalized width and 0.33 of the normalized height.
        angleTextBackground.alignCenterX(1f * 0.6f)
        angleTextBackground.alignCenterY(1f * 0.33f)

        // The text shares the background's width and x, takes 65% of its height and is centered
        // vertically on it.
        angleText.width = angleTextBackground.width
        angleText.height = angleTextBackground.height * 0.65f

        angleText.x = angleTextBackground.x
        angleText.alignCenterY(angleTextBackground)

        tankHudComponent.add(angleTextBackground)
        tankHudComponent.add(angleText)
    }


    override fun destroyComponent() {
        world.removeTickFunction(this)

        // Without ready the quad was never fetched from the registry, so there is nothing to
        // release.
        if (ready) {
            tankHudComponent.textures.run {
                world.hudTexturesRegistry.release(artilleryQuad)
            }
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (ready) {
            // radians to degrees
            val angle: Int = (artilleryElevatingBarrelMount.interpolatedElevation * RAD_AS_DEG).roundToInt()
            angleText.text = angle.toString() + "°"
        } else {
            createElements()
        }
    }

    companion object {
        /**
         * Background width in normalized HUD coordinates.
         */
        val HUD_RELATIVE_SQUARE: Float = 0.0295f
    }
}
