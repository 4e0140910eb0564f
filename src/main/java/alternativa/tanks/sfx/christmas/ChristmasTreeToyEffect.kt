/*
 * Drives one pooled, pulsing star-shaped sprite paired with a coloured point light. `init` styles
 * the sprite, picks its texture and light colour from a digit in its name, places the light, and
 * seeds a random phase. `addedToScene` must follow so that `play` and `destroy` have a container
 * to work with. Each `play` call moves the sprite, advances the shared `time` phase, and derives
 * scale, spin and light range from one pulse factor. `kill` makes the next `play` return false,
 * and `destroy` detaches both objects and returns the instance to its pool.
 */
package alternativa.tanks.sfx.christmas

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.lights.OmniLight
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.math.random
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.Object3DPositionProvider
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import alternativa.utils.resources.textures.GLTexture

import kotlin.math.sin
import kotlin.math.sqrt

import projects.tanks.battlefield.R

import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

class ChristmasTreeToyEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    var positionProvider: Object3DPositionProvider? = null
    var sprite: Sprite3D? = null
    var container: Object3DContainer? = null
    var time: Float = 0.toFloat()
    /**
     * Made once per instance and kept across pool reuse; its colour is black until `init` sets
     * one.
     */
    var omni = OmniLight(0x00000000, 0f, 0f)

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        // Uses `sprite!!`, so `init` has to run before the effect is added to a scene.
        sprite!!.visible = true
        container.addChild(sprite!!)
        container.addChild(omni)
    }

    /**
     * Set by `init` and cleared by `kill`; `play` stops the effect as soon as this is false.
     */
    var alive: Boolean = false

    fun init(registry: TextureResourcesRegistry, sprite: Sprite3D, positionProvider: Object3DPositionProvider, center: Vector3) {
        this.sprite = sprite
        this.positionProvider = positionProvider
        sprite.visible = true
        sprite.width = SIZE
        sprite.height = SIZE
        sprite.originX = 0.5f
        sprite.originY = 0.5f
        sprite.blendMode = BlendMode.ADD
        val textures = arrayOf<GLTexture>(registry.get(red), registry.get(green), registry.get(blue), registry.get(orange))

        // The first matching digit wins, so a name such as "12" gets red. A name with none of 1 to
        // 4 keeps its existing material and the light's previous colour.
        if (sprite.name!!.indexOf("1") >= 0) {
            sprite.material = SpriteMaterial(textures[0])
            omni.color = 0xFF3C22
        } else if (sprite.name!!.indexOf("2") >= 0) {
            sprite.material = SpriteMaterial(textures[1])
            omni.color = 0x60FF00
        } else if (sprite.name!!.indexOf("3") >= 0) {
            sprite.material = SpriteMaterial(textures[2])
            omni.color = 0x0084FF
        } else if (sprite.name!!.indexOf("4") >= 0) {
            sprite.material = SpriteMaterial(textures[3])
            omni.color = 0xFFEA00
        }
        omni.intensity = 0.7f
        // Begins at the widest range, the values `play` sets when factor is 1.
        omni.attenuationBegin = NEAR_2
        omni.attenuationEnd = FAR_2
        val dx = sprite.x - center.x
        val dy = sprite.y - center.y
        // Horizontal distance from the centre, used to push the light 200 units straight outward.
        // For example, a sprite at (100, 0) with centre (0, 0) gives light x = 300.
        val length = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
        omni.x = sprite.x + dx * 200.0f / length
        omni.y = sprite.y + dy * 200.0f / length
        // Raises the light half of that 200 offset, 100 units above the sprite.
        omni.z = sprite.z + 200.0f / 2
        // Gives each instance its own starting point in the pulse cycle.
        time = random(INTERVAL)
        alive = true
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        if (!alive) return false

        positionProvider!!.updateObjectPosition(sprite!!, camera, timeDeltaMs)
        val deltaS = timeDeltaMs / 1000f
        time += deltaS
        // Wraps the phase, for example 2.9 + 0.2 = 3.1 becomes 0.1.
        time %= INTERVAL
        // Pulse factor in [0, 1] over one INTERVAL
        val factor = (sin(2f * Math.PI.toFloat() * time / INTERVAL) * 0.5f + 0.5f)
        // Phase 0 gives factor 0.5 and scale 0.8; phase 0.75 gives factor 1 and scale 1.3.
        val scale = MIN_SCALE + factor * (MAX_SCALE - MIN_SCALE)
        sprite!!.scaleX = scale
        sprite!!.scaleY = scale
        sprite!!.scaleZ = scale
        // ROTATION_SPEED is in radians per second, scaled by the pulse.
        sprite!!.rotation += ROTATION_SPEED * deltaS * factor
        // Sweeps between NEAR_1 and NEAR_2, and between FAR_1 and FAR_2.
        omni.attenuationBegin = NEAR_1 + (NEAR_2 - NEAR_1) * factor
        omni.attenuationEnd = FAR_1 + (FAR_2 - FAR_1) * factor
        return true
    }

    /**
     * Needs `addedToScene` and `init` to have run first. `omni` is kept for the next use from the
     * pool.
     */
    public override fun destroy() {
        container!!.removeChild(sprite!!)
        container!!.removeChild(omni)
        sprite = null
        container = null
        positionProvider!!.destroy()
        positionProvider = null
        recycle()
    }

    /**
     * Only flags the effect; sprite and light stay in the container until `destroy`.
     */
    fun kill() {
        alive = false
    }

    companion object {
        val red = EmbeddedResources.getBitmapProvider(R.raw.star_red)
        val green = EmbeddedResources.getBitmapProvider(R.raw.star_green)
        val blue = EmbeddedResources.getBitmapProvider(R.raw.star_blue)
        val orange = EmbeddedResources.getBitmapProvider(R.raw.star_orange)
        const val SIZE = 256f
        /**
         * π/2 radians per second, one full turn every four seconds at factor 1.
         */
        const val ROTATION_SPEED = 1.5707964f
        const val RESOLUTION = 2.0f
        const val MIN_SCALE = 0.3f
        const val MAX_SCALE = 1.3f
        /**
         * Length of one pulse cycle, in seconds.
         */
        const val INTERVAL = 3.0f
        const val NEAR_1 = 100.0f
        const val NEAR_2 = 300.0f
        const val FAR_1 = 500.0f
        const val FAR_2 = 1000.0f
    }
}
