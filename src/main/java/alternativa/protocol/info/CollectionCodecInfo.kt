/*
 * Base that stores the element info; ArrayCodecInfo and ListCodecInfo extend it.
 */
package alternativa.protocol.info

import alternativa.protocol.ICodecInfo

abstract class CollectionCodecInfo(
    val elementCodecInfo: ICodecInfo,
    optional: Boolean) : CodecInfo(optional)
