/*
 * A textured quad placed in the scene graph and drawn with a camera-view-aligned material. Every
 * sprite shares one static unit-square vertex buffer and a two-triangle index buffer. On each
 * render, the sprite copies its size, origin, rotation and UV rectangle into a lazily created
 * SpriteMaterialEntry and queues it with the renderer. Nothing is queued while material is null.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.utils.floatArrayListOf
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.shortArrayListOf
import tanks.material.paint.sprite.CameraViewAlignedMaterial

open class Sprite3D(
    /* Задает ширину спрайта. */
    var width: Float,
    /* Задает высоту спрайта. */
    var height: Float,
    /* Материал для визуализации спрайта. */
    var material: CameraViewAlignedMaterial? = null
) : Object3D() {

    companion object {
        /**
         * The corners (0,0), (1,0), (1,1) and (0,1) are stored as two floats per vertex; the entry
         * hands them to the material together with width, height and origin.
         */
        @JvmField
        @Deprecated("")
        var vertexBuffer: VertexBufferResource = VertexBufferResource(
            2,
            floatArrayListOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
        )

        /**
         * The indices 0,2,1 and 0,3,2 split the square along the diagonal from corner 0 to corner
         * 2.
         */
        @JvmField
        @Deprecated("")
        var indexBuffer: IndexBufferResource = IndexBufferResource(
            shortArrayListOf(0, 2, 1, 0, 3, 2)
        )
    }

    /**
     * Created on the first render that has a material and reused afterwards; clones do not copy
     * it, so each builds its own.
     */
    private var materialEntry: SpriteMaterialEntry? = null
    /* Относительная координата по оси x точки отсчета спрайта. */
    var originX: Float = 0.5f
    /* Относительная координата по оси y точки отсчета спрайта. */
    var originY: Float = 0.5f
    /* Задает угол поворота спрайта. */
    var rotation: Float = 0f
    /**
     * render turns this rectangle into an offset and a scale. For example, topLeft (0.25, 0) and
     * bottomRight (0.75, 1) give offset (0.25, 0) and scale (0.5, 1).
     */
    var topLeftU: Float = 0f
    var topLeftV: Float = 0f
    var bottomRightU: Float = 1f
    var bottomRightV: Float = 1f
    var perspectiveScale: Boolean = true

    /**
     * A different JVM name is required because the rotation property already generates a
     * setRotation(Float) accessor, and the two would clash.
     */
    @JvmName("setRotationAngle")
    fun setRotation(value: Float) { rotation = value }
    var minSize: Float = -1f

    override fun clone(): Object3D {
        // Only the size goes through the constructor; everything else, including the material
        // reference, is shared via clonePropertiesFrom.
        val clone = Sprite3D(width, height)
        clone.clonePropertiesFrom(this)
        return clone
    }

    override fun clonePropertiesFrom(source: Object3D) {
        super.clonePropertiesFrom(source)
        // Throws ClassCastException when source is not a Sprite3D.
        source as Sprite3D

        material = source.material

        originX = source.originX
        originY = source.originY

        topLeftU = source.topLeftU
        topLeftV = source.topLeftV
        bottomRightU = source.bottomRightU
        bottomRightV = source.bottomRightV

        rotation = source.rotation

        perspectiveScale = source.perspectiveScale

        minSize = source.minSize
    }

    override fun render(camera: Camera3D, renderer: Renderer) {
        val material = material
        if (material != null) {
            val materialEntry = materialEntry ?: SpriteMaterialEntry(
                this,
                material,
                vertexBuffer,
                indexBuffer
            )
            this.materialEntry = materialEntry
            // Reassigned every frame because the entry keeps whichever material it was first built
            // with.
            materialEntry.material = material
            materialEntry.offsetU = topLeftU
            materialEntry.offsetV = topLeftV
            materialEntry.scaleU = bottomRightU - topLeftU
            materialEntry.scaleV = bottomRightV - topLeftV
            materialEntry.rotation = rotation
            materialEntry.originX = originX
            materialEntry.originY = originY
            materialEntry.width = width
            materialEntry.height = height
            // An explicit renderStage wins; otherwise onTop selects SpritesOnTop, and everything
            // else goes to Effects.
            val renderStage = renderStage
            if (renderStage != null) {
                renderer.addMaterialEntry(renderStage, materialEntry)
            } else if (onTop) {
                renderer.addMaterialEntry(Renderer.Stage.SpritesOnTop, materialEntry)
            } else {
                renderer.addMaterialEntry(Renderer.Stage.Effects, materialEntry)
            }
        }
    }
}
