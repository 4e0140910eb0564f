/*
 * Thrown when a server is requested after every one was removed.
 */
package alternativa.client.connection

class NoMoreServersForSelectException(message: String): RuntimeException(message)
