/*
 * Encodes SuicideCC as one int, suicideDelayMS, and decodes it back into a new instance; no nested
 * codecs are needed, so init is empty.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.suicide

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.user.suicide.SuicideCC

public class CodecSuicideCC : ICodec {
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = SuicideCC()
        cc.suicideDelayMS = protocolBuffer.buffer.readInt()
        return cc
    }
    

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected with an exception, so the caller must always supply an object here.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as SuicideCC
        protocolBuffer.buffer.writeInt(cc.suicideDelayMS)
    }
    
    override fun init(protocol: IProtocol) {
        
    }
    
}
