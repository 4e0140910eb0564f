/*
 * Builds a slash-separated path from an id and version, with each part in octal: high(id), then
 * bits 16–31, 8–15 and 0–7 of low(id), then the version.
 */
package alternativa.resources.loader.impl

import alternativa.protocol.high
import alternativa.protocol.low

/**
 * Части идентификатора и версия записываются в восьмиричной системе
 */
internal object ResourceURL {
    const val SEPARATOR = "/"

    fun toPath(id:Long, version:Long) = "${(high(id))
            .toString(8)}/${(low(id).ushr(16).and(0xFFFF)).toString(8)}/${(low(id).ushr(8).and(0xFF)).toString(8)}/${
            (low(id).and(0xFF)).toString(8)}/${version.toString(8)}"
    }
