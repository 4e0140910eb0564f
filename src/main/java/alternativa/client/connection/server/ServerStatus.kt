/*
 * Status read from a server config, and connect proceeds only when it is NORMAL.
 */
package alternativa.client.connection.server

enum class ServerStatus {
    NORMAL,
    ERROR_ON_LOAD_CONFIG,
    OVERLOADED,
    UNAVAILABLE
}
