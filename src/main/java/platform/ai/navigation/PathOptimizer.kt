package platform.ai.navigation

class PathOptimizer {

    val math = Math2D()

    /**
     * One pass that marks nodes a straight segment can skip. It returns true if any node was
     * marked, so callers may repeat until false. Every entry must be non-null, and the first
     * unmarked and last nodes are never marked.
     */
    fun optimize(pathNodes: Array<PathNode?>): Boolean {
        val numNodes = pathNodes.size - 1
        var somethingRemoved = false
        var ix1 = -1
        for (ix in 0 until numNodes) {
            val node = pathNodes[ix]!!

            // Пропуск точки, которая тоже может быть удалена
            if (node.canRemove) continue

            if (ix1 == -1) {
                // Устанавливает первую не используемую точку в ноль-й индекс
                ix1 = ix
                continue
            }

            // The next unmarked node after ix. The tested shortcut skips ix and any nodes already
            // marked.
            var ix2 = getNextValidNodeIndex(pathNodes, ix)
            if (ix2 == -1) return somethingRemoved

            // On success ix1 stays the anchor, so later nodes are tried from the same origin.
            if (checkPath(pathNodes, ix1, ix2)) {
                node.canRemove = true
                somethingRemoved = true
            } else {
                ix1 = ix
            }
        }
        return somethingRemoved
    }

    private fun getNextValidNodeIndex(path: Array<PathNode?>, ix: Int): Int {
        val len = path.size
        var i = ix + 1
        while (i < len) {

            val node = path[i]!!
            if (!node.canRemove) return i
            i++
        }
        return -1
    }

    // Проверяет, можно ли от ix1 идти напрямую до ix2
    private fun checkPath(path: Array<PathNode?>, ix1: Int, ix2: Int): Boolean {
        val origin = path[ix1]!!.position
        val dest = path[ix2]!!.position
        var i = ix1 + 1
        val ix2x = ix2 - 1


        // Для каждой точки между ix1 и ix2
        while (i <= ix2x) {

            // Прямая от ix1 до ix2 должна пересекать хотя бы одну из перекрёстных связей узла
            val node = path[i]!!
            var hasLink = false
            val nodelinks = node.crossLinks
            for (linkedNode in nodelinks) {
                // With false, a collinear overlap does not count as crossing the link.
                if (math.linesIntersected(origin, dest, node.position, linkedNode.position, false)) {
                    hasLink = true
                    break
                }
            }
            if (!hasLink) return false
            i++
        }
        return true
    }
}
