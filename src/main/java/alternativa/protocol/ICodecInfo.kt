package alternativa.protocol

/**
 * Describes a codec to look up: a type, or a collection of them, optional (nullable) or not.
 */
interface ICodecInfo {
    val optional: Boolean
}
