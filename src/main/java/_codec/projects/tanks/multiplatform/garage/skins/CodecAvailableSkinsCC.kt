/*
 * Reads and writes an AvailableSkinsCC as a single list of game objects, using a list codec that
 * the protocol supplies in init. init must run before decode or encode, because until then the
 * lateinit field is unset and Kotlin throws on access.
 */
package _codec.projects.tanks.multiplatform.garage.skins

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.skins.AvailableSkinsCC

class CodecAvailableSkinsCC : ICodec {
    /**
     * Holds the list codec with IGameObject elements, requested with false for both the element
     * and the list. Every decode and encode call on this instance reuses it.
     */
    lateinit var codec_skins: ICodec

    override fun init(protocol: IProtocol) {
        codec_skins = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = AvailableSkinsCC()
        cc.skins = this.codec_skins.decode(protocolBuffer) as List<IGameObject>
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc =  obj as AvailableSkinsCC
        this.codec_skins.encode(protocolBuffer, cc.skins)
    }
}
