/*
 * Draws a HUD overlay for the shot-button camera controller: rotation arrows at the middle of the
 * screen, and a horizontal range bar with a marker that shows the control offset. startComponent
 * fetches the controller and the HUD, creates four textured rects, and ties per-tick updates to
 * the battle add and remove messages. Each tick copies the controller's active flag into visible.
 * The arrows follow that flag at once, while the bar and marker appear only after SHOW_DELAY_MS of
 * game time. All sizes scale with the camera viewport.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.objects.TexturedRect
import alternativa.engine3d.objects.setSize
import alternativa.math.mapValue
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.camera.ShotButtonCameraController
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier

class ShotButtonCameraControllerIndicator : EntityComponent(), TickFunction {

    companion object {
        /** Relative height of direction indicator to vertical size of viewport. */
        private const val DEFAULT_ARROWS_HEIGHT = 0.2082197f

        private const val RELATIVE_WIDTH = 0.155f

        private const val RELATIVE_Y = 0.66f

        private const val SHOW_DELAY_MS = 500
    }

    private lateinit var tankComponent: TankComponent

    private lateinit var shotButtonCameraController: ShotButtonCameraController

    private lateinit var tankHud: TankHudComponent

    private lateinit var arrows: TexturedRect

    private lateinit var rotationBg: TexturedRect

    private lateinit var directionBg: TexturedRect

    private lateinit var controlPosition: TexturedRect

    override val tickGroup = TickGroup.EFFECTS

    /**
     * Assigned every tick; changes go to onVisibilityChange, which either starts the show delay or
     * hides all four rects.
     */
    private var visible by changeNotifier(false, ::onVisibilityChange)

    /**
     * Game time after which the range bar and marker show; starting at Int.MAX_VALUE keeps them
     * hidden until visible first turns on.
     */
    private var showTime = Int.MAX_VALUE

    override fun startComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        tankHud = entity.getComponent(TankHudComponent::class)
        shotButtonCameraController = entity.getComponent(ShotButtonCameraController::class)
        createHudElements()

        entity.on(AddToBattleMessage::class) {
            world.addTickFunction(this)
        }
        entity.on(RemoveFromBattleMessage::class) {
            // Hides the rects directly, because tick stops running after this and would no longer
            // update them.
            hide()
            world.removeTickFunction(this)
        }
    }

    private fun createHudElements() {
        val indicatorTextures = tankHud.textures.turretRotationIndicatorTextures

        // Direction arrows.
        arrows = TexturedRect(indicatorTextures.arrows.getTexture(), originY = 0.5f)

        // Rotation range.
        directionBg = TexturedRect(indicatorTextures.directionBg.getTexture(transparent = true), 0.5f)
        rotationBg = TexturedRect(indicatorTextures.rotationBg.getTexture(transparent = true), 0.5f)
        controlPosition = TexturedRect(indicatorTextures.controlPosition.getTexture(), originY = 0.5f)
        tankHud.add(arrows)
        tankHud.add(rotationBg)
        tankHud.add(directionBg)
        tankHud.add(controlPosition)
    }

    private fun hide() {
        arrows.visible = false
        rotationBg.visible = false
        directionBg.visible = false
        controlPosition.visible = false
    }

    override fun destroyComponent() {
        tankHud.remove(arrows)
        tankHud.remove(rotationBg)
        tankHud.remove(directionBg)
        tankHud.remove(controlPosition)
    }

    private fun onVisibilityChange(isVisible: Boolean) {
        if (isVisible) {
            // Example: turning visible at game time 10000 gives showTime 10500, so the bar appears
            // on the first tick after 10500.
            showTime = world.gameTime + SHOW_DELAY_MS
        } else {
            hide()
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        visible = shotButtonCameraController.isActive
        if (visible) {
            updateDirectionIndicator()
            updateControlIndicator()
        }
    }

    private fun updateDirectionIndicator() {
        val direction = shotButtonCameraController.rotationDirection

        // A zero direction hides the arrows. A negative direction mirrors them and anchors them at
        // their right edge, and a positive one anchors them at their left edge.
        arrows.visible = direction != 0f

        if (arrows.visible) {
            if (direction < 0) {
                arrows.mirrorX = true
                arrows.originX = 1f
            } else {
                arrows.mirrorX = false
                arrows.originX = 0f
            }

            val viewW = world.camera.viewWidth
            val viewH = world.camera.viewHeight

            // Arrows.
            val cX = viewW * 0.5f
            val arrowsOffset = 0.3f * cX
            // With viewW 1000, cX is 500 and the offset is 150, so a negative direction puts the
            // arrows at x 650 and a positive one at 350.
            arrows.x = cX + if (shotButtonCameraController.rotationDirection < 0f) arrowsOffset else -arrowsOffset
            arrows.y = viewH * 0.5f
            arrows.setSizeByHeightAndAspect(DEFAULT_ARROWS_HEIGHT * viewH)
        }
    }

    private fun updateControlIndicator() {
        // This runs on every visible tick, so the rects reappear by themselves once the delay
        // passes.
        val showControl = world.gameTime > showTime
        rotationBg.visible = showControl
        directionBg.visible = showControl
        controlPosition.visible = showControl

        val viewW = world.camera.viewWidth
        val viewH = world.camera.viewHeight

        // Rotation range.
        val cY = viewH * RELATIVE_Y
        val size = 0.01f * viewH
        val width = RELATIVE_WIDTH * viewW
        rotationBg.setSize(width, size)
        val cX = viewW * 0.5f
        rotationBg.x = cX
        rotationBg.y = cY
        // The inner band is the full bar width divided by 1.88; with viewW 1000 that is 155 and
        // about 82.4.
        val width1 = width / 1.88f
        directionBg.setSize(width1, size)
        directionBg.x = cX
        directionBg.y = cY

        // Control position.
        controlPosition.setSizeByHeightAndAspect(size * 2f)
        val offset = shotButtonCameraController.controlOffset
        // Scaling the limit by the same 1.88 maps an offset of maxControlOffset to halfWidth /
        // 1.88, the inner band's half-width, which is about 41.2 for a width of 155.
        val maxOffset = shotButtonCameraController.maxControlOffset * 1.88f
        val halfWidth = width * 0.5f
        val mappedOffset = mapValue(offset, -maxOffset, maxOffset, -halfWidth, halfWidth)
        controlPosition.x = cX + mappedOffset
        controlPosition.y = cY
    }
}
