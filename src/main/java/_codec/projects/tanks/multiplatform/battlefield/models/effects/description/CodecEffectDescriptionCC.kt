/*
 * Reads and writes an EffectDescriptionCC as three fields in a fixed order: category, index, then
 * tank. The category and tank are handed to codecs that the protocol supplies in init, and the
 * index is a raw int. init must run before decode or encode, because both codec fields are
 * lateinit.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.effects.description

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.effects.description.EffectCategory
import projects.tanks.multiplatform.battlefield.models.effects.description.EffectDescriptionCC

class CodecEffectDescriptionCC: ICodec {
    /**
     * Assigned only in init; any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var codec_category: ICodec

    lateinit var codec_tank: ICodec

    override fun init(protocol: IProtocol) {
        codec_category = protocol.getCodec(EnumCodecInfo(EffectCategory::class, false))
        codec_tank = protocol.getCodec(TypeCodecInfo(alternativa.client.type.IGameObject::class, false))
    }

    /**
     * Fields are read in the order encode writes them. Swapping any two steps would misread every
     * byte that follows.
     */
    override fun decode(protocolBuffer:ProtocolBuffer): Any {
        val obj = EffectDescriptionCC()
        obj.category = codec_category.decode(protocolBuffer) as EffectCategory
        obj.index = protocolBuffer.buffer.readInt()
        obj.tank = codec_tank.decode(protocolBuffer) as alternativa.client.type.IGameObject
        return obj
    }

    override fun encode(protocolBuffer:ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            // A non-null argument of the wrong type throws ClassCastException here, before
            // anything is written.
            val cc = obj as EffectDescriptionCC
            codec_category.encode(protocolBuffer, cc.category)
            protocolBuffer.buffer.writeInt(cc.index)
            codec_tank.encode(protocolBuffer, cc.tank)
        }
    }

}
