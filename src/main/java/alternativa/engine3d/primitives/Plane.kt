package alternativa.engine3d.primitives

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh

/**
 * Геометрический примитив &ndash; плоскость, состоящая из одной грани либо из нескольких.
 * Создание плоскости имеет следующие особенности:
 * - Если указать в свойстве *twoSided* значение `false`, плоскость будет односторонней, следовательно будет видна с одной стороны.
 * - Если задать значение *true*, плоскость будет двусторонней, будет видна с двух сторон.
 * - Свойству *bottom* или *top* можно присвоить тот или иной материал для нижней или верхней стороны. В случае, если свойство *twoSided* имеет значение `false`, указанный материал, предназначенный для нижней стороны отображаться не будет.
 * - Количество сегментов указывает на количество граней по ширине и длине плоскости. По числу граней рассчитывается количество вершин и полигонов, которые необходимо добавить для построения плоскости.
 */
class Plane(
    /** Ширина плоскости. */
    width: Float = 100f,
    /** Длина плоскости. */
    length: Float = 100f,
    /** Количество сегментов по ширине плоскости. */
    widthSegments: Int = 1,
    /** Количество сегментов по длине плоскости. */
    lengthSegments: Int = 1,
    /** Если значение `true`, плоскость двусторонняя. Если указано значение `false`, плоскость односторонняя. */
    twoSided: Boolean = true,
    reverse: Boolean = false,
    triangulate: Boolean = false,
    /** Материал нижней поверхности. Если свойство *twoSided* имеет значение `false`, этот материал отображаться не будет. */
    bottom: Material? = null,
    /** Материал верхней поверхности. */
    top: Material? = null
) : Mesh(PlaneBuilder.createSurface(width, length, widthSegments, lengthSegments, twoSided, reverse, triangulate)) {

    /**
     * PlaneBuilder always creates surfaces "top" and "bottom". When twoSided is false, "bottom"
     * has no faces, so its material is never shown.
     */
    init {
        if (top != null)
            setMaterialBySurfaceName("top", top)
        if (bottom != null)
            setMaterialBySurfaceName("bottom", bottom)
    }

    override fun clone(): Object3D {
        // The copy is built with default arguments, and its remaining state is then taken from
        // this plane by clonePropertiesFrom.
        val d = Plane()
        d.clonePropertiesFrom(this)
        return d
    }
}
