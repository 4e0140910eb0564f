/*
 * Draws the muzzle effect of an artillery shot: a flame sprite, two animated smoke puffs and a
 * flat "stream" mesh, each placed some distance along a direction from an origin point. Call init
 * first, because it builds the lateinit stream mesh that addedToScene needs. Then addedToScene
 * adds all four objects, hidden, to the container. Each play call advances time in seconds and
 * gives each part a position, scale and alpha from its own time window, until time passes
 * LIFE_TIME. destroy detaches the parts, clears the sprite materials and hands the object back to
 * its pool.
 */
package alternativa.tanks.battle.weapons.types.artillery.sfx

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.math.TWO_PI
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.math.random
import alternativa.tanks.GameCamera
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class ArtilleryFlame(pool: Pool) : PooledObject(pool), GraphicEffect {
    private var container: Object3DContainer? = null
    private val flame = Sprite3D(300f, 300f)
    private val smoke1 = AnimatedSprite3D(300f, 300f)
    private val smoke2 = AnimatedSprite3D(300f, 300f)
    private val origin = Vector3()
    private val direction = Vector3()
    private lateinit var stream: Mesh
    /**
     * Starts at -0.05 for front shots, so all parts wait 50 ms before they appear.
     */
    private var time: Float = 0.toFloat() // Время в секундах с начала проигрывания
    /**
     * Only front shots show the stream mesh and get the delayed start.
     */
    private var front: Boolean = false

    class Params(val flameTexture: SpriteMaterial, val streamTexture: SingleTextureMaterial, val smokeAnimation: TextureAnimation)

    fun init(origin: Vector3, direction: Vector3, params: Params, front: Boolean = false) {
        this.origin.init(origin)
        this.direction.init(direction)
        this.front = front

        flame.material = params.flameTexture
        flame.rotation = random(TWO_PI)
        flame.blendMode = BlendMode.ADD

        createSmoke(params.smokeAnimation)
        createStream(params.streamTexture)
        stream.renderStage = Renderer.Stage.Effects
        /**
         * For a front shot the stream window opens at 1/30 s, which is about 83 ms after playback
         * starts.
         */
        time = if (front) -0.05f else 0.0f
    }

    private fun createStream(streamMaterial: SingleTextureMaterial) {
        // Builds the mesh only once per pooled instance; later init calls reuse it.
        if (!::stream.isInitialized) {
            val builder = GeometryBuilder()
            // The quad is 80 units wide and 320 long along local Y, with its base at local Y = 0,
            // so scaleY stretches it away from the base.
            val v0 = builder.addVertex(-40.0f, 320.0f, 0f, 0.0f, 0.0f)
            val v3 = builder.addVertex(-40.0f, 0.0f, 0f, 0.0f, 1.0f)
            val v2 = builder.addVertex(40.0f, 0.0f, 0f, 1.0f, 1.0f)
            val v1 = builder.addVertex(40.0f, 320.0f, 0f, 1.0f, 0.0f)
            val face = builder.addSurface("stream")
            face.addQuadFace(v0, v3, v2, v1)
            // The same quad is added again with reversed winding, so it shows from both sides.
            face.addQuadFace(v1, v2, v3, v0)
            stream = Mesh(builder.build())
            stream.setMaterialBySurfaceName("stream", streamMaterial)
            stream.alpha = 0.5f
            stream.blendMode = BlendMode.ADD
        }
    }

    private fun createSmoke(smokeMaterial: TextureAnimation) {
        smoke1.setAnimationData(smokeMaterial)
        smoke2.setAnimationData(smokeMaterial)
        smoke1.rotation = frandom() * TWO_PI
        smoke2.rotation = frandom() * TWO_PI
    }

    public override fun addedToScene(container: Object3DContainer) {
        this.container = container
        flame.visible = false
        smoke1.visible = false
        smoke2.visible = false
        stream.visible = false
        container.addChild(flame)
        container.addChild(smoke1)
        container.addChild(smoke2)
        container.addChild(stream)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val timeDelta = timeDeltaMs / 1000.0f
        time += timeDelta
        var scale: Float
        var dist: Float
        var alpha: Float
        flame.visible = true
        smoke1.visible = true
        smoke2.visible = true
        stream.visible = true
        // Returns false once time passes LIFE_TIME, ending the effect.
        if (time > LIFE_TIME) {
            return false
        }
        // Включаем поток дыма из дыры ствола
        if (front && time >= 0.2f / 6.0f && time < 0.1f) {
            // Maps the window from 1/30 s to 0.1 s onto t = 0..1. For example, time 0.0667 gives t
            // 0.5, dist 100 and scaleY 1.5.
            val t = (time - 0.2f / 6.0f) / 0.06666666f
            dist = 40.0f * 5.0f * t
            stream.x = origin.x + direction.x * dist
            stream.y = origin.y + direction.y * dist
            stream.z = origin.z + direction.z * dist
            stream.scaleY = 1.0f + t
            // Sets the pitch from direction.z against its horizontal length, and the yaw so that
            // local Y points along direction.
            stream.rotationX = Math.atan2(direction.z.toDouble(), Math.sqrt((direction.x * direction.x + direction.y * direction.y).toDouble()).toFloat().toDouble()).toFloat()
            stream.rotationY = 0.0f
            stream.rotationZ = -Math.atan2(direction.x.toDouble(), direction.y.toDouble()).toFloat()
            stream.visible = true
        } else {
            stream.visible = false
        }
        // Пламя выстрела
        if (time < 0) {
            flame.visible = false
        } else if (time < 0.2f) {
            // Phase one lasts 1/15 s: scale goes 0.4→0.8, dist 20→170 and alpha 0.24→1. Phase two
            // lasts the remaining 0.1333 s: scale goes 0.8→1.8, dist 170→300 and alpha 1→0. For
            // example, time 0.1333 gives t 0.5, scale 1.3, dist 235 and alpha 0.5.
            if (time <= 0.2f / 3.0f) {
                val t = time / (0.2f / 3.0f)
                scale = 0.4f + 0.4f * t
                dist = 20.0f + 150.0f * t
                alpha = 0.24f + 0.76f * t
            } else {
                val t = (time - 0.2f / 3.0f) / 0.13333333f
                scale = 0.8f + 0.99999994f * t
                dist = 170.0f + 130.0f * t
                alpha = 1.0f - t
            }
            flame.scaleX = scale
            flame.scaleY = scale
            flame.scaleZ = scale
            flame.x = origin.x + direction.x * dist
            flame.y = origin.y + direction.y * dist
            flame.z = origin.z + direction.z * dist
            flame.alpha = alpha
            flame.visible = true
        } else {
            flame.visible = false
        }
        // Дым выстрела
        if (time < 0) {
            smoke1.visible = false
            smoke2.visible = false
        } else if (time < 0.25f) {
            // The cube root makes the puffs move fast early and slow later. For example, time
            // 0.03125 gives a ratio of 0.125 and t 0.5: smoke1 gets scale 1.1, dist 175 and alpha
            // 0.5, and smoke2 gets scale 0.83 and dist 105.
            val t = Math.pow((time / 0.25f).toDouble(), (1.0f / 3.0f).toDouble()).toFloat()
            // первый клуб дыма
            scale = 0.4f + 1.4f * t
            dist = (70 * 5).toFloat() * t
            alpha = 1.0f - t
            smoke1.scaleX = scale
            smoke1.scaleY = scale
            smoke1.scaleZ = scale
            smoke1.x = origin.x + direction.x * dist
            smoke1.y = origin.y + direction.y * dist
            smoke1.z = origin.z + direction.z * dist
            smoke1.alpha = alpha
            smoke1.visible = true
            // Advances the smoke animation only while the puff is inside its window.
            smoke1.update(timeDelta)
            // второй клуб дыма
            scale = 0.4f + 0.86f * t
            dist = (42 * 5).toFloat() * t
            smoke2.scaleX = scale
            smoke2.scaleY = scale
            smoke2.scaleZ = scale
            smoke2.x = origin.x + direction.x * dist
            smoke2.y = origin.y + direction.y * dist
            smoke2.z = origin.z + direction.z * dist
            smoke2.alpha = alpha
            smoke2.visible = true
            smoke2.update(timeDelta)
        } else {
            smoke1.visible = false
            smoke2.visible = false
        }
        return true
    }

    public override fun destroy() {
        // container stays null if the effect was never added to a scene.
        if (container != null) {
            container!!.removeChild(flame)
            container!!.removeChild(smoke1)
            container!!.removeChild(smoke2)
            container!!.removeChild(stream)
        }
        container = null
        flame.material = null
        smoke1.material = null
        smoke2.material = null
        // Comes last, because after this the pool may hand the object out again.
        recycle()
    }

    fun kill() {
        // With time at LIFE_TIME, the next play with a positive step passes the limit and returns
        // false. Zero alpha hides the sprites until then.
        time = LIFE_TIME
        flame.alpha = 0.0f
        smoke1.alpha = 0.0f
        smoke2.alpha = 0.0f
    }

    companion object {

        const val LIFE_TIME = 1.0f
    }
}
