/*
 * Reads and writes a UserAbonementsCC as a single list of ShopAbonementData entries. It delegates
 * to a list codec that the protocol builds in init from the element type.
 */
package _codec.projects.tanks.multiplatform.panel.model.abonements

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.abonements.ShopAbonementData
import projects.tanks.multiplatform.panel.model.abonements.UserAbonementsCC

class CodecUserAbonementsCC : ICodec {
    lateinit var codec_abonementDataList: ICodec

    override fun init(protocol: IProtocol) {
        codec_abonementDataList = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ShopAbonementData::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = UserAbonementsCC()
        cc.abonementDataList = this.codec_abonementDataList.decode(protocolBuffer) as List<ShopAbonementData>
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null container is refused with an exception rather than written. An empty list is
        // handed to the list codec unchanged.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc =  obj as UserAbonementsCC
        this.codec_abonementDataList.encode(protocolBuffer, cc.abonementDataList)
    }
}
