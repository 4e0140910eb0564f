/*
 * Turns outgoing command objects into protected byte buffers queued for the server, and turns raw
 * server bytes back into commands for the command handler. Sending encodes with the command codec,
 * frames with the protocol's wrapPacket, then applies protection; receiving removes protection,
 * splits out complete packets and decodes every command in each. Unwrapped bytes that do not yet
 * form a whole packet are kept between calls, so server data must arrive in stream order.
 */
package alternativa.client.network.connection

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.buffer.ByteBufferWrapper
import alternativa.client.network.CommandHandler
import alternativa.client.network.command.IConnectionInitCommand
import alternativa.client.network.connection.protection.PrimitiveProtectionContext
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffersPool
import alternativa.utils.ByteBuffersPool

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue

class CommandEncoder(
        val commandCodec : ICodec,
        val commandHandler: CommandHandler,
        val protectionContext: ProtectionContext
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Holds at most 1000 buffers; add throws IllegalStateException when the queue is full instead
     * of waiting.
     */
    private val commandToServer = ArrayBlockingQueue<ByteBufferWrapper>(1000)
    private var decodeAndExecuteErrorsCount: Long = 0
    /**
     * Bytes already unwrapped from protection but not yet a complete packet; null when nothing is
     * pending.
     */
    private var prevUnwrappedDataFromServer: ByteBufferWrapper? = null

    val commandsToServer: BlockingQueue<ByteBufferWrapper>
        get() = commandToServer

    /**
     * The codec resolves its sub-codecs from the protocol here, before any send or decode can use
     * it.
     */
    init {
        commandCodec.init(protocol)
    }

    fun sendCommand(command: Any) {
        val isConnectionInitCommand = command is IConnectionInitCommand
        val encodedCommand = ProtocolBuffersPool.acquire(ProtocolBuffersPool.Size.SMALL)
        commandCodec.encode(encodedCommand, command)
        // Switches the buffer from writing to reading so wrapPacket sees exactly the encoded
        // bytes.
        encodedCommand.flip()
        val wrappedCommand = ByteBuffersPool.acquire(ByteBuffersPool.Size.SMALL)
        protocol.wrapPacket(wrappedCommand, encodedCommand)

        // Each pooled buffer returns to its pool once its content has been copied into the next
        // stage.
        ProtocolBuffersPool.release(encodedCommand)

        val finalCommand = ByteBuffersPool.acquire(ByteBuffersPool.Size.SMALL)
        // Connection init commands are sent before protection is set up
        if (isConnectionInitCommand) {
            PrimitiveProtectionContext.INSTANCE.wrap(finalCommand, wrappedCommand)
        } else {
            protectionContext.wrap(finalCommand, wrappedCommand)
        }
        ByteBuffersPool.release(wrappedCommand)
        finalCommand.flip()
        commandToServer.add(finalCommand)
    }

    fun decodeAndExecuteCommandsFromServer(rawDataBuffer: ByteBufferWrapper) {
        try {
            // Used only as logging context, recording whether this call started with a fresh
            // buffer.
            val debugPrevUnwrappedDataFromServer = prevUnwrappedDataFromServer == null

            var unwrappedData: ByteBufferWrapper
            if (prevUnwrappedDataFromServer == null) {
                unwrappedData = ByteBuffersPool.acquire(ByteBuffersPool.Size.LARGE)
            } else {
                unwrappedData = prevUnwrappedDataFromServer!!
            }
            // New bytes are appended after any leftover, because the kept buffer was compacted and
            // left ready for writing.
            protectionContext.unwrap(unwrappedData, rawDataBuffer)
            unwrappedData.flip()
            val debugUnwrappedPacketSize = unwrappedData.remaining
            val packetBuffer = ProtocolBuffersPool.acquire(ProtocolBuffersPool.Size.LARGE)
            // Each true result leaves one packet in packetBuffer, and a packet may carry several
            // commands, decoded until none remain.
            while (protocol.unwrapPacket(unwrappedData, packetBuffer)) {
                while (packetBuffer.buffer.remaining > 0) {
                    // A failing command is logged with context and counted, but the rest of the
                    // packet and later packets are still processed.
                    try {
                        val command = commandCodec.decode(packetBuffer) ?: throw Error("Decoded command is null")
                        commandHandler.executeCommand(command)
                    } catch(e: Throwable) {
                        AlternativaLogger.addContext("CommandEncoder:decodeAndExecuteErrorsCount", decodeAndExecuteErrorsCount.toString())
                        AlternativaLogger.addContext("CommandEncoder:packetRemaining", packetBuffer.buffer.remaining.toString())
                        AlternativaLogger.addContext("CommandEncoder:debugPrevUnwrappedDataFromServer", debugPrevUnwrappedDataFromServer.toString())
                        AlternativaLogger.addContext("CommandEncoder:debugUnwrappedPacketSize", debugUnwrappedPacketSize.toString())

                        AlternativaLogger.error(this, e)
                        ++decodeAndExecuteErrorsCount
                    }
                }
                // Resets the buffer so the next unwrapPacket call writes from the start.
                packetBuffer.clear()
            }
            ProtocolBuffersPool.release(packetBuffer)
            // Keep an incomplete trailing packet until more data arrives
            if (unwrappedData.remaining > 0) {
                // Moves the unread tail to the front; for example, 5 leftover bytes end up at
                // positions 0 to 4 with writing resuming at 5.
                unwrappedData.compact()
                prevUnwrappedDataFromServer = unwrappedData
            } else {
                prevUnwrappedDataFromServer = null
                ByteBuffersPool.release(unwrappedData)
            }
        } catch(e: Throwable) {
            // Any other failure is logged and swallowed, so the caller never sees an exception
            // from this method.
            AlternativaLogger.error(this, e)
        }
    }
}
