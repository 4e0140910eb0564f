/*
 * Serializes a TerminalPaymentCC, whose sole field is a list of TerminalInstance. All of the
 * list's layout comes from the list codec that init requests from the protocol, and this class
 * reads or writes nothing beyond what that codec handles.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.terminal

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.terminal.TerminalInstance
import projects.tanks.multiplatform.panel.model.payment.modes.terminal.TerminalPaymentCC

class CodecTerminalPaymentCC : ICodec {
    lateinit var codec_terminals: ICodec

    override fun init(protocol: IProtocol) {
        codec_terminals = protocol.getCodec(ListCodecInfo(TypeCodecInfo(TerminalInstance::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = TerminalPaymentCC().apply {
            this.terminals = codec_terminals.decode(protocolBuffer) as List<TerminalInstance>
        }
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null raises an exception. The list itself is passed straight to codec_terminals, so this
        // class puts no limit on its size and accepts an empty list.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as TerminalPaymentCC
        codec_terminals.encode(protocolBuffer, cc.terminals)
    }
}
