/*
 * Contract for receiving decoded server commands plus connection open and close notifications.
 */
package alternativa.client.network

import platform.loading.errors.ModelNotFoundError

interface CommandHandler {
    @Throws(ModelNotFoundError::class)
    fun executeCommand(command: Any)
    fun onConnectionOpen()
    fun onConnectionClose()
}
