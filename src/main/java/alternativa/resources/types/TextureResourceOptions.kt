/*
 * Wraps one read-only TextureCompressionType value given at construction.
 */
package alternativa.resources.types

import alternativa.utils.TextureCompressionType

class TextureResourceOptions(val compressionType: TextureCompressionType)
