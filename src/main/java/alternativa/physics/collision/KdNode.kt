package alternativa.physics.collision

import alternativa.math.AABB

class KdNode {
    /**
     * Бокс ноды.
     */
    val aabb: AABB
    /**
     * Левый потомок. Если нода - лист, то null.
     */
    val left: KdNode?
    /**
     * Правый потомок. Если нода - лист, то null.
     */
    val right: KdNode?
    /**
     * Ось диагонали границ дочерних нод, либо 0, если нода - лист.
     */
    val splitAxis: Int
    /**
     * Координата плоскости раздела дочерних нод, либо 0, если нода - лист.
     */
    val splitValue: Float
    /**
     * Список примитивов, которыми заполнена нода.
     * Если нода - не лист, то список пуст.
     */
    val shapes: List<CollisionShape>

    /**
     * Признак того, что бокс ноды плоский хотя бы по одной оси.
     */
    val isPlanar: Boolean

    private constructor(aabb: AABB, left: KdNode?, right: KdNode?, splitAxis: Int, splitValue: Float,
                shapes: List<CollisionShape>) {
        this.aabb = aabb
        this.left = left
        this.right = right
        this.splitAxis = splitAxis
        this.splitValue = splitValue
        this.shapes = shapes
        // A box is planar when any side is under 0.01; for example, 5 x 0.004 x 5 is planar, and a
        // side of exactly 0.01 is not.
        isPlanar = aabb.sizeX < 01E-2f || aabb.sizeY < 01E-2f || aabb.sizeZ < 01E-2f
    }

    /**
     * Inner node: both children are non-null and shapes is always empty.
     */
    internal constructor(aabb: AABB, left: KdNode, right: KdNode, splitAxis: Int, splitValue: Float) {
        this.aabb = aabb
        this.left = left
        this.right = right
        this.splitAxis = splitAxis
        this.splitValue = splitValue
        shapes = emptyList()
        isPlanar = aabb.sizeX < 01E-2f || aabb.sizeY < 01E-2f || aabb.sizeZ < 01E-2f
    }

    /**
     * Leaf: children are null, and splitAxis and splitValue are 0.
     */
    internal constructor(aabb: AABB, shapes: List<CollisionShape>) {
        this.aabb = aabb
        left = null
        right = null
        splitAxis = 0
        splitValue = 0F
        this.shapes = shapes
        isPlanar = aabb.sizeX < 01E-2f || aabb.sizeY < 01E-2f || aabb.sizeZ < 01E-2f
    }

    companion object {
        /**
         * Shared empty leaf whose box is a default AABB.
         */
        val NULL = KdNode(AABB(), emptyList<CollisionShape>())
    }
}
