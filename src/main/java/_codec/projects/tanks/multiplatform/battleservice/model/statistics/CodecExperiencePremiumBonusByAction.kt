/*
 * Encodes one ExperiencePremiumBonusByAction as a battle action followed by two doubles,
 * experience and then premiumBonus, and decodes them in the same order into a new instance. The
 * action goes through an enum codec requested from the protocol in init, so init must run before
 * either method.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.statistics

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.battleservice.model.score.BattleAction
import projects.tanks.multiplatform.battleservice.model.statistics.ExperiencePremiumBonusByAction

class CodecExperiencePremiumBonusByAction : ICodec {

    lateinit var codec_battleAction: ICodec

    override fun init(protocol: IProtocol) {
        codec_battleAction = protocol.getCodec(EnumCodecInfo(BattleAction::class, false))
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        obj ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as ExperiencePremiumBonusByAction
        codec_battleAction.encode(protocolBuffer, data.battleAction)
        // Both doubles are written raw with no tag, so their order must stay experience then
        // premiumBonus to match decode.
        protocolBuffer.buffer.writeDouble(data.experience)
        protocolBuffer.buffer.writeDouble(data.premiumBonus)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): ExperiencePremiumBonusByAction {
        val newObj = ExperiencePremiumBonusByAction()
        newObj.battleAction = codec_battleAction.decode(protocolBuffer) as BattleAction
        newObj.experience = protocolBuffer.buffer.readDouble()
        newObj.premiumBonus = protocolBuffer.buffer.readDouble()
        return newObj
    }

}
