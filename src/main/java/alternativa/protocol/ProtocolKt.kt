/*
 * UTF-8 conversion between strings and bytes, and splitting a Long into two int32 halves and
 * joining them back.
 */
@file:JvmName("ProtocolKt")

package alternativa.protocol

fun toByteArray(string: String): ByteArray = string.toByteArray(Charsets.UTF_8)

fun toString(bytes: ByteArray, offset: Int, length: Int): String = String(bytes, offset, length, Charsets.UTF_8)

/**
 * low is masked to 32 bits, so a negative low half such as -1 does not fill the high half with
 * ones.
 */
fun createLong(high: Int, low: Int): Long = (high.toLong() shl 32) or (low.toLong() and 0xFFFFFFFFL)

fun high(value: Long): Int = (value ushr 32).toInt()

fun low(value: Long): Int = value.toInt()
