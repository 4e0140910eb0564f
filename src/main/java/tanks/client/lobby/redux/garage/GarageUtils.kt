/*
 * Formats a zero-based modification index as a label, so 0 gives "Mk1" and null gives an empty
 * string.
 */
package tanks.client.lobby.redux.garage

fun formatModificationName(index: Int?) : String {
    return if (index != null) {
        "Mk${index + 1}"
    } else {
        ""
    }
}

/**
 * Widens the Byte to Int so both overloads share one formatting rule.
 */
fun formatModificationName(index: Byte?) = formatModificationName(index?.toInt())
