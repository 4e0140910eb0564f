package alternativa.client.network.connection

import alternativa.AlternativaLogger
import alternativa.buffer.ByteBufferWrapper
import alternativa.client.network.CommandHandler
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.protocol.ICodec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class WebSocketConnection(
    val host: String,
    val port: Int,
    val wsProto: String,
    commandCodec: ICodec,
    protectionContext: ProtectionContext,
    val commandHandler: CommandHandler,
    val spaceHandler: PlatformHandler
) : Connection {

    lateinit var webSocket: WebSocket

    val commandEncoder = CommandEncoder(commandCodec, commandHandler, protectionContext)
    val running = AtomicBoolean(true)
    /**
     * Holds up to 5000 received buffers; add in onMessage throws IllegalStateException if the
     * queue is full.
     */
    val readQueue: ArrayBlockingQueue<ByteBufferWrapper> = ArrayBlockingQueue(5000)

    init {
        Thread(Runnable {
            connect()
        }).apply {
            name = "WebSocket $host:$port"
        }.start()
    }

    private fun connect() {
        try {
            val client = OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build()
            val request = Request.Builder()
                .url("$wsProto://$host:$port")
                .build()
            webSocket = client.newWebSocket(request, object : WebSocketListener() {
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    stop()
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    stop()
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    stop()
                    AlternativaLogger.error(this, t)
                }

                override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                    // Only binary frames reach this override; text frames go to the String
                    // overload, which is not overridden here.
                    readQueue.add(ByteBufferWrapper(bytes.asByteBuffer()))
                }
            })
            client.dispatcher.executorService.shutdown()
            // newWebSocket connects asynchronously, so onConnectionOpen is posted before the
            // handshake is known to have succeeded.
            spaceHandler.post(HandlerTask { commandHandler.onConnectionOpen() })
            networkCycle()
        } catch (e: Throwable) {
            AlternativaLogger.error(this, e)
        } finally {
            // The handler is told about the closed connection however the cycle ended
            spaceHandler.post(HandlerTask { commandHandler.onConnectionClose() })
        }
    }

    private fun networkCycle() {
        while (running.get()) {
            read()
            write()
            Thread.sleep(5L)
        }
    }

    private fun read() {
        // Each buffer is posted before it is removed, so decoding runs later on spaceHandler while
        // this thread keeps draining.
        while (readQueue.isNotEmpty()) {
            val buffer = readQueue.peek()!!
            spaceHandler.post(HandlerTask {
                commandEncoder.decodeAndExecuteCommandsFromServer(buffer)
            })
            readQueue.remove()
        }
    }

    private fun write() {
        val encodedCommands = commandEncoder.commandsToServer
        while (encodedCommands.isNotEmpty()) {
            val buffer = encodedCommands.peek()!!
            // send returns false once the socket is closing or its outgoing queue is full; the
            // cycle then stops and the unsent buffer stays queued.
            if (!write(buffer)) {
                stop()
                break
            }
            encodedCommands.remove()
        }
    }

    /**
     * toByteString copies the buffer's remaining bytes into an immutable ByteString for OkHttp.
     */
    private fun write(src: ByteBufferWrapper): Boolean = webSocket.send(src.source.toByteString())

    /**
     * Starts the close handshake with the normal closure code 1000 and stops the cycle without
     * waiting for onClosed.
     */
    override fun close() {
        webSocket.close(1000, "close")
        stop()
    }

    private fun stop() {
        running.set(false)
    }

    override fun sendCommand(any: Any) {
        commandEncoder.sendCommand(any)
    }

}
