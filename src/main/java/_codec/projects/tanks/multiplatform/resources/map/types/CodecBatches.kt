/*
 * Converts a Batches object to and from a protocol buffer by passing its single batchList field to
 * a list codec obtained from the protocol. init must run first, because Kotlin throws on access to
 * the unset lateinit codec field.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.Batch
import projects.tanks.multiplatform.resources.map.types.Batches

class CodecBatches: ICodec {
    lateinit var codec_batchList: ICodec


    override fun init(protocol: IProtocol) {
        codec_batchList = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Batch::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = Batches()
        result.batchList = codec_batchList.decode(protocolBuffer) as List<Batch>
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, objectForEncoding: Any?) {
        // Null is rejected with an exception, and any other value that is not a Batches fails at
        // the cast below.
        if (objectForEncoding == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val castedObject = objectForEncoding as Batches
            codec_batchList.encode(protocolBuffer, castedObject.batchList)
        }
    }

}
