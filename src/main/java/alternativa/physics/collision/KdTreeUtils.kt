package alternativa.physics.collision

import alternativa.math.AABB

/**
 * Aligns the minimum and maximum limits of bounding boxes along an axis whose values differ by less than epsilon.
 * The limits are set to the middle of the range of their original values.
 */
fun alignShapeBounds(shapes:List<CollisionShape>, axisIndex:Int, epsilon:Float) {
    val bounds = ArrayList<Bound>()
    val axis = AABB.axes[axisIndex]

    for (i in shapes.indices) {
        val shape = shapes[i]
        bounds.add(Bound(shape, BoundType.Min, axis.getMin(shape.aabb)))
        bounds.add(Bound(shape, BoundType.Max, axis.getMax(shape.aabb)))
    }
    // Min and max bounds of all shapes are sorted together by value.
    if (bounds.size > 1) bounds.sortWith(Comparator { bound1, bound2 -> bound1.value.compareTo(bound2.value) })

    var start = 0
    var end: Int
    while (start < bounds.size) {
        val startValue = bounds[start].value
        end = start + 1
        while (end < bounds.size) {
            // Runs are measured from the run's first value, not chained, so a run spans less than
            // epsilon.
            if (bounds[end].value - startValue < epsilon) end++
            else break
        }
        if (end - start > 1) {
            // E.g. 1.0, 1.02, 1.04 with epsilon 0.05 all become 1.02. A shape whose min and max
            // fall in one run becomes zero-sized on this axis.
            val value = (startValue + bounds[end - 1].value) * 0.5f
            for (i in start..end - 1) {
                when (bounds[i].type) {
                    BoundType.Min -> axis.setMin(bounds[i].shape.aabb, value)
                    BoundType.Max -> axis.setMax(bounds[i].shape.aabb, value)
                }
            }
        }
        start = end
    }
}
