/*
 * Plays a short expanding wave: a flat square mesh, cloned from one shared quad, grows and fades
 * at a point above the given position. addedToScene places and attaches the mesh. play is then
 * called each frame and returns false once the effect is over. destroy detaches the mesh, so it
 * needs addedToScene to have run first.
 */
package tanks.client.battle.objects.tank.ultimate.hopper

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect

import tanks.material.paint.texture.SingleTextureMaterial

class HopperWaveEffect(val effectPos: Vector3, waveMaterial: SingleTextureMaterial, waveSize: Float) : GraphicEffect {
    private lateinit var container: Object3DContainer
    private var time = 0f
    private val mesh: Mesh
    private var initialScale = 1f

    init {
        mesh = waveMesh.clone() as Mesh
        mesh.renderStage = Renderer.Stage.Effects
        mesh.blendMode = BlendMode.ADD
        mesh.setMaterial(waveMaterial)
        // The quad's half-width is SIZE, so this factor makes the scaled half-width equal
        // waveSize; for example, a waveSize of 400 gives 0.5.
        initialScale = waveSize / SIZE
        // The mesh starts at zero scale until the first play call sets scaleX and scaleY.
        mesh.scale = 0f
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        mesh.x = effectPos.x
        mesh.y = effectPos.y
        // Z_OFFSET raises the wave above the given point.
        mesh.z = effectPos.z + Companion.Z_OFFSET
        container.addChild(mesh)
    }

    // Grows and fades in until MID, then keeps growing and fades out until END
    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        time += timeDeltaMs / 1000.0f
        // Scale rises linearly from MIN to 1 over END seconds. At 0.25 s the scale is 0.475 with
        // alpha 0.5, and at 0.75 s it is 0.825 with alpha back at 0.5.
        val scale = MIN + (1 - MIN) * time / END
        if (time <= Companion.MID) {
            mesh.scaleX = initialScale * scale
            mesh.scaleY = initialScale * scale
            mesh.alpha = time / Companion.MID
            return true
        } else if (time <= Companion.END) {
            mesh.scaleX = initialScale * scale
            mesh.scaleY = initialScale * scale
            mesh.alpha = 1f - (time - Companion.MID) / (Companion.END - Companion.MID)
            return true
        }
        return false
    }

    override fun destroy() {
        container.removeChild(mesh)
    }

    companion object {
        private const val MID = 0.5f
        private const val END = 1.0f
        private const val SIZE = 800.0f
        private const val MIN = 0.3f
        private const val Z_OFFSET = 80.0f
        private val effectPos = Vector3()
        /**
         * Built once and shared by all instances, and each effect works on its own clone.
         */
        private val waveMesh: Mesh = Mesh(createGeometry())
        private fun createGeometry(): Geometry {
            val builder = GeometryBuilder()
            val surfaceBuilder = builder.addSurface("default")
            val v1 = builder.addVertex(-SIZE, SIZE, 0.0f, 0.0f, 0.0f)
            val v2 = builder.addVertex(-SIZE, -SIZE, 0.0f, 0.0f, 1.0f)
            val v3 = builder.addVertex(SIZE, -SIZE, 0.0f, 1.0f, 1.0f)
            val v4 = builder.addVertex(SIZE, SIZE, 0.0f, 1.0f, 0.0f)
            // Both windings so the quad is visible from either side
            surfaceBuilder.addQuadFace(v1, v2, v3, v4)
            surfaceBuilder.addQuadFace(v1, v4, v3, v2)
            val geometry = builder.build()
            return geometry
        }
    }
}
