/*
 * Shows a flat additive square wave at ground level of the explosion. Each pooled instance clones
 * a shared template mesh built once in the companion. init sets blend, render stage and material
 * and resets time, and addedToScene attaches the clone to the container. play keeps the mesh 80
 * units above the epicenter, widens it in X and Y, fades it, and returns false once time passes 2
 * * KEY1. After that, destroy detaches the mesh and recycles the instance.
 */
package alternativa.tanks.battle.armor.components.ultimate.wasp

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.texture.SingleTextureMaterial

internal class NuclearLightWaveEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    /**
     * Cloning gives each instance its own position, scale and alpha, while the template geometry
     * is built only once.
     */
    private var wave = waveMesh.clone() as Mesh
    private var time = 0F
    private val epicenter = Vector3(0f, 0f, 0f)

    private lateinit var container: Object3DContainer

    fun init(epicenter: Vector3, waveMaterial: SingleTextureMaterial) {
        this.epicenter.init(epicenter)
        wave.blendMode = BlendMode.ADD
        wave.scale = 1f
        wave.renderStage = Renderer.Stage.Effects
        wave.setMaterial(waveMaterial)
        time = 0F
    }


    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(wave)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val delta = timeDeltaMs / 1000F
        time += delta

        wave.x = epicenter.x
        wave.y = epicenter.y
        wave.z = epicenter.z + 80F

        // In the second branch, alpha is 1 at time 1/6 s and falls to 0 at 1/3 s; after that the
        // wave is hidden.
        if (time <= 0.055555556F) {
            wave.alpha = time / NuclearBangEffect.KEY1
            wave.visible = true
        } else if (time <= 2 * NuclearBangEffect.KEY1) {
            wave.alpha = 1 - (time - NuclearBangEffect.KEY1) / NuclearBangEffect.KEY1
            wave.visible = true
        } else {
            wave.visible = false
        }

        // Growth is 6 scale units per second, about 2 over the visible 1/3 s.
        val growth = delta * 6
        wave.scaleX += growth
        wave.scaleY += growth

        return wave.visible
    }

    override fun destroy() {
        container.removeChild(wave)
        recycle()
    }

    companion object {
        private val waveMesh = createWaveMesh()

        // Flat double-sided square lying in the XY plane
        fun createWaveMesh(): Mesh {
            val builder = GeometryBuilder()
            val surfaceBuilder = builder.addSurface("default")

            // Half-side length: the quad spans 4000 by 4000 units, with UVs covering the whole
            // texture.
            val a = 2000F
            val vertex0 = builder.addVertex(0f - a, 0f + a, 0f, 0f, 0f)
            val vertex1 = builder.addVertex(0f - a, 0f - a, 0f, 0f, 1f)
            val vertex2 = builder.addVertex(0f + a, 0f - a, 0f, 1f, 1f)
            val vertex3 = builder.addVertex(0f + a, 0f + a, 0f, 1f, 0f)

            surfaceBuilder.addQuadFace(vertex0, vertex1, vertex2, vertex3)
            surfaceBuilder.addQuadFace(vertex0, vertex3, vertex2, vertex1)

            return Mesh(builder.build())
        }
    }
}
