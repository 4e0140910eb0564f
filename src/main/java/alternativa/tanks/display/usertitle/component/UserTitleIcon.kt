/*
 * Drives one status-effect icon sprite in a tank title: show starts a countdown of the given
 * length, and each update lowers it by the frame delta. Once fewer than BLINK_START_TIME
 * milliseconds remain, the blinker sets the icon's opacity; before that it stays at 1. The sprite
 * gets that value multiplied by the separately set alpha.
 */
package alternativa.tanks.display.usertitle.component

import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.sfx.Blinker
import alternativa.tanks.sfx.EffectBlinkerUtil
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectLifeType

class UserTitleIcon(val sprite: Sprite3D, val statusEffectLifeType: StatusEffectLifeType) {
    private val blinker: Blinker
    private var remainingTimeInMs: Int = 0
    private var durationTimeInMs: Int = 0
    private var blinkerStarted: Boolean = false

    /**
     * Pushes to the sprite only when the value changes, so steady frames make no sprite write.
     */
    private var spriteAlpha: Float = 1f
        set(value) {
            if (field != value) {
                field = value
                updateSpriteAlpha()
            }
        }

    var alpha: Float = 1f
        set(value) {
            field = value
            updateSpriteAlpha()
        }

    val visible: Boolean
        get() = sprite.visible

    init {
        blinker = EffectBlinkerUtil.createBlinker()
    }

    private fun updateSpriteAlpha() {
        sprite.alpha = spriteAlpha * alpha
    }

    fun setPosition(position: Vector3) {
        sprite.setPosition(position)
    }

    private fun updateBlinker(time: Int, deltaMillis: Int) {
        // The first frame under the threshold only starts the blinker at its max value, and later
        // frames advance it; e.g. show(2000) with 100 ms frames starts blinking on the seventh
        // update, which sees 1400 remaining.
        if (remainingTimeInMs < BLINK_START_TIME) {
            if (blinkerStarted) {
                blinker.updateValue(time, deltaMillis)
            } else {
                blinker.initFromMaxValue(time)
                blinkerStarted = true
            }
        }
    }

    fun update(time: Int, deltaMillis: Int) {
        updateBlinker(time, deltaMillis)
        val alphaFromBlinker = if (blinkerStarted) blinker.value else 1f
        remainingTimeInMs -= deltaMillis
        spriteAlpha = alphaFromBlinker
    }

    fun show(durationInMs: Int) {
        blinker.initFromMaxValue(0)
        remainingTimeInMs = durationInMs
        durationTimeInMs = durationInMs
        sprite.visible = true
        blinkerStarted = false
    }

    fun hide() {
        remainingTimeInMs = 0
        sprite.visible = false
    }

    companion object {
        const val BLINK_START_TIME = 1500
    }
}
