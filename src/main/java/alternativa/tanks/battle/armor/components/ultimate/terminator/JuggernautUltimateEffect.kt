/*
 * A pooled graphic effect that moves a burst of additive star sprites outward from a target object
 * along the fixed direction list. The stars fade in, hold, and fade out over one unit of time.
 * init binds the target, material, radius and optional origin, and addedToScene attaches the
 * sprites and resets the clock. play then repositions them each frame until time passes END, and
 * destroy detaches them and returns the object to its pool. With an origin set, a star is hidden
 * when the dot product of its direction with the origin-to-target vector is below MIN.
 */
package alternativa.tanks.battle.armor.components.ultimate.terminator

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.sprite.SpriteMaterial

class JuggernautUltimateEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    var container: Object3DContainer? = null
    lateinit var starMaterial: SpriteMaterial
    lateinit var target: Object3D
    var origin: Vector3? = null
    var time = 0f
    var size = DEFAULT_EFFECT_SIZE

    /**
     * Holds one sprite per direction, created once per pooled instance and reused across init
     * calls; stars[i] always pairs with directions[i].
     */
    val stars: ArrayList<Sprite3D> = ArrayList(JuggernautEffectDirections.directions.size)

    init {
        (1..JuggernautEffectDirections.directions.size).forEach {
            stars.add(Sprite3D(STAR_SIZE, STAR_SIZE).apply {
                renderStage = Renderer.Stage.Effects
                blendMode = BlendMode.ADD
            })
        }
    }

    fun init(target: Object3D, starMaterial: SpriteMaterial, size: Float = DEFAULT_EFFECT_SIZE, origin: Vector3? = null) {
        this.size = size
        this.target = target
        this.starMaterial = starMaterial
        // A clone is stored, so the origin keeps its init-time value even if the caller's vector
        // later changes.
        this.origin = origin?.clone()
        stars.forEach {
            it.material = starMaterial
            it.visible = true
            it.alpha = 1f
        }
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        // The clock restarts here rather than in init, so play's fade timing counts from when the
        // effect joins the scene.
        time = 0f
        stars.forEach { container.addChild(it) }
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val dt = timeDeltaMs / 1000f * EFFECT_SPEED
        time += dt
        // The radius fraction grows linearly from 0.3 at time 0 to 1 at END. For example, time 0.5
        // gives 0.3 + 0.7 × 0.5 = 0.65, which is 1040 units at the default size of 1600.
        val progress = 0.3f + (1f - 0.3f) * time / END
        val direction = origin?.let { target.position.clone().subtract(it) }
        JuggernautEffectDirections.directions.forEachIndexed { i, it ->
            val star = stars[i]
            // Filtering applies only when an origin was given. The vector is not normalized, so
            // MIN is compared against a dot product scaled by the origin-to-target distance.
            if (direction != null && it.x * direction.x + it.y * direction.y + it.z * direction.z < MIN) {
                star.visible = false
            } else {
                star.visible = true
                // starPos and effectPos are shared scratch vectors that each star reuses in turn.
                // Starting from offsetVector lifts every star by Z_OFFSET along z before the
                // outward offset is added.
                val pos = starPos.init(offsetVector)
                val distance = progress * size
                pos.x += it.x * distance
                pos.y += it.y * distance
                pos.z += distance * it.z
                // getGlobalVector turns the local offset into effectPos, and target.position is
                // then added to place the star.
                target.getGlobalVector(starPos, effectPos)
                effectPos.add(target.position)
                star.x = effectPos.x
                star.y = effectPos.y
                star.z = effectPos.z
                // Alpha ramps from 0 to 1 up to WARMUP (1/3), stays at 1 until MID (5/6), then
                // falls to 0 at END. For example, time 0.9 gives 1 − (0.9 − 5/6)/(1/6) = 0.6. Past
                // END, the return inside the inline lambda exits play with false, but only once a
                // visible star is reached.
                when {
                    time <= WARMUP -> {
                        star.alpha = time / WARMUP
                    }
                    time <= MID -> {
                        star.alpha = 1f
                    }
                    time <= END -> {
                        star.alpha = 1f - (time - MID) / (END - MID)
                    }
                    else -> return false
                }
            }
        }
        return true
    }

    override fun destroy() {
        // Sprites are removed only if addedToScene has set a container. Clearing it before recycle
        // keeps a reused instance from pointing at the old scene.
        stars.forEach { container?.removeChild(it) }
        container = null
        recycle()
    }

    companion object {
        const val STAR_SIZE = 200f

        const val DEFAULT_EFFECT_SIZE = 1600f
        const val WARMUP = 1f / 3f
        const val MID = 5f / 6f
        const val END = 1f
        const val MIN = 0.3f
        const val EFFECT_SPEED = 1f
        const val Z_OFFSET = 80f
        val offsetVector = Vector3(0f, 0f, Z_OFFSET)

        /**
         * These scratch vectors are shared by every instance; play overwrites them for each star
         * and keeps no reference to them.
         */
        val starPos = Vector3()
        val effectPos = Vector3()
    }
}
