/*
 * Names a type by a string; copy keeps the name and replaces only the flag.
 */
package alternativa.protocol.info

class TypeNameCodecInfo(val type: String, optional: Boolean) : CodecInfo(optional) {
  override fun copy(optional: Boolean): CodecInfo = TypeNameCodecInfo(type, optional)
}
