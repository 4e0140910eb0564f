/*
 * Vertex attribute kinds, each with a numeric id and per-vertex element count.
 */
package alternativa.engine3d.loaders.formata3d

enum class AttributeType(val id: Int, val elementsPerVertex: Int) {
    POSITION(1, 3),
    UV1(2, 2),
    NORMAL(3, 3),
    UV2(4, 2),
    RGBA(5, 4)
}
