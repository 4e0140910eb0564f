/*
 * Materials carries only its materialList on the wire, handled by one list codec the protocol
 * builds for Material elements. Decoding creates a fresh Materials and fills that single property.
 * Encoding rejects null and delegates the whole list.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.Material
import projects.tanks.multiplatform.resources.map.types.Materials

class CodecMaterials : ICodec {

    lateinit var codec_materialList: ICodec

    override fun init(protocol: IProtocol) {
        // Both the list and its Material elements are requested with the optional flag false.
        this.codec_materialList = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Material::class,false),false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = Materials()
        // The generic cast is unchecked at runtime. Only the List type is verified, not the type
        // of each element.
        res.materialList = codec_materialList.decode(protocolBuffer) as List<Material>
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optionalValue: Any?) {
        // Null is refused before the cast, and a non-Materials value fails the cast.
        if (optionalValue == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val value = optionalValue as Materials
        codec_materialList.encode(protocolBuffer, value.materialList)
    }

}
