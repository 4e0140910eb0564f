package alternativa.engine3d.core

import alternativa.engine3d.objects.mesh.builder.UVTransform
import alternativa.geom.ColorTransform
import alternativa.math.Matrix4
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

open class Object3D : Transform3D() {

    /**
     * Scratch matrix shared by every instance; fillWorldTransform overwrites it on each ancestor
     * step, so concurrent calls write to the same matrix.
     */
    companion object {
        @JvmField
        val m4 = Matrix4()
    }

    /**
     * Матрица объекта в системе координат родителя.
     */
    @JvmField
    val modelMatrix = floatArrayOf(
        1f, 0f, 0f, 0f,
        0f, 1f, 0f, 0f,
        0f, 0f, 1f, 0f,
        0f, 0f, 0f, 1f,
    )

    /**
     * Матрица перехода в мировую СК. Необходима для рендеринга.
     */
    val worldMatrix = floatArrayOf(
        1f, 0f, 0f, 0f,
        0f, 1f, 0f, 0f,
        0f, 0f, 1f, 0f,
        0f, 0f, 0f, 1f,
    )

    var name: String? = null

    /**
     * Определяет видимость объекта.
     */
    var visible: Boolean = true

    /**
     * Прозрачность объекта.
     */
    open var alpha: Float = 1f

    /**
     * Режим смешивания объекта с цветом фона.
     */
    var blendMode: BlendMode = BlendMode.NORMAL

    /**
     * Цветовое преобразование объекта. Если это свойство определено, цвета у объекта изменяются в соответствии с результатом преобразования.
     * Если null, то цвета не меняются.
     */
    var colorTransform: ColorTransform? = null

    /**
     * Определяет, нужно ли отрисовывать объект поверх других.
     */
    open var onTop = false

    /**
     * Универсальное свойство, которое может использоваться для решения любой задачи и никак не обрабатывается движком.
     */
    var data: Any? = null

    /**
     * Метка объекта. Движком не используется.
     */
    var tag: Any? = null

    /**
     * Определяет, будет ли объект участвовать в отбрасывании теней на другие объекты.
     */
    var castShadow: Boolean = false

    /**
     * Определяет, будет ли объект принимать тени от других объектов.
     */
    var receiveShadow: Boolean = false

    /**
     * Родительский контейнер в иерархии. Если этот объект не используется в иерархии, то свойство имеет значение null.
     */
    var parent: Object3DContainer? = null

    var screenSpaceZ: Float = 0f

    var renderStage: Renderer.Stage? = null

    var lightmapUVTransform: UVTransform = UVTransform.IDENTITY

    /**
     * Прозрачность с учётом всех родителей в иерархии.
     */
    var concatenatedAlpha: Float = 1f

    /**
     * Режим смешивания с учётом всех родителей в иерархии.
     */
    var concatenatedBlendMode: BlendMode = BlendMode.NORMAL

    /**
     * Цветовое преобразование с учётом всех родителей в иерархии.
     */
    var concatenatedColorTransform: ColorTransform? = null

    private var ownConcatenatedColorTransform: ColorTransform? = null

    val additiveBlendMode: Boolean
        get() = concatenatedBlendMode == BlendMode.ADD

    /**
     * concatenatedAlpha already includes alpha after concat, e.g. 0.5 under a parent at 0.8 gives
     * min(0.5, 0.4) = 0.4; before the first concat it equals alpha.
     */
    val fullAlpha: Float
        get() = min(alpha, concatenatedAlpha)

    open fun clone(): Object3D {
        val c = Object3D()
        c.clonePropertiesFrom(this)
        return c
    }

    open fun clonePropertiesFrom(source: Object3D) {
        name = source.name
        visible = source.visible
        alpha = source.alpha
        blendMode = source.blendMode
        // A null source leaves this object's own colorTransform unchanged. Otherwise a new
        // instance is built so the clone never shares the source's transform.
        if (source.colorTransform != null) {
            colorTransform = ColorTransform().also { dst -> dst.concat(source.colorTransform!!) }
        }
        x = source.x
        y = source.y
        z = source.z
        rotationX = source.rotationX
        rotationY = source.rotationY
        rotationZ = source.rotationZ
        scaleX = source.scaleX
        scaleY = source.scaleY
        scaleZ = source.scaleZ
    }

    override fun toString(): String {
        return "[${javaClass.name} $name]"
    }

    internal fun concat(parent: Object3DContainer) {
        // Multiplies down the hierarchy, e.g. parent 0.8 and own 0.5 give 0.4.
        concatenatedAlpha = parent.concatenatedAlpha*alpha
        // The highest non-NORMAL mode among the ancestors wins; the object's own blendMode applies
        // only when every ancestor is NORMAL.
        concatenatedBlendMode = if (parent.concatenatedBlendMode == BlendMode.NORMAL) blendMode else parent.concatenatedBlendMode

        if (parent.concatenatedColorTransform != null) {
            if (colorTransform != null) {
                // The branches below can store colorTransform or the parent's transform by
                // reference. Writing into such an alias would change that object, so an instance
                // owned by this object alone is written instead.
                if (ownConcatenatedColorTransform == null) {
                    ownConcatenatedColorTransform = ColorTransform()
                }
                concatenatedColorTransform = ownConcatenatedColorTransform
                concatenatedColorTransform!!.redMultiplier = parent.concatenatedColorTransform!!.redMultiplier
                concatenatedColorTransform!!.greenMultiplier = parent.concatenatedColorTransform!!.greenMultiplier
                concatenatedColorTransform!!.blueMultiplier = parent.concatenatedColorTransform!!.blueMultiplier
                concatenatedColorTransform!!.redOffset = parent.concatenatedColorTransform!!.redOffset
                concatenatedColorTransform!!.greenOffset = parent.concatenatedColorTransform!!.greenOffset
                concatenatedColorTransform!!.blueOffset = parent.concatenatedColorTransform!!.blueOffset
                concatenatedColorTransform!!.concat(colorTransform!!)
            } else {
                // Shared by reference, not copied.
                concatenatedColorTransform = parent.concatenatedColorTransform
            }
        } else {
            concatenatedColorTransform = colorTransform
        }
    }

    open fun dispose() {
    }

    fun composeModelMatrix() {
        composeMatrix(modelMatrix)
    }

    /**
     * The parent's worldMatrix must already be current for this frame, and composeModelMatrix must
     * run first.
     */
    fun recomposeWorldMatrix(parent: Object3D) {
        multiplyMM4(parent.worldMatrix, modelMatrix, worldMatrix)
    }

    /**
     * Записывает в матрицу поворот, масштаб и смещение объекта. Последняя строка матрицы не изменяется.
     */
    private fun composeMatrix(matrix: FloatArray) {
        // Builds Rz·Ry·Rx·S in column-major order with the translation in 12..14. With zero
        // rotation and scale 2, the diagonal is 2 and x, y, z land in 12..14. Indices 3, 7, 11 and
        // 15 keep their identity values.
        val cosX = cos(rotationX)
        val sinX = sin(rotationX)
        val cosY = cos(rotationY)
        val sinY = sin(rotationY)
        val cosZ = cos(rotationZ)
        val sinZ = sin(rotationZ)
        val cz_sy = cosZ*sinY
        val sz_sy = sinZ*sinY
        val scx_cy = scaleX*cosY
        val scy_sx = scaleY*sinX
        val scy_cx = scaleY*cosX
        val cx_scz = cosX*scaleZ
        val sx_scz = sinX*scaleZ
        matrix[0] = cosZ*scx_cy
        matrix[4] = cz_sy*scy_sx - sinZ*scy_cx
        matrix[8] = cz_sy*cx_scz + sinZ*sx_scz
        matrix[12] = x
        matrix[1] = sinZ*scx_cy
        matrix[5] = sz_sy*scy_sx + scy_cx*cosZ
        matrix[9] = sz_sy*cx_scz - cosZ*sx_scz
        matrix[13] = y
        matrix[2] = -sinY*scaleX
        matrix[6] = scy_sx*cosY
        matrix[10] = cosY*cx_scz
        matrix[14] = z
    }

    /**
     * Computed from the parent chain up to the root, not from worldMatrix, so it does not depend
     * on render having run.
     */
    fun fillWorldTransform(result: Matrix4) {
        fillMatrix(result)
        var acc: Object3DContainer? = parent
        while (acc != null) {
            acc.fillMatrix(m4)
            result.append(m4)
            acc = acc.parent
        }
    }

    open fun render(camera: Camera3D, renderer: Renderer) {}

    open fun processChildrenHierarchy(action: (Object3D) -> Unit) {
        action(this)
    }
}
