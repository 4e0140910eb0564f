/*
 * Shows a pooled, textured status label for a fixed time and then fades it out. The label sits
 * over a tracked position for remote players, or at a fixed screen spot for the local player.
 * `init` supplies the texture and position source, and `addedToScene` attaches the label hidden.
 * `play` then runs once per frame: it adds up elapsed time, projects the source position, sets the
 * alpha and places the label, and returns false once the full duration has passed. `destroy`
 * detaches the label and returns the object to its pool.
 */
package alternativa.tanks.display.usertitle.status

import alternativa.engine3d.objects.TexturedHudElement
import alternativa.engine3d.objects.alignCenterX
import alternativa.engine3d.objects.alignCenterY
import alternativa.math.Vector3
import alternativa.math.mapValue
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.PositionProvider
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import alternativa.utils.resources.textures.GLTexture
import alternativa.engine3d.core.Object3DContainer

class StatusTitleEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
    var index = 0
    lateinit var hudElement: TexturedHudElement
    var isLocal = false
    /**
     * The label is built once, on the first `init`; when the object comes back from the pool,
     * later inits only swap the texture on that same label.
     */
    private var isCreated = false
    /**
     * Holds the unscaled texture size, so each frame's scale is applied to the original size and
     * not to the previous frame's result.
     */
    private var width = 0
    private var height = 0
    lateinit var risingOffset: RisingOffset
    private var effectTime = 0f
    lateinit var positionProvider: PositionProvider
    var container: Object3DContainer? = null
    fun init(isLocal: Boolean, index: Int, positionProvider: PositionProvider, risingOffset: RisingOffset, texture: GLTexture) {
        this.index = index
        this.isLocal = isLocal
        this.positionProvider = positionProvider
        this.risingOffset = risingOffset
        createOrUpdateHudElement(texture)
        effectTime = 0f
    }

    private fun createOrUpdateHudElement(texture: GLTexture) {
        if (!isCreated) {
            isCreated = true
            hudElement = TexturedHudElement(texture)
        } else {
            hudElement.texture = texture
        }
        width = texture.width
        height = texture.height
        hudElement.width = texture.width.toFloat()
        hudElement.height = texture.height.toFloat()
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        hudElement.visible = false
        container.addChild(hudElement)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        effectTime += timeDeltaMs.toFloat()
        positionProvider.getPosition(sourcePosition)
        // Visibility comes from the projection result, but the alpha below is still updated while
        // the label is off-screen.
        hudElement.visible = camera.convertToViewportSpace(sourcePosition, screenPosition)
        if (effectTime <= STAY_DURATION_MS) {
            hudElement.alpha = 1.0f
        } else if (effectTime > STAY_DURATION_MS && effectTime < TOTAL_DURATION_MS) {
            hudElement.alpha = (TOTAL_DURATION_MS - effectTime) / 200
        } else {
            // At 1200 ms or later, returning false ends the effect.
            return false
        }
        if (!hudElement.visible) {
            return true
        }
        if (isLocal) {
            alignLocal(camera)
        } else {
            alignRemote(camera)
        }
        return true
    }

    private fun alignRemote(camera: GameCamera) {
        // Maps -1..1 to 0..1; for example, x = 0 maps to 0.5, which is mid-screen. The y mapping
        // is flipped, so the top of the view is 0.
        val screenX = mapValue(screenPosition.x, -1.0f, 1.0f, 0.0f, 1.0f)
        val screenY = mapValue(screenPosition.y, -1.0f, 1.0f, 1.0f, 0.0f)
        val scale = REMOTE_SCALE
        hudElement.width = width * scale
        hudElement.height = height * scale
        hudElement.x = screenX * camera.viewWidth - hudElement.width / 2
        // Each index raises the label by one scaled height, so several titles stack; the rising
        // offset lifts it further.
        hudElement.y = screenY * camera.viewHeight - hudElement.height * index - risingOffset.risingOffset
    }

    private fun alignLocal(camera: GameCamera) {
        hudElement.width = width * LOCAL_SCALE
        hudElement.height = height * LOCAL_SCALE
        hudElement.alignCenterX(camera.viewWidth * 0.5f)

        // The local label is centred horizontally at three quarters of the view height, and stacks
        // upward by index.
        val centerY = camera.viewHeight * 0.75f
        hudElement.alignCenterY(centerY - hudElement.height * index)
    }

    override fun destroy() {
        container?.removeChild(hudElement)
        container = null
        recycle()
    }

    companion object {
        const val REMOTE_SCALE = 0.75f
        const val LOCAL_SCALE = 1.0f
        /**
         * These scratch vectors are shared by every instance and are only meaningful within a
         * single `play` call.
         */
        private val screenPosition = Vector3()
        private val sourcePosition = Vector3()
        const val STAY_DURATION_MS = 1000
        const val FADE_OUT_DURATION_MS = 200
        const val TOTAL_DURATION_MS = STAY_DURATION_MS + FADE_OUT_DURATION_MS
    }
}
