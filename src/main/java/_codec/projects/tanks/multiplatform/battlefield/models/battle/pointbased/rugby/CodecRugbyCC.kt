/*
 * Converts a RugbyCC to and from a ProtocolBuffer byte stream. Two floats are read and written
 * directly on the underlying buffer, and every other field goes through a sub-codec fetched from
 * the protocol. init must run once before decode or encode, because it fills the lateinit codec
 * fields those methods use. decode and encode walk the fields in the same fixed order, and the
 * stream carries no field names, so any mismatch in order between the two would shift every later
 * value.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbyCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbySoundFX

class CodecRugbyCC : ICodec {
    lateinit var codec_ballModel : ICodec
    lateinit var codec_ballSpawnZone : ICodec
    lateinit var codec_bigBlueBallMarker : ICodec
    lateinit var codec_bigGreenBallMarker : ICodec
    lateinit var codec_bigRedBallMarker : ICodec
    lateinit var codec_blueBallMarker : ICodec
    lateinit var codec_blueGoalModel : ICodec
    lateinit var codec_greenBallMarker : ICodec
    lateinit var codec_greenGoalModel : ICodec
    lateinit var codec_redBallMarker : ICodec
    lateinit var codec_redGoalModel : ICodec
    lateinit var codec_sounds : ICodec
	
    /**
     * Resolves one codec per resource field by type. The boolean passed with the type is true for
     * exactly the eight marker and goal fields that decode casts to nullable types, and false for
     * the ball model, spawn zone, red goal model and sounds.
     */
    override fun init(protocol: IProtocol) {
        codec_ballModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
        codec_ballSpawnZone = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_bigBlueBallMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_bigGreenBallMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_bigRedBallMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_blueBallMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_blueGoalModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
        codec_greenBallMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_greenGoalModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
        codec_redBallMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_redGoalModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
        codec_sounds = protocol.getCodec(TypeCodecInfo(RugbySoundFX::class, false))
    }

    /**
     * Builds a fresh RugbyCC and fills it by reading in the order encode writes. Each sub-codec
     * reads its own bytes in turn, so the next read starts at the following field.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any{
        val cc = RugbyCC()
        // The floats sit between resources, with ballFallSpeeed before ballModel and ballRadius
        // after it, so grouping them would change the wire layout.
        cc.ballFallSpeeed = protocolBuffer.buffer!!.readFloat()
        cc.ballModel = codec_ballModel.decode(protocolBuffer) as Tanks3DSResource
        cc.ballRadius = protocolBuffer.buffer!!.readFloat()
        cc.ballSpawnZone = codec_ballSpawnZone.decode(protocolBuffer) as TextureResource
        // From here through redBallMarker the casts allow null, matching the codecs fetched with
        // true. redGoalModel and sounds use non-null casts, so a null result there throws.
        cc.bigBlueBallMarker = codec_bigBlueBallMarker.decode(protocolBuffer) as TextureResource?
        cc.bigGreenBallMarker = codec_bigGreenBallMarker.decode(protocolBuffer) as TextureResource?
        cc.bigRedBallMarker = codec_bigRedBallMarker.decode(protocolBuffer) as TextureResource?
        cc.blueBallMarker = codec_blueBallMarker.decode(protocolBuffer) as TextureResource?
        cc.blueGoalModel = codec_blueGoalModel.decode(protocolBuffer) as Tanks3DSResource?
        cc.greenBallMarker = codec_greenBallMarker.decode(protocolBuffer) as TextureResource?
        cc.greenGoalModel = codec_greenGoalModel.decode(protocolBuffer) as Tanks3DSResource?
        cc.redBallMarker = codec_redBallMarker.decode(protocolBuffer) as TextureResource?
        cc.redGoalModel = codec_redGoalModel.decode(protocolBuffer) as Tanks3DSResource
        cc.sounds = codec_sounds.decode(protocolBuffer) as RugbySoundFX
        return cc
    }

    /**
     * Rejects a null object with an exception, then writes each field in decode's order. The
     * floats are unwrapped with !!, so a null ballRadius fails after ballFallSpeeed and ballModel
     * are already in the buffer.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val cc  = obj as RugbyCC?
        if (cc == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.");
        }
        protocolBuffer.buffer!!.writeFloat(cc.ballFallSpeeed!!);
        codec_ballModel.encode(protocolBuffer, cc.ballModel);
        protocolBuffer.buffer!!.writeFloat(cc.ballRadius!!);
        codec_ballSpawnZone.encode(protocolBuffer, cc.ballSpawnZone);
        codec_bigBlueBallMarker.encode(protocolBuffer, cc.bigBlueBallMarker);
        codec_bigGreenBallMarker.encode(protocolBuffer, cc.bigGreenBallMarker);
        codec_bigRedBallMarker.encode(protocolBuffer, cc.bigRedBallMarker);
        codec_blueBallMarker.encode(protocolBuffer, cc.blueBallMarker);
        codec_blueGoalModel.encode(protocolBuffer, cc.blueGoalModel);
        codec_greenBallMarker.encode(protocolBuffer, cc.greenBallMarker);
        codec_greenGoalModel.encode(protocolBuffer, cc.greenGoalModel);
        codec_redBallMarker.encode(protocolBuffer, cc.redBallMarker);
        codec_redGoalModel.encode(protocolBuffer, cc.redGoalModel);
        codec_sounds.encode(protocolBuffer, cc.sounds);
    }
}
