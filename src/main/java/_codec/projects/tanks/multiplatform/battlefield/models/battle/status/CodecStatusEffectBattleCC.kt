/*
 * Encodes and decodes a StatusEffectBattleCC, whose only field is a list of
 * StatusEffectDescription items. init asks the protocol for a list codec wrapped around the
 * element's type codec. decode and encode then pass the whole list to that one codec, so it alone
 * decides how the list length and the items are laid out.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.status

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectBattleCC
import projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectDescription

class CodecStatusEffectBattleCC : ICodec {

    lateinit var codec_effectDescriptions: ICodec

    override fun init(protocol: IProtocol) {
        codec_effectDescriptions = protocol.getCodec(ListCodecInfo(TypeCodecInfo(StatusEffectDescription::class, false), false))

    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = StatusEffectBattleCC()
        cc.effectDescriptions = codec_effectDescriptions.decode(protocolBuffer) as List<StatusEffectDescription>
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optionalobject: Any?) {
        // A null value raises an exception before anything is written to the buffer.
        if (optionalobject == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = optionalobject as StatusEffectBattleCC
        codec_effectDescriptions.encode(protocolBuffer, cc.effectDescriptions)
    }
}
