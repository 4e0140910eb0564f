/*
 * Animates a joystick tutorial hint: four arrows pulse around the joystick while a finger sprite
 * bobs vertically above it. The show and hide messages set `enabled`, whose notifier calls start
 * or stop to add or remove the tick function and the arrow rects in the world. init must run
 * before enabling, since tick reads the joystick params and the arrows. Positions and sizes are
 * recomputed from the current joystick params on every tick, so the hint follows any change to
 * them.
 */
package alternativa.tanks.battle.tutorial

import alternativa.engine3d.objects.TexturedRect
import alternativa.engine3d.objects.setPosition
import alternativa.engine3d.objects.setSize
import alternativa.math.mapValue
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.services.hud.params.JoystickParams
import alternativa.utils.changeNotifier
import alternativa.utils.resources.textures.GLTexture
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class ChassisControlHint : EntityComponent(), TickFunction {
    override val tickGroup = TickGroup.EFFECTS
    private lateinit var joystickParams: JoystickParams
    private lateinit var tutorialFinger: TutorialFinger
    private lateinit var arrows: Array<Arrow>
    /**
     * The new value decides the action: true calls start and false calls stop.
     */
    private var enabled: Boolean by changeNotifier(false) {
        if (it) {
            start()
        } else {
            stop()
        }
    }

    fun init(
        joystickParams: JoystickParams,
        arrowTexture: GLTexture
    ) {
        this.joystickParams = joystickParams
        // The rotations are 0, π/2, π and 3π/2, and each direction is its rotation minus π/2, so
        // the arrows sit below, right of, above and left of the centre.
        arrows = Array(4) { i ->
            val rotation = i * (0.5f * PI).toFloat()
            Arrow(TexturedRect(arrowTexture, 0.5f, 0.5f, rotation), rotation - (0.5f * PI).toFloat())
        }
    }

    override fun initComponent() {
        tutorialFinger = entity.getComponent(TutorialFinger::class)
        entity.on(ShowChassisControlHint::class) { enabled = true }
        entity.on(HideChassisControlHint::class) { enabled = false }
    }

    private fun start() {
        world.addTickFunction(this)
        arrows.forEach {
            world.addObject(it.rect)
        }
        // The finger sprite is re-anchored and mirrored on each start, so any settings another
        // user of TutorialFinger left on it are overwritten.
        tutorialFinger.finger.apply {
            originX = 0.75f
            originY = 0f
            mirrorX = true
        }
        tutorialFinger.show()
    }

    private fun stop() {
        world.removeTickFunction(this)
        arrows.forEach {
            world.removeObject(it.rect)
        }
        tutorialFinger.hide()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val amplitude = joystickParams.joystickRadius
        val arrowSize = amplitude - joystickParams.knobRadius
        // The sine completes one cycle every 2000 time units and is shared with getFingerY, so the
        // arrows and the finger move in step.
        val animationTime = sin(time * 0.003141593f)
        // With joystickRadius 100 and knobRadius 40, the arrow size is 60 and the distance swings
        // between 94 and 106.
        val arrowDistance = amplitude + arrowSize / 10 * animationTime
        for (arrow in arrows) {
            val textureSize = arrowSize
            arrow.rect.apply {
                setSize(textureSize, textureSize)
                setPosition(
                    joystickParams.joystickPosition.x + cos(arrow.direction) * arrowDistance,
                    joystickParams.joystickPosition.y + sin(arrow.direction) * arrowDistance
                )
            }
        }
        updateFinger(time)
    }

    private fun updateFinger(time: Int) {
        tutorialFinger.finger.apply {
            setPosition(
                joystickParams.joystickPosition.x,
                getFingerY(time)
            )
        }
    }

    /**
     * mapValue maps the sine from -1..1 onto a range running from just above the knob (0.75 of
     * knobRadius) to the joystick's edge.
     */
    private fun getFingerY(time: Int): Float {
        return mapValue(
            value = sin(time * 0.003141593f),
            aMin = -1.0f,
            aMax = 1.0f,
            b1 = joystickParams.joystickPosition.y - 0.75f * joystickParams.knobRadius,
            b2 = joystickParams.joystickPosition.y - joystickParams.joystickRadius
        )
    }

    /**
     * direction is the angle in radians along which the rect is offset from the joystick centre.
     */
    data class Arrow(val rect: TexturedRect, val direction: Float)
}
