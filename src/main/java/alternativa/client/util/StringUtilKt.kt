/*
 * Parses hex after stripping "0x", e.g. "0x1F" gives 31.
 */
@file:JvmName("StringUtilKt")

package alternativa.client.util

fun String.hexToInt(): Int = this.replace("0x", "").toInt(16)
