/*
 * Base for codec descriptions whose optional flag can be switched through copy.
 */
package alternativa.protocol.info

import alternativa.protocol.ICodecInfo

abstract class CodecInfo(override val optional: Boolean) : ICodecInfo {
    abstract fun copy(optional: Boolean): CodecInfo
}
