package alternativa.client.network

/**
 * Команды посылаемые серверу
 */
interface CommandSender {
    /**
     * Takes Any, so the command's type is checked only at runtime.
     */
    fun sendCommand(command: Any)
}
