/*
 * Pads numbers from 0 to 9 to two digits, so 7 gives "07". Negative numbers and numbers from 10 up
 * are unchanged.
 */
package alternativa.types

fun Int.toStringWithLeadingZero(): String {
    return when (this) {
        in 0..9 -> "0$this"
        else -> toString()
    }
}

fun Long.toStringWithLeadingZero(): String {
    return when (this) {
        in 0..9 -> "0$this"
        else -> toString()
    }
}
