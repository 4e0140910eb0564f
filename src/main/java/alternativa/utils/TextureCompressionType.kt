/*
 * Enumerates three texture compression formats: DXT, ETC1 and Astc.
 */
package alternativa.utils

enum class TextureCompressionType {
    DXT,
    ETC1,
    Astc
}
