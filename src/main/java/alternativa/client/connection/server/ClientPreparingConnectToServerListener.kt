package alternativa.client.connection.server

/**
 * Обработчик нотификации о присоединении клиента к серверу.
 *
 */
interface ClientPreparingConnectToServerListener {
    /**
     * Обработка нотификации.
     */
    fun onClientPreparingConnectToServer()
}
