/*
 * Builds server packets with the protocol's own codecs and feeds their bytes to CommandEncoder in
 * chosen cuts. The handler turns each executed command back into "object/method/text" in received.
 * The asserts can then see how many whole packets came out and in what order.
 */
package alternativa.protocol

import alternativa.buffer.ByteBufferWrapper
import alternativa.buffer.allocateByteBuffer
import alternativa.buffer.wrapByteArray
import alternativa.client.AlternativaClientActivator
import alternativa.client.network.CommandHandler
import alternativa.client.network.command.SpaceCommand
import alternativa.client.network.connection.CommandEncoder
import alternativa.client.network.connection.protection.PrimitiveProtectionContext
import alternativa.client.protocol.codec.SpaceRootCodec
import alternativa.osgi.OSGi
import alternativa.protocol.osgi.AlternativaProtocolActivator
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/**
 * Frames from the server pass the client's receive path (CommandEncoder on a space channel) and
 * come out as whole packets, however the bytes are cut into frames.
 */
class PacketFramingTest {
    private lateinit var protocol: IProtocol
    /**
     * The handler adds one entry per command CommandEncoder executes; JUnit makes a new instance
     * per test, so each test starts with it empty.
     */
    private val received = ArrayList<String>()

    private val handler = object : CommandHandler {
        override fun executeCommand(command: Any) {
            // Reads in the order packet() writes: object id, then method id, then the optional
            // string argument.
            val pb = command as ProtocolBuffer
            val objectId = pb.buffer.readLong()
            val methodId = pb.buffer.readLong()
            // This is the optional String codec, so a null text decodes to null and prints as
            // "null".
            val text = protocol.getCodec(String::class, true).decode(pb)
            received.add("$objectId/$methodId/$text")
        }
        override fun onConnectionOpen() {}
        override fun onConnectionClose() {}
    }

    @Before
    fun start() {
        // The protocol activator starts before the client one, and protocol is taken from OSGi
        // only afterwards.
        AlternativaProtocolActivator().start(OSGi.instance)
        AlternativaClientActivator().start(OSGi.instance)
        protocol = OSGi.instance.getService(IProtocol::class)
    }

    /** One server command (object, method, optional string) as a framed packet. */
    private fun packet(objectId: Long, methodId: Long, text: String?): ByteArray {
        val args = ProtocolBuffer(allocateByteBuffer(256), OptionalMap())
        // The argument is encoded and flipped first, then carried inside the SpaceCommand that is
        // encoded into body.
        protocol.getCodec(String::class, true).encode(args, text)
        args.flip()
        val body = ProtocolBuffer(allocateByteBuffer(256), OptionalMap())
        protocol.getCodec(SpaceCommand::class).encode(body, SpaceCommand(objectId, methodId, args))
        body.flip()
        val wire = allocateByteBuffer(256)
        protocol.wrapPacket(wire, body)
        // The array is sized to what is left in wire, so it holds exactly the wrapped packet's
        // bytes.
        return ByteArray(wire.remaining).also { wire.readBytes(it) }
    }

    private fun frame(bytes: ByteArray, from: Int, to: Int): ByteBufferWrapper = wrapByteArray(bytes.copyOfRange(from, to))

    @Test
    fun packetSplitOverTwoFramesArrivesWhole() {
        val encoder = CommandEncoder(SpaceRootCodec(), handler, PrimitiveProtectionContext.INSTANCE)
        val bytes = packet(1000, 77, "split")
        // The first 5 bytes alone hold no whole packet, so nothing is executed yet.
        encoder.decodeAndExecuteCommandsFromServer(frame(bytes, 0, 5))
        assertEquals(emptyList<String>(), received)
        encoder.decodeAndExecuteCommandsFromServer(frame(bytes, 5, bytes.size))
        assertEquals(listOf("1000/77/split"), received)
    }

    @Test
    fun twoPacketsInOneFrameArriveInOrder() {
        val encoder = CommandEncoder(SpaceRootCodec(), handler, PrimitiveProtectionContext.INSTANCE)
        // The first packet carries a null text, so both the null and non-null forms of the
        // optional codec are framed together.
        val bytes = packet(1, 2, null) + packet(3, 4, "second")
        encoder.decodeAndExecuteCommandsFromServer(frame(bytes, 0, bytes.size))
        assertEquals(listOf("1/2/null", "3/4/second"), received)
    }
}
