// Stand-in game server (not the product's server): a minimal RFC 6455 WebSocket server over
// java.net.ServerSocket, binary frames only, one thread per connection.
package standin.server

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.IOException
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/**
 * Accepts TCP connections on a daemon thread and runs each on its own thread as a
 * WebSocketConnection, which answers the HTTP upgrade, then reads frames, unmasks them and joins
 * fragments, handing finished binary messages to the listener while text messages are dropped;
 * pings get pongs and a client close frame is echoed. Sends go out as single unmasked frames under
 * a lock on the output stream, so several threads can share one connection. For a connection that
 * opened, onClose comes from close(), whether the client, an I/O error or stop() ended it.
 */
interface WebSocketListener {
    fun onOpen(connection: WebSocketConnection)
    fun onMessage(connection: WebSocketConnection, data: ByteArray)
    fun onClose(connection: WebSocketConnection)
}

class WebSocketConnection(private val socket: Socket, private val listener: WebSocketListener) {
    private val input = DataInputStream(socket.getInputStream().buffered())
    private val output: OutputStream = socket.getOutputStream()

    /** What the server binds to this connection once its first packet tells the channel. */
    @Volatile
    var attachment: Any? = null

    @Volatile
    var isOpen = false
        private set

    internal fun run() {
        try {
            if (!handshake()) return
            isOpen = true
            listener.onOpen(this)
            val message = ByteArrayOutputStream()
            while (true) {
                val b0 = input.readUnsignedByte()
                val b1 = input.readUnsignedByte()
                val opcode = b0 and 0x0F
                var length = (b1 and 0x7F).toLong()
                if (length == 126L) length = input.readUnsignedShort().toLong()
                else if (length == 127L) length = input.readLong()
                val mask = if (b1 and 0x80 != 0) ByteArray(4).also { input.readFully(it) } else null
                val payload = ByteArray(length.toInt())
                input.readFully(payload)
                if (mask != null) for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
                when (opcode) {
                    0, 1, 2 -> {
                        message.write(payload)
                        if (b0 and 0x80 != 0) {
                            val data = message.toByteArray()
                            message.reset()
                            if (opcode != 1) listener.onMessage(this, data)
                        }
                    }
                    8 -> { closeSent = true; sendFrame(8, payload); break }
                    9 -> sendFrame(10, payload)
                }
            }
        } catch (_: IOException) {
        } finally {
            close()
        }
    }

    private fun handshake(): Boolean {
        val headers = HashMap<String, String>()
        var line = readLine() ?: return false
        while (true) {
            line = readLine() ?: return false
            if (line.isEmpty()) break
            val colon = line.indexOf(':')
            if (colon > 0) headers[line.substring(0, colon).trim().lowercase()] = line.substring(colon + 1).trim()
        }
        val key = headers["sec-websocket-key"] ?: return false
        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray())
        )
        synchronized(output) {
            output.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
                    "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
            output.flush()
        }
        return true
    }

    private fun readLine(): String? {
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) return null
            if (c == '\n'.code) return line.toString().trimEnd('\r')
            line.append(c.toChar())
        }
    }

    fun send(data: ByteArray) = sendFrame(2, data)

    private fun sendFrame(opcode: Int, data: ByteArray) {
        try {
            synchronized(output) {
                output.write(0x80 or opcode)
                when {
                    data.size < 126 -> output.write(data.size)
                    data.size < 65536 -> { output.write(126); output.write(data.size shr 8); output.write(data.size and 0xFF) }
                    else -> { output.write(127); for (i in 7 downTo 0) output.write((data.size.toLong() shr (8 * i)).toInt() and 0xFF) }
                }
                output.write(data)
                output.flush()
            }
        } catch (_: IOException) {
            close()
        }
    }

    /** Whether the close frame went out (the answer to the client's, or the server's own). */
    @Volatile
    private var closeSent = false

    /** Closes the connection: the server's close frame first (normal closure), so the client sees it closed, not broken off. */
    fun close() {
        val wasOpen = isOpen
        isOpen = false
        if (wasOpen && !closeSent) {
            closeSent = true
            sendFrame(8, byteArrayOf(0x03, 0xE8.toByte()))
        }
        try { socket.close() } catch (_: IOException) {}
        if (wasOpen) listener.onClose(this)
    }
}

class WebSocketServer(host: String, port: Int, private val listener: WebSocketListener) {
    private val serverSocket = ServerSocket(port, 50, InetAddress.getByName(host))
    private val sockets = ConcurrentHashMap.newKeySet<Socket>()
    val port: Int get() = serverSocket.localPort

    fun start() {
        thread(name = "StandInWebSocket", isDaemon = true) {
            while (!serverSocket.isClosed) {
                val socket = try { serverSocket.accept() } catch (_: IOException) { break }
                socket.tcpNoDelay = true
                sockets.add(socket)
                thread(name = "StandInWebSocket-${socket.port}", isDaemon = true) {
                    WebSocketConnection(socket, listener).run()
                    sockets.remove(socket)
                }
            }
        }
    }

    fun stop() {
        serverSocket.close()
        sockets.forEach { it.close() }
    }
}
