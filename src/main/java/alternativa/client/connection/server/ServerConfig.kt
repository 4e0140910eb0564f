package alternativa.client.connection.server

/**
 * When status is ERROR_ON_LOAD_CONFIG, port may still be -1 and host may be null.
 */
data class ServerConfig(
    val status: ServerStatus,
    val host: String?,  /// Адрес сервера
    val port: Int,    /// Порт, взятый из конфигурации или установленный по-умолчанию
    val wsProto: String /// Протокол взятый из конфигурации
)
