package alternativa.engine3d.objects.mesh

import alternativa.engine3d.containers.BoundingBox
import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.MaterialEntry
import alternativa.engine3d.objects.OutlineMesh
import alternativa.engine3d.loaders.format3ds.Parser3DS
import alternativa.engine3d.loaders.formata3d.ParserA3D
import alternativa.math.AABB
import com.carrotsearch.hppc.ByteArrayList
import java.nio.ByteBuffer

open class Mesh(val geometry: Geometry) : Object3DContainer() {

    companion object {
        /**
         * Floats per vertex, laid out as x, y, z, u, v, nx, ny, nz at the offsets below.
         */
        const val VERTEX_SIZE = 8

        /**
         * Смещение координаты X относительно начала данных о вершине.
         */
        const val V_OFFSET_X = 0

        /**
         * Смещение координаты Y относительно начала данных о вершине.
         */
        const val V_OFFSET_Y = 1

        /**
         * Смещение координаты Z относительно начала данных о вершине.
         */
        const val V_OFFSET_Z = 2

        /**
         * Смещение координаты U относительно начала данных о вершине.
         */
        const val V_OFFSET_U = 3

        /**
         * Смещение координаты V относительно начала данных о вершине.
         */
        const val V_OFFSET_V = 4

        /**
         * Смещение X компоненты нормали относительно начала данных о вершине.
         */
        const val V_OFFSET_NX = 5

        /**
         * Смещение Y компоненты нормали относительно начала данных о вершине.
         */
        const val V_OFFSET_NY = 6

        /**
         * Смещение Z компоненты нормали относительно начала данных о вершине.
         */
        const val V_OFFSET_NZ = 7

        /**
         * The first mesh of a model file: A3D for names ending in ".a3d", 3DS otherwise.
         */
        fun parse(fileName: String, data: ByteArrayList): Mesh {
            val parser = if (fileName.endsWith(".a3d", ignoreCase = true)) ParserA3D() else Parser3DS()
            parser.parse(ByteBuffer.wrap(data.buffer, 0, data.size()))
            return parser.objects.filterIsInstance<Mesh>().first()
        }
    }

    /**
     * Флаг отключения отсечения объекта камерой.
     *
     * Если флаг установлен, объект не будет отсекаться камерой,
     * даже в том случае, когда его ограничивающий объем не попадает в поле зрения камеры.
     */
    var doNotCull = false

    /**
     * Mesh использующийся для нанесения контура на данный Mesh.
     * Создается лишь при условии (outlined == true);
     */
    var outlineMesh: OutlineMesh? = null

    /**
     * Включение контура по краям текущего меша.
     */
    var outlined = false
        set(value) {
            // The outline mesh is created on first enable only and kept when disabled, so
            // re-enabling reuses it.
            if (value != field) {
                field = value
                if (value && outlineMesh == null) {
                    outlineMesh = OutlineMesh(this).apply {
                        // Takes the colour current at creation; later changes reach it through the
                        // outlineColor setter.
                        color = this@Mesh.outlineColor
                    }
                }
            }
        }

    /**
     * Цвет контура заданного по краям меша.
     */
    var outlineColor = 0xFF0000
        set(value) {
            field = value
            outlineMesh?.color = value
        }

    val materialEntries = createMaterialEntries(geometry)

    /**
     * When vertex data may be cleared after upload, the box is computed now, while it is still
     * readable; otherwise on first access.
     */
    private var boundingBoxField =
        if (geometry.vertices.makeNoLongerReadable) calculateBoundingBox() else null

    /**
     * Ограничивающий объем объекта. Используется для отсечения.
     */
    val oobb by lazy {
        AABB(
            boundingBox.boundMinX,
            boundingBox.boundMinY,
            boundingBox.boundMinZ,
            boundingBox.boundMaxX,
            boundingBox.boundMaxY,
            boundingBox.boundMaxZ
        )
    }

    /**
     * Ограничивающий объем объекта c учетом трансформаций родительских 3д-объектов.
     * Используется для отсечения.
     */
    val aabb = AABB()

    /**
     * Координаты ограничивающего объёма в локальной системе координат.
     */
    val boundingBox: BoundingBox
        get() {
            // Cached after the first computation; throws if the vertex data has already been
            // cleared.
            if (boundingBoxField == null) {
                boundingBoxField = calculateBoundingBox()
            }
            return boundingBoxField!!
        }

    fun calculateBoundingBox() = BoundingBox().apply {
        val vertices = geometry.vertices
        vertices.checkReadable()
        // Only the position of each VERTEX_SIZE-float vertex is read; an empty vertex list gives
        // an empty box.
        for (vIdx in 0 until vertices.size step VERTEX_SIZE) {
            add(vertices[vIdx + V_OFFSET_X], vertices[vIdx + V_OFFSET_Y], vertices[vIdx + V_OFFSET_Z])
        }
    }

    /**
     * One entry per surface in surface order, so entry index equals surface index; all entries
     * share one vertex buffer.
     */
    private fun createMaterialEntries(geometry: Geometry): List<MaterialEntry> {
        val surfaces = geometry.surfaces
        val entries = ArrayList<MaterialEntry>(surfaces.size)
        for (i in surfaces.indices) {
            entries.add(
                MaterialEntry(
                    object3d = this,
                    vertexBuffer = geometry.vertices.vbo,
                    indexBuffer = surfaces[i].indexBuffer
                )
            )
        }
        return entries
    }

    fun setMaterial(materialEntryPosition: Int, material: Material) {
        materialEntries[materialEntryPosition].material = material
    }

    fun setMaterial(material: Material) {
        for (materialEntry in materialEntries) {
            materialEntry.material = material
        }
    }

    fun getMaterial(index: Int): Material = materialEntries[index].material

    /**
     * The first surface's material; setting it gives every surface that material.
     */
    var material: Material
        get() = getMaterial(0)
        @JvmName("assignMaterial") set(value) = setMaterial(value)

    /**
     * Every surface with that name gets the material; no match changes nothing.
     */
    fun setMaterialBySurfaceName(name: String, material: Material) {
        val surfaces = geometry.surfaces
        for (i in 0 until surfaces.size) {
            if (surfaces[i].name == name) {
                materialEntries[i].material = material
            }
        }
    }

    override fun clone(): Object3D = clone(geometry)

    /**
     * Materials are copied by index, so the given geometry needs at least as many surfaces as this
     * mesh.
     */
    fun clone(geometry: Geometry): Mesh {
        val mesh = Mesh(geometry)
        mesh.clonePropertiesFrom(this)
        for (i in materialEntries.indices) {
            mesh.setMaterial(i, materialEntries[i].material)
        }
        return mesh
    }

    override fun render(camera: Camera3D, renderer: Renderer) {
        // Both culling tests below read aabb, so it is refreshed from the current world matrix
        // first.
        updateAABB()

        // Shadows are queued by the shadow camera's test, even when the mesh is outside the main
        // camera view.
        if (isShadowVisible(renderer)) {
            for (materialEntry in materialEntries) {
                renderer.addMaterialEntry(Renderer.Stage.Shadows, materialEntry)
            }
        }

        if (isMeshVisible(camera)) {
            val fullAlpha = fullAlpha
            for (materialEntry in materialEntries) {
                renderer.addMaterialEntry(getRenderStage(fullAlpha, materialEntry), materialEntry)
                // The mesh's own entries are registered as well, alongside the outline mesh entry.
                if (outlined) {
                    renderer.outline.originalMeshes.add(materialEntry)
                }
            }

            if (outlined) {
                outlineMesh?.let {
                    renderer.outline.add(it.entry)
                }
            }
        }

        // Children are rendered even when this mesh itself was culled.
        super.render(camera, renderer)
    }

    private fun updateAABB() {
        AABB.setTransformedBound(worldMatrix, oobb, aabb)
    }

    private fun isShadowVisible(renderer: Renderer): Boolean {
        return castShadow && (doNotCull || renderer.shadows.shadowCamera.isBoundBoxVisible(aabb))
    }

    private fun isMeshVisible(camera: Camera3D): Boolean {
        return doNotCull || camera.isBoundBoxVisible(aabb)
    }

    private fun getRenderStage(fullAlpha: Float, materialEntry: MaterialEntry): Renderer.Stage {
        // An explicit renderStage overrides the opacity-based choice.
        return renderStage ?: if (isOpaque(fullAlpha, materialEntry)) {
            Renderer.Stage.Opaque
        } else {
            Renderer.Stage.TransparentMeshes
        }
    }

    private fun isOpaque(fullAlpha: Float, materialEntry: MaterialEntry): Boolean {
        // Opaque only with full alpha, a non-transparent material and no additive blending.
        return fullAlpha >= 1f &&
                !materialEntry.material.transparent &&
                !additiveBlendMode
    }
}
