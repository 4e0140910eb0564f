/*
 * Draws an expanding, fading flat square that follows a target object and lasts one second. A
 * single quad mesh is built once in the companion object, and each effect clones it with its own
 * material and size. The world calls addedToScene to attach the clone, calls play every frame to
 * move, scale and fade it until play returns false, and then calls destroy to detach it.
 */
package alternativa.tanks.battle.armor.components.ultimate.dictator

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import tanks.material.paint.texture.SingleTextureMaterial

class DictatorWaveEffect
    (
        val target: Object3D,
        waveMaterial: SingleTextureMaterial,
        waveSize: Float) : GraphicEffect {

    companion object {

        private val MID = 0.5f
        private val END = 1.0f
        private val SIZE = 800.0f
        private val MIN = 0.3f
        private val Z_OFFSET = 80f
        /**
         * The offset is taken in the target's axes, so the wave sits 80 units along the target's
         * own Z axis.
         */
        private val offsetVector = Vector3(0.0f, 0.0f, Z_OFFSET)
        private val effectPos = Vector3()
        /**
         * Shared template geometry, built once; every effect clones it instead of rebuilding the
         * quad.
         */
        private val waveMesh : Mesh = Mesh(createGeometry())


        private fun createGeometry(): Geometry {
            val geometryBuilder = GeometryBuilder()
            val surfaceBuilder = geometryBuilder.addSurface("default")
            val v1 = geometryBuilder.addVertex(-SIZE, SIZE, 0.0f, 0.0f, 0.0f)
            val v2 = geometryBuilder.addVertex(-SIZE, -SIZE, 0.0f, 0.0f, 1.0f)
            val v3 = geometryBuilder.addVertex(SIZE, -SIZE, 0.0f, 1.0f, 1.0f)
            val v4 = geometryBuilder.addVertex(SIZE, SIZE, 0.0f, 1.0f, 0.0f)
            surfaceBuilder.addQuadFace(v1, v2, v3, v4)
            // The same four vertices in reverse winding make the square visible from both sides.
            surfaceBuilder.addQuadFace(v1, v4, v3, v2)
            return geometryBuilder.build()
        }
    }
    private val mesh: Mesh;
    private lateinit var container: Object3DContainer
    private var initialScale: Float = 1f
    private var time: Float = 0f

    init {
        mesh = waveMesh.clone() as Mesh
        mesh.renderStage = Renderer.Stage.Effects
        mesh.blendMode = BlendMode.ADD
        mesh.setMaterial(waveMaterial)
        // Converts the requested size to a scale factor of the 800-unit quad, e.g. waveSize 400
        // gives 0.5.
        initialScale = waveSize / SIZE
        // Hidden until the first play call sets scaleX and scaleY.
        mesh.scale = 0f
    }

    public override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(mesh)
    }

    public override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        time += timeDeltaMs / 1000f
        // effectPos is shared by all instances; it only holds the result within this call.
        target.getGlobalVector(offsetVector, effectPos)
        effectPos.add(target.position)
        mesh.x = effectPos.x
        mesh.y = effectPos.y
        mesh.z = effectPos.z
        // Scale grows linearly from 0.3 at 0 s to 1.0 at 1 s, e.g. 0.65 at 0.5 s, then is
        // multiplied by initialScale.
        var scale = MIN + (1f - MIN) * time / END
        if (time <= MID) {
            mesh.scaleX = scale * initialScale
            mesh.scaleY = scale * initialScale
            // During the first half second alpha rises from 0 to 1.
            mesh.alpha = time / MID
            return true
        }
        if (time <= END) {
            scale = MIN + (1f - MIN) * time / END
            mesh.scaleX = scale * initialScale
            mesh.scaleY = scale * initialScale
            // Alpha falls back from 1 at 0.5 s to 0 at 1 s.
            mesh.alpha = 1f - (time - MID) / (END - MID)
            return true
        }
        // Returning false after one second ends the effect.
        return false
    }

    public override fun destroy() {
        // Needs addedToScene to have run first, since container is lateinit.
        container.removeChild(mesh)
    }
}
