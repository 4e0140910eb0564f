/*
 * Runs a TCP connection to host and port on its own thread, polling a non-blocking SocketChannel
 * through a Selector about every 5 ms until running is cleared. Bytes that are read travel in
 * pooled buffers to spaceHandler, where commandEncoder decodes them. Buffers waiting in
 * commandEncoder.commandsToServer are written when the channel is selected as writable. close()
 * only asks the cycle to stop, and the cycle then closes the socket on the network thread.
 */
package alternativa.client.network.connection

import alternativa.AlternativaLogger
import alternativa.buffer.ByteBufferWrapper
import alternativa.client.network.CommandHandler
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.protocol.ICodec
import alternativa.utils.ByteBuffersPool
import java.net.InetSocketAddress
import java.nio.channels.SelectionKey
import java.nio.channels.Selector
import java.nio.channels.SocketChannel
import java.util.concurrent.atomic.AtomicBoolean

class NioSocketConnection(
    val host: String,
    val port: Int,
    commandCodec: ICodec,
    protectionContext: ProtectionContext,
    val commandHandler: CommandHandler,
    val spaceHandler: PlatformHandler
) : Connection {

    lateinit var selector: Selector
    lateinit var socket: SocketChannel

    val commandEncoder = CommandEncoder(commandCodec, commandHandler, protectionContext)
    /**
     * Cleared by close() from any thread; the network thread checks it once per cycle.
     */
    val running = AtomicBoolean(true)

    /**
     * Connecting starts on a new thread, so the constructor returns before selector and socket are
     * assigned.
     */
    init {
        Thread(Runnable {
            connect()
        }).apply {
            name = "socket $host $port"
        }.start()
    }

    private fun connect() {
        try {
            selector = Selector.open()
            // Opening with an address connects in blocking mode, so this thread waits here; only
            // afterwards is the channel switched to non-blocking for the selector.
            socket = SocketChannel.open(InetSocketAddress(host, port))
            socket.configureBlocking(false)
            socket.register(selector, SelectionKey.OP_READ)
            spaceHandler.post(HandlerTask { commandHandler.onConnectionOpen() })
            networkCycle()
        } catch (e: Throwable) {
            AlternativaLogger.error(this, e)
        } finally {
            // Selector.open may have thrown, which leaves selector unassigned.
            if (::selector.isInitialized) {
                try {
                    selector.close()
                } catch (e: Exception) {
                    AlternativaLogger.error(this, e)
                }
            }
            // The handler is told about the closed connection however the cycle ended
            spaceHandler.post(HandlerTask { commandHandler.onConnectionClose() })
        }
    }

    private fun networkCycle() {
        val selectedKeys = selector.selectedKeys()
        while (running.get()) {
            selector.selectNow()
            if (!selectedKeys.isEmpty()) {
                val it = selectedKeys.iterator()
                while (it.hasNext()) {
                    val key = it.next()
                    // The selector never removes keys from selectedKeys itself, so a key left in
                    // the set would be handled again on the next pass.
                    it.remove()
                    try {
                        if (key.isReadable) {
                            processReadableKey()
                        }
                        if (key.isWritable) {
                            processWritableKey()
                        }
                    } catch (e: Exception) {
                        // break leaves this pass, and the outer loop ends after the sleep because
                        // close() cleared running.
                        close()
                        AlternativaLogger.error(this, e)
                        break
                    }
                }
            }
            if (commandEncoder.commandsToServer.isNotEmpty()) {
                // Registering again with the same selector replaces the interest set, so while
                // writes are pending only writability is watched; processWritableKey restores
                // OP_READ once the queue drains.
                socket.register(selector, SelectionKey.OP_WRITE)
            }
            Thread.sleep(5L)
        }
        socket.close()
    }

    private fun processReadableKey() {
        val buffer = ByteBuffersPool.acquire(ByteBuffersPool.Size.SMALL)
        val numBytesRead = socket.read(buffer.source)
        if (numBytesRead > 0) {
            // The pooled buffer is released on the handler thread only after decoding has consumed
            // it.
            buffer.flip()
            spaceHandler.post(HandlerTask {
                commandEncoder.decodeAndExecuteCommandsFromServer(buffer)
                ByteBuffersPool.release(buffer)
            })
        } else if (numBytesRead == -1) {
            ByteBuffersPool.release(buffer)
            close()
        } else {
            ByteBuffersPool.release(buffer)
        }
    }

    private fun processWritableKey() {
        var needContinue = true
        val encodedCommands = commandEncoder.commandsToServer
        while (needContinue && encodedCommands.isNotEmpty()) {
            val buffer = encodedCommands.peek()
            val numBytesWritten = socket.write(buffer.source)
            if (numBytesWritten == -1) {
                close()
                needContinue = false
            }
            // A partial write, say 60 of 100 bytes, leaves 40 remaining; the buffer stays at the
            // head of the queue until the next writable selection.
            if (buffer.remaining == 0) {
                encodedCommands.poll()
                ByteBuffersPool.release(buffer)
            } else {
                needContinue = false
            }
        }
        if (encodedCommands.isEmpty()) {
            socket.register(selector, SelectionKey.OP_READ)
        }
    }

    override fun close() {
        running.set(false)
    }

    override fun sendCommand(any: Any) {
        commandEncoder.sendCommand(any)
    }

}
