/*
 * Reads and writes a MountedSkinCC as one IGameObject reference. The wire format comes entirely
 * from the element codec fetched in init, which must be called before decode or encode.
 */
package _codec.projects.tanks.multiplatform.garage.skins

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.skins.MountedSkinCC

class CodecMountedSkinCC : ICodec {
    lateinit var codec_item: ICodec

    override fun init(protocol: IProtocol) {
        codec_item = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = MountedSkinCC()
        cc.item = this.codec_item.decode(protocolBuffer) as IGameObject
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected before anything reaches the buffer. An object of any other
        // class fails at the cast below instead.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc =  obj as MountedSkinCC
        this.codec_item.encode(protocolBuffer, cc.item)
    }
}
