/*
 * Serializes TankCC, mixing raw short and int writes with four nested codecs for the boolean, enum
 * and state fields. init must run first, because it resolves those codecs from the protocol into
 * lateinit fields. Calling decode or encode before init fails on the first uninitialized codec.
 * Fields go in a fixed order that decode and encode must share: health, local, logicState, the two
 * correction limits, tankState, then team.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.tank

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.user.tank.TankCC
import projects.tanks.multiplatform.battlefield.models.user.tank.TankLogicState
import projects.tanks.multiplatform.battlefield.types.TankState
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

public class CodecTankCC : ICodec {
    lateinit var codec_local: ICodec
    lateinit var codec_logicState: ICodec
    lateinit var codec_tankState: ICodec
    lateinit var codec_team: ICodec
    
    override fun init(protocol: IProtocol) {
        codec_local = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_logicState = protocol.getCodec(EnumCodecInfo(TankLogicState::class, false))
        // Of the four codecs, only this one is requested with the nullable flag set to true, which
        // is why tankState may be null when encoded and is cast to TankState? after decoding.
        codec_tankState = protocol.getCodec(TypeCodecInfo(TankState::class, true))
        codec_team = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = TankCC()
        cc.health = protocolBuffer.buffer.readShort()
        cc.local = codec_local.decode(protocolBuffer) as Boolean
        cc.logicState = codec_logicState.decode(protocolBuffer) as TankLogicState
        cc.movementDistanceBorderUntilTankCorrection = protocolBuffer.buffer.readInt()
        cc.movementTimeoutUntilTankCorrection = protocolBuffer.buffer.readInt()
        cc.tankState = codec_tankState.decode(protocolBuffer) as TankState?
        cc.team = codec_team.decode(protocolBuffer) as BattleTeam
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null throws before anything is written, so no partial record reaches the buffer.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as TankCC
        protocolBuffer.buffer.writeShort(cc.health)
        codec_local.encode(protocolBuffer, cc.local)
        codec_logicState.encode(protocolBuffer, cc.logicState)
        protocolBuffer.buffer.writeInt(cc.movementDistanceBorderUntilTankCorrection)
        protocolBuffer.buffer.writeInt(cc.movementTimeoutUntilTankCorrection)
        codec_tankState.encode(protocolBuffer, cc.tankState)
        codec_team.encode(protocolBuffer, cc.team)
    }
    
}
