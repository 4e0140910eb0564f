/*
 * Signals that refreshing the server list failed.
 */
package alternativa.client.connection

class ServerSelectorUpdateException : RuntimeException()
