/*
 * Reads and writes an AvailableShotSkinsCC as one list of game objects. It follows the same steps
 * as the AvailableSkinsCC codec and differs only in the container class it fills.
 */
package _codec.projects.tanks.multiplatform.garage.skins.shot

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.skins.shot.AvailableShotSkinsCC

class CodecAvailableShotSkinsCC : ICodec {
    lateinit var codec_skins: ICodec

    override fun init(protocol: IProtocol) {
        codec_skins = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // Decode builds a fresh container on every call and fills its only field from the buffer,
        // so init must already have set the list codec.
        val cc = AvailableShotSkinsCC()
        cc.skins = this.codec_skins.decode(protocolBuffer) as List<IGameObject>
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc =  obj as AvailableShotSkinsCC
        this.codec_skins.encode(protocolBuffer, cc.skins)
    }
}
