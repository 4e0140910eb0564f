/*
 * Shows one floating text label that is pinned to a world point, drifts and then fades. `init`
 * fills in the text, picks a random drift and scales every phase threshold by the lifetime
 * coefficient. `addedToScene` attaches the label hidden. Each `play` projects the world point into
 * normalized screen coordinates, offsets it by the drift, and advances `effectTime`, which moves
 * faster during the pop phase. `play` returns false once the fade reaches zero alpha, and
 * `destroy` detaches the label and recycles. The projection goes through a `viewspacePosition`
 * vector shared by every instance.
 */
package alternativa.tanks.sfx.damageindicator

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.text.FontTexturesRegistry
import alternativa.engine3d.objects.text.TextElement
import alternativa.math.Vector3
import alternativa.math.mapValue
import alternativa.math.random
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

open class DamageIndicatorEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    /**
     * Assigned only in `init`, which must therefore come before `addedToScene` or `play`.
     */
    lateinit var damageText: TextElement
    var container: Object3DContainer? = null

    var effectTime = 0f
    val worldPosition = Vector3()
    var maxOffsetX = 0f
    var maxOffsetY = 0f

    var fontSize = DEFAULT_FONT_SIZE

    var popTime = POP_TIME
    var restTime = REST_TIME
    var maxTime = MAX_TIME

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        // Stays hidden until `play` has placed it on screen.
        damageText.visible = false
        container.addChild(damageText)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        damageText.visible = true
        camera.convertToViewportSpace(worldPosition, viewspacePosition)
        val xNorm = mapValue(viewspacePosition.x, -1f, 1f, 0f, 1f)
        // Maps viewport -1..1 onto 0..1, with y inverted, so viewport y = 1 becomes 0. Centre (0,
        // 0) maps to (0.5, 0.5).
        val yNorm = mapValue(viewspacePosition.y, -1f, 1f, 1f, 0f)
        // Drift grows linearly with time; `maxOffsetY` = -0.05 at `effectTime` 1 shifts the label
        // 0.05.
        damageText.x = xNorm + effectTime * maxOffsetX
        damageText.y = yNorm + effectTime * maxOffsetY
        // With coefficient 1, the 0.33 pop phase passes in about 0.1 s of real time.
        val speed = if (effectTime < popTime) POP_SPEED else REST_SPEED
        effectTime += speed * timeDeltaMs * 0.001f

        if (effectTime < restTime) {
            damageText.alpha = 1f
        } else {
            // Fades linearly from 1 at `restTime` to 0 at `maxTime`, so `effectTime` 1.85 gives
            // 0.5. The clamp turns overshoot into exactly 0, which ends the effect.
            damageText.alpha = ((maxTime - effectTime) / (maxTime - restTime)).coerceAtLeast(0f)

            if (damageText.alpha == 0f) {
                return false
            }
        }

        return true
    }

    override fun destroy() {
        // Also works when the label was never added to a scene.
        container?.removeChild(damageText)
        container = null
        recycle()
    }

    fun init(origin: Vector3, fontTexturesRegistry: FontTexturesRegistry, textInfo: TextInfo) {
        fontSize = textInfo.fontSize
        damageText = TextElement(fontTexturesRegistry)
        damageText.useNormalizedCoordinates = true
        // Width 0 is passed through to `TextElement`.
        damageText.width = 0f
        damageText.height = fontSize
        worldPosition.init(origin)

        effectTime = 0f
        maxOffsetX = random(-MAX_OFFSET, MAX_OFFSET)
        // Horizontal drift is within ±0.0375. Vertical drift is always negative, between -0.0375
        // and -0.075.
        maxOffsetY = -random(MAX_OFFSET, 2 * MAX_OFFSET)

        damageText.text = textInfo.text
        damageText.color = textInfo.color
        // A coefficient of 2 doubles every phase length, and so the total lifetime.
        popTime = POP_TIME * textInfo.lifetimeCoeff
        restTime = REST_TIME * textInfo.lifetimeCoeff
        maxTime = MAX_TIME * textInfo.lifetimeCoeff
    }

    companion object {
        /**
         * Scratch vector overwritten on every `play` call of any instance.
         */
        val viewspacePosition = Vector3()

        const val MAX_OFFSET = 0.0375f
        const val POP_SPEED = 3.33f
        const val REST_SPEED = 1f
        const val POP_TIME = 0.33f
        const val REST_TIME = 1.7f
        const val MAX_TIME = 2f
        const val DEFAULT_FONT_SIZE = 0.025f
    }
}
