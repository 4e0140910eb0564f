/*
 * Draws the Shaft scope reticle and highlights the current target while aiming. StartAimingMessage
 * and StopAimingMessage flip the visible flag. Its change handler either shows the HUD or clears
 * the target and hides it, possibly after a post-shot pause. Showing registers the tick function,
 * adds the reticle, pushes the title position provider and updates Redux state. Each tick rotates
 * the barrel direction by the interpolated pitch, then places and scales the reticle along it, and
 * while visible matches highlighting to ShaftTargetingSystem's target. init must run before aiming
 * starts, because show and tick use the sprite and shaftCC it sets.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.ServiceDelegate
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.queries.getTeam
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.hud.HideCenteringButton
import alternativa.tanks.battle.objects.tank.hud.ShowCenteringButton
import alternativa.tanks.battle.objects.tank.tankskin.HighlightType
import alternativa.tanks.battle.objects.tank.tankskin.SetHighlight
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.shaft.ShaftUtils
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedShotMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.display.usertitle.messages.PopTitlePositionProviderMessage
import alternativa.tanks.display.usertitle.messages.PushTitlePositionProviderMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier
import com.minofen.redux.model.ReduxToModelGateway
import kotlin.math.min
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC
import tanks.client.lobby.redux.battle.TankState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

class ShaftHUD : EntityComponent(), TickFunction {

    private lateinit var shaftAimingController: ShaftAimingController
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var shaftCC: ShaftCC

    private lateinit var outerReticle: Sprite3D

    private lateinit var tankComponent: TankComponent

    private lateinit var shaftTargetingSystem: ShaftTargetingSystem

    /**
     * Copied from shaftCC.healingMode in init; when true, allied targets get the Ally highlight
     * instead of none.
     */
    private var healingEnabled = false

    override val tickGroup: TickGroup
        get() = TickGroup.EFFECTS

    /**
     * Target seen at the last change, whether or not it was highlighted; compared each tick so
     * highlight messages go out only when the target changes.
     */
    private var highlightedTarget: BattleEntity? = null

    /**
     * Set by AimedShotMessage and reset on StartAimingMessage; decides whether stopping aiming
     * hides the HUD at once or after shaftCC.afterShotPause.
     */
    private var wasAimedShot = false

    private val gateway: ReduxToModelGateway<TankState> by ServiceDelegate<ReduxToModelGateway<TankState>>(ReduxToModelGateway::class, null)

    fun init(textureResourcesRegistry: TextureResourcesRegistry, shaftCC: ShaftCC) {
        this.shaftCC = shaftCC
        // The reticle texture comes from the resource in shaftCC; the sprite is built at
        // RETICLE_SCALE but rescaled every tick.
        val texture = textureResourcesRegistry[shaftCC.reticleImage.data]
        val spriteMaterial = SpriteMaterial(texture)
        outerReticle = ShaftUtils.createHudSprite(RETICLE_SCALE, RETICLE_SCALE, spriteMaterial).apply {
            renderStage = Renderer.Stage.HudIndicators
        }
        healingEnabled = shaftCC.healingMode
    }

    override fun initComponent() {
        tankComponent = entity.getComponent()
        gunParamsCalculator = entity.getComponent()
        shaftAimingController = entity.getComponent()
        shaftTargetingSystem = entity.getComponent()

        entity.on<StartAimingMessage> {
            wasAimedShot = false
            visible = true
        }

        entity.on<StopAimingMessage> {
            visible = false
        }

        entity.on<AimedShotMessage> {
            wasAimedShot = true
        }
    }

    /**
     * Only drops the sprite's material; taking the sprite out of the world is done by hide.
     */
    override fun destroyComponent() {
        outerReticle.material = null
    }

    // Places user titles just in front of the camera, slightly below its center
    var titlePositionProvider: Vector3.() -> Unit = {
        val cam = world.camera
        val distance = cam.nearClipping + 1f
        init(cam.position)
        val forwardAxis = cam.forwardAxis
        x += forwardAxis.x * distance
        y += forwardAxis.y * distance
        z += distance * forwardAxis.z
        val upAxis = cam.upAxis
        x += upAxis.x * -50f
        y += upAxis.y * -50f
        z += upAxis.z * -50f
    }

    private var visible: Boolean by changeNotifier(false) { isVisible ->
        if (isVisible) {
            show()
        } else {
            // Target highlights are dropped at once, even when the reticle lingers.
            clearTarget()
            // After an aimed shot the tick function stays registered, and tick calls hide once
            // time passes deactivationTime; e.g. gameTime 10000 and afterShotPause 500 keep the
            // reticle until a tick with time above 10500.
            if (wasAimedShot) {
                // keep the scope on screen for a short pause after an aimed shot
                wasAimedShot = false
                deactivationTime = world.gameTime + shaftCC.afterShotPause
            } else {
                hide()
            }
        }
    }

    private var deactivationTime = 0

    /**
     * Paired with hide, which undoes each registration, push and dispatch made here.
     */
    private fun show() {
        world.addTickFunction(this)
        world.addObject(outerReticle)
        entity.send(PushTitlePositionProviderMessage(titlePositionProvider))
        entity.send(HideCenteringButton)
        gateway.dispatch(TankStateAction.SetIsInSniperScope(true))
    }

    private fun hide() {
        world.removeTickFunction(this)
        world.removeObject(outerReticle)
        entity.send(PopTitlePositionProviderMessage)
        entity.send(ShowCenteringButton)
        clearTarget()
        gateway.dispatch(TankStateAction.SetIsInSniperScope(false))
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Covers only the delayed case: without an aimed shot hide already ran from the change
        // handler and unregistered this tick.
        if (!visible && time > deactivationTime) {
            hide()
            return
        }

        // Barrel 0's direction is rotated about its elevation axis by the interpolated pitch from
        // ShaftAimingController; the three lines below are that matrix-vector product written out.
        val gunParams = gunParamsCalculator.getBarrelParams(0)
        val axis = gunParams.elevationAxis
        matrix.init(axis, shaftAimingController.interpolatedBarrelPitch)
        val barrelDir = gunParams.direction
        barrelDirection.x = matrix.m00 * barrelDir.x + matrix.m01 * barrelDir.y + matrix.m02 * barrelDir.z
        barrelDirection.y = matrix.m10 * barrelDir.x + matrix.m11 * barrelDir.y + matrix.m12 * barrelDir.z
        barrelDirection.z = matrix.m20 * barrelDir.x + matrix.m21 * barrelDir.y + matrix.m22 * barrelDir.z
        // With RETICLE_SCALE 1, a 1920x1080 view gives scale 1080 and a sprite scale of 864.
        val scale = getReticleScale()
        outerReticle.scale = scale * 0.8f
        setOuterReticlePosition(gunParams.barrelOrigin, barrelDirection)
        if (visible) highlightTarget()
    }

    private fun getReticleScale(): Float {
        val camera = world.camera
        return min(camera.viewWidth, camera.viewHeight) * RETICLE_SCALE
    }

    private fun setOuterReticlePosition(barrelOrigin: Vector3, forward: Vector3) {
        // The reticle sits nearClipping + 3 units from the barrel origin along the aim direction;
        // e.g. nearClipping 10 puts it 13 units out.
        val reticleDistance = world.camera.nearClipping + 3.0f
        val position = reticlePosition.init(barrelOrigin)
        position.x += forward.x * reticleDistance
        position.y += forward.y * reticleDistance
        position.z += reticleDistance * forward.z
        outerReticle.setPosition(reticlePosition)
    }

    private fun highlightTarget() {
        val currentTarget = shaftTargetingSystem.target
        // The old target always gets both disable messages, since which highlight it carried is
        // not tracked.
        if (currentTarget != highlightedTarget) {
            highlightedTarget?.apply {
                send(DISABLE_HIGHLIGHT)
                send(DISABLE_HEAL_HIGHLIGHT)
            }

            val hasTarget = currentTarget?.let {
                val targetTeam = it.getTeam()
                // Allies are highlighted only in healing mode, enemies always; an ally without
                // healing mode yields false, so SetHasTarget reports no target.
                when {
                    healingEnabled && targetTeam.isSameTeam(tankComponent.team) -> {
                        it.send(ENABLE_HEAL_HIGHLIGHT)
                        true
                    }

                    !targetTeam.isSameTeam(tankComponent.team) -> {
                        it.send(ENABLE_HIGHLIGHT)
                        true
                    }

                    else -> false
                }
            } ?: false
            gateway.dispatch(TankStateAction.SetHasTarget(hasTarget))
            // Stored even when no highlight was sent, so the same unhighlighted ally is not
            // re-checked every tick.
            highlightedTarget = currentTarget
        }
    }

    /**
     * Does nothing when no target is held, so calling it from both the visible handler and hide
     * dispatches SetHasTarget(false) at most once.
     */
    private fun clearTarget() {
        highlightedTarget?.let {
            it.send(DISABLE_HIGHLIGHT)
            it.send(DISABLE_HEAL_HIGHLIGHT)
            gateway.dispatch(TankStateAction.SetHasTarget(false))
            highlightedTarget = null
        }
    }

    companion object {
        const val RETICLE_SCALE = 1.0f

        /**
         * Scratch objects shared by all ShaftHUD instances; their values matter only within one
         * tick call.
         */
        private val matrix = Matrix3()
        private val barrelDirection = Vector3()
        private val reticlePosition = Vector3()

        private val ENABLE_HIGHLIGHT = SetHighlight(HighlightType.Target, true)

        private val DISABLE_HIGHLIGHT = SetHighlight(HighlightType.Target, false)

        private val ENABLE_HEAL_HIGHLIGHT = SetHighlight(HighlightType.Ally, true)

        private val DISABLE_HEAL_HIGHLIGHT = SetHighlight(HighlightType.Ally, false)
    }
}
