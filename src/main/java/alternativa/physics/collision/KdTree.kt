package alternativa.physics.collision

import alternativa.math.AABB

/** Box size along an axis below which the box is treated as flat. */
private const val AABB_ZERO_SIZE_THRESHOLD = 0.1f
/** Cost of traversing a tree node. */
private const val NODE_TRAVERSE_COST = 1f
/** Cost of intersecting a single shape. */
private const val SHAPE_INTERSECTION_COST = 5f
/** Number of space dimensions. */
private const val DIMENSIONS = 3

/**
 * Generates a K-d tree for the specified shapes.
 */
fun buildTree(shapes:List<CollisionShape>, earlyExit:Boolean):KdNode {
    val worldBounds = AABB()
    for (i in shapes.indices) worldBounds.add(shapes[i].aabb)
    // One sorted event list per axis, each covering the same shapes; buildNode checks that all
    // three lists count the same number of shapes.
    val events = Array(DIMENSIONS) { generateEvents(shapes, it) }
    val root = buildNode(0, worldBounds, events, shapes.size, earlyExit)
    for (i in shapes.indices) {
        // classify reuses serialId as a side marker during the build, so every shape's serialId is
        // cleared once the tree is complete.
        shapes[i].serialId = 0
    }
    return root
}

/**
 * Generates the sorted split events of the shapes along one axis.
 */
private fun generateEvents(shapes:List<CollisionShape>, axisIndex:Int):List<SplitEvent> {
    val events = ArrayList<SplitEvent>()
    val axis = AABB.axes[axisIndex]
    for (i in shapes.indices) {
        val shape = shapes[i]
        val aabb = shape.aabb
        // A shape thinner than the threshold on this axis gets one Planar event, otherwise a
        // Begin/End pair, so countShapes sees each shape exactly once per list.
        if (axis.getSize(aabb) < AABB_ZERO_SIZE_THRESHOLD) {
            events.add(SplitEvent(axis.getMin(aabb), SplitEventType.Planar, shape))
        } else {
            events.add(SplitEvent(axis.getMin(aabb), SplitEventType.Begin, shape))
            events.add(SplitEvent(axis.getMax(aabb), SplitEventType.End, shape))
        }
    }
    // getBestSplit reads the events at one position as a group in the order End, Planar, Begin, so
    // the comparator must order ties that way.
    events.sortWith(SplitEvent.comparator)
    return events
}

/**
 * Builds a tree node.
 */
private fun buildNode(level:Int, aabb:AABB, events:Array<List<SplitEvent>>, nShapes:Int, earlyExit:Boolean):KdNode {
    if (nShapes == 0) {
        return KdNode(aabb, emptyList())
    }
    // With earlyExit, a single shape becomes a leaf without searching for a split.
    if (earlyExit && nShapes == 1) {
        return KdNode(aabb, collectShapes(events[0]))
    }
    // Cost of keeping this node as a leaf, e.g. 3 shapes cost 15; the split is used only if it is
    // cheaper. When every axis is flat, the split cost stays Float.MAX_VALUE and a leaf results.
    val cost = SHAPE_INTERSECTION_COST * nShapes
    val split = getBestSplit(aabb, events, nShapes)
    // Every axis list holds every shape, so axis 0 is enough to collect them.
    if (cost <= split.cost) return KdNode(aabb, collectShapes(events[0]))
    // Must run before splitEvents, which routes events by the serialId that classify writes.
    classify(events[split.axis], split)
    val allEvents = splitEvents(events, split)
    val leftEvents = allEvents.left
    val rightEvents = allEvents.right
    val nLeftShapes = countShapes(leftEvents[0])
    val nRightShapes = countShapes(rightEvents[0])
    // With earlyExit, a split that leaves one side empty and under 5 shapes on the other is not
    // worth a level.
    if (earlyExit && (nLeftShapes == 0 || nRightShapes == 0) &&
            (nLeftShapes < 5 && nRightShapes < 5)) {
        return KdNode(aabb, collectShapes(events[0]))
    }
    // All three axis lists of a child must agree on the shape count; a mismatch means classify and
    // splitEvents disagreed, and the build aborts.
    if (!(nLeftShapes == countShapes(leftEvents[1]) && nLeftShapes == countShapes(leftEvents[2])))
        throw IllegalStateException("Level $level. Wrong left shape count $nLeftShapes ${countShapes(leftEvents[1])} ${countShapes(leftEvents[2])}")
    if (!(nRightShapes == countShapes(rightEvents[1]) && nRightShapes == countShapes(rightEvents[2])))
        throw IllegalStateException("Level $level. Wrong right shape count $nRightShapes ${countShapes(rightEvents[1])} ${countShapes(rightEvents[2])}")
    val left = buildNode(level + 1, aabb.createLeft(split.axis, split.position), leftEvents, countShapes(leftEvents[0]), earlyExit)
    val right = buildNode(level + 1, aabb.createRight(split.axis, split.position), rightEvents, countShapes(rightEvents[0]), earlyExit)
    return KdNode(aabb, left, right, split.axis, split.position)
}

/**
 * Selects the best split of the node's space.
 */
private fun getBestSplit(aabb:AABB, allEvents:Array<List<SplitEvent>>, nShapes:Int):Split {
    // Any evaluated candidate beats Float.MAX_VALUE; if all axes are skipped this sentinel is
    // returned.
    var bestSplit = Split(0, 0f, SplitSide.Left, Float.MAX_VALUE)
    for (i in 0..DIMENSIONS - 1) {
        // Skipping flat axes also keeps sah from dividing by a near-zero size.
        if (AABB.axes[i].getSize(aabb) < AABB_ZERO_SIZE_THRESHOLD) continue  // The box is flat along this axis
        val events = allEvents[i]
        // Consider potential split positions
        var nRight = nShapes  // Shapes to the right of the current position
        var nLeft = 0  // Shapes to the left of the current position
        var p = 0  // The index in the event list
        while (p < events.size) {
            val pos = events[p].position  // Current candidate split position
            // Count the events ending at this position.
            var pEnd = 0
            // Shapes ending here leave the right count before the candidate is scored; shapes
            // beginning here join the left count only afterwards.
            while (p < events.size && events[p].type == SplitEventType.End && events[p].position == pos) {
                p++
                pEnd++
            }
            // Count the planar events at this position.
            var pPlanar = 0
            while (p < events.size && events[p].type == SplitEventType.Planar && events[p].position == pos) {
                p++
                pPlanar++
            }
            // Count the events beginning at this position.
            var pBegin = 0
            while (p < events.size && events[p].type == SplitEventType.Begin && events[p].position == pos) {
                p++
                pBegin++
            }
            // Update the number of shapes on the right.
            nRight -= pEnd + pPlanar

            // Evaluate the split at this position.
            val split = sah(i, pos, aabb, nLeft, pPlanar, nRight)
            // Strict comparison keeps the earliest candidate among equal costs.
            if (split.cost < bestSplit.cost) {
                bestSplit = split
            }
            // Update the number of shapes on the left.
            nLeft += pBegin + pPlanar
        }
    }
    return bestSplit
}

/**
 * Calculates the cost of the partition by the surface area heuristic.
 */
private fun sah(axisIndex:Int, splitPos:Float, aabb:AABB, nLeft:Int, nPlanar:Int, nRight:Int):Split {
    val axis = AABB.axes[axisIndex]
    val aabbSize = axis.getSize(aabb)
    if (!(aabbSize > 0f)) throw IllegalArgumentException("Bound box size is zero")
    // Fraction of the box left of the split, e.g. box [0,4] split at 1 gives t=0.25, invT=0.75.
    val t = (splitPos - axis.getMin(aabb)) / aabbSize
    val invT = 1f - t
    // First score the planar shapes in the right child, then in the left. The result's side is
    // Left when planar-right is cheaper, and classify reads it that way.
    var nL = nLeft
    var nR = nRight + nPlanar
    val leftCost = cost(t, invT, nL, nR)
    nL = nLeft + nPlanar
    nR = nRight
    val rightCost = cost(t, invT, nL, nR)
    return if (leftCost < rightCost) Split(axisIndex, splitPos, SplitSide.Left, leftCost) else Split(axisIndex, splitPos, SplitSide.Right, rightCost)
}

/**
 * Classifies the shapes of the current node relative to the split. The serialId of each shape is set to the side
 * of the split it belongs to.
 */
private fun classify(events:List<SplitEvent>, split:Split) {
    // Mark all shapes as belonging to both children.
    for (i in events.indices) {
        // Default is BOTH; only shapes lying fully on one side are overwritten below.
        events[i].shape.serialId = ShapeSide.BOTH
    }
    // Classify the shapes relative to the split
    for (i in events.indices) {
        val event = events[i]
        when (event.type) {
            // A shape ending exactly at the split goes left only; one beginning exactly at it goes
            // right only.
            SplitEventType.End -> if (event.position <= split.position) event.shape.serialId = ShapeSide.LEFT
            SplitEventType.Begin -> if (event.position >= split.position) event.shape.serialId = ShapeSide.RIGHT
            SplitEventType.Planar -> {
                // Planar shapes are never left as BOTH, so they are never clipped.
                if (event.position < split.position || event.position == split.position && split.side == SplitSide.Right) {
                    event.shape.serialId = ShapeSide.LEFT
                } else if (event.position > split.position || event.position == split.position && split.side == SplitSide.Left) {
                    event.shape.serialId = ShapeSide.RIGHT
                }
            }
        }
    }
}

/**
 * Splits the events into those of the left and right children.
 */
private fun splitEvents(events:Array<List<SplitEvent>>, split:Split):LeftRightEvents {
    val leftEvents = Array(DIMENSIONS) { emptyList<SplitEvent>() }
    val rightEvents = Array(DIMENSIONS) { emptyList<SplitEvent>() }
    // Split the events of each axis.
    for (i in 0..DIMENSIONS - 1) {
        // Events for the children.
        val leftSorted = ArrayList<SplitEvent>()
        // Clipped events are collected out of order and merged back in sorted order at the end.
        val leftUnsorted = ArrayList<SplitEvent>()
        val rightSorted = ArrayList<SplitEvent>()
        val rightUnsorted = ArrayList<SplitEvent>()
        val curEvents = events[i]
        for (j in curEvents.indices) {
            val event = curEvents[j]
            when (event.shape.serialId) {
                ShapeSide.LEFT -> leftSorted.add(event)
                ShapeSide.RIGHT -> rightSorted.add(event)
                ShapeSide.BOTH -> // The shape crosses the split: clip it on the split axis, copy its events on the others.
                    if (i == split.axis) {
                        if (event.type == SplitEventType.Begin) {
                            // Clip the shape into two parts.
                            clip(event.shape, split, leftUnsorted, rightUnsorted)
                        }
                        // Other events on the split axis are dropped.
                    } else {  // Copy the event to both children.
                        leftSorted.add(SplitEvent(event.position, event.type, event.shape))
                        rightSorted.add(SplitEvent(event.position, event.type, event.shape))
                    }
            }
        }
        leftEvents[i] = mergeEvents(leftSorted, leftUnsorted)
        rightEvents[i] = mergeEvents(rightSorted, rightUnsorted)
    }
    return LeftRightEvents(leftEvents, rightEvents)
}

/**
 * Clips a shape by the split plane.
 */
private fun clip(shape:CollisionShape, split:Split, left:MutableList<SplitEvent>, right:MutableList<SplitEvent>) {
    val axis = AABB.axes[split.axis]
    // Left part.
    var aabb = shape.aabb.createLeft(split.axis, split.position)
    left.add(SplitEvent(axis.getMin(aabb), SplitEventType.Begin, shape))
    left.add(SplitEvent(axis.getMax(aabb), SplitEventType.End, shape))
    // Right part.
    aabb = shape.aabb.createRight(split.axis, split.position)
    right.add(SplitEvent(axis.getMin(aabb), SplitEventType.Begin, shape))
    right.add(SplitEvent(axis.getMax(aabb), SplitEventType.End, shape))
}

/**
 * Merges an ordered list with an unordered one. The output is ordered.
 *
 * sortedEvents - ordered.
 * unsortedEvents - is not ordered.
 */
private fun mergeEvents(sortedEvents:List<SplitEvent>, unsortedEvents:List<SplitEvent>):List<SplitEvent> {
    // The clipped events are sorted, then merged linearly with the already sorted list.
    val unsortedEvents = unsortedEvents.sortedWith(SplitEvent.comparator)
    val merged = ArrayList<SplitEvent>()
    var i = 0
    var j = 0
    while (i < sortedEvents.size && j < unsortedEvents.size) {
        val sorted = sortedEvents[i]
        val unsorted = unsortedEvents[j]
        // On ties the sorted list goes first.
        if (SplitEvent.comparator.compare(sorted, unsorted) <= 0) {
            merged.add(sorted)
            i++
        } else {
            merged.add(unsorted)
            j++
        }
    }
    while (i < sortedEvents.size) {
        merged.add(sortedEvents[i++])
    }
    while (j < unsortedEvents.size) {
        merged.add(unsortedEvents[j++])
    }
    return merged
}

/**
 * Returns the distinct shapes of the events.
 */
private fun collectShapes(events:List<SplitEvent>):List<CollisionShape> {
    // distinct is needed because a non-planar shape has both a Begin and an End event.
    return events.map { it.shape }.distinct()
}

/**
 * Counts the shapes in an event list.
 */
private fun countShapes(events:List<SplitEvent>):Int {
    // Only Begin and Planar are counted, so each shape counts once.
    return events.count { it.type == SplitEventType.Begin || it.type == SplitEventType.Planar }
}

/**
 * Returns a copy of the bounding box cut at the given position.
 * The upper limit is replaced.
 */
private fun AABB.createLeft(axisIndex:Int, value:Float):AABB {
    val splitted = clone()
    AABB.axes[axisIndex].setMax(splitted, value)
    return splitted
}

/**
 * Returns a copy of the bounding box cut at the given position.
 * The lower limit is replaced.
 */
private fun AABB.createRight(axisIndex:Int, value:Float):AABB {
    val splitted = clone()
    AABB.axes[axisIndex].setMin(splitted, value)
    return splitted
}

/**
 * Calculates the cost of the split.
 * weightLeft - share of the space on the left side.
 * weightRight - share of the space on the right side.
 * nLeft - number of shapes on the left side.
 * nRight - number of shapes on the right side.
 */
private fun cost(weightLeft:Float, weightRight:Float, nLeft:Int, nRight:Int):Float {
    var bonus = 1f
    // A side with no shapes but nonzero space gets a 20% discount. E.g. t=0.25 with nLeft=0 and
    // invT=0.75 with nRight=2 gives 0.8*(1+5*1.5)=6.8.
    if (nLeft == 0 && weightLeft > 0f || nRight == 0 && weightRight > 0f) {
        bonus = 0.8f
    }
    return bonus * (NODE_TRAVERSE_COST + SHAPE_INTERSECTION_COST * (weightLeft * nLeft + weightRight * nRight))
}
