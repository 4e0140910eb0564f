/*
 * Turns an Edge into an equality and hash key made from Vector3Hash values of its endpoints. Two
 * keys match only when their starts are equal and their ends are equal, so a reversed edge is
 * usually a different key.
 */
package platform.ai.navigation

class EdgeHash(e: Edge) {
    var start: Vector3Hash

    var end: Vector3Hash

    init {
        start = Vector3Hash(e.start)
        end = Vector3Hash(e.end)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other != null && EdgeHash::class == other::class) {
            other as EdgeHash
            if (this.start != other.start)
                return false
            if (this.end != other.end)
                return false
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return start.hashCode() * 31 + end.hashCode()
    }
}
