package alternativa

/**
 * Passes the server configuration URL the client connects with on to the log context.
 */
object AlternativaLoggerConfigurator {
    fun setServerConfigUrl(url: String) {
        AlternativaLogger.addContext("serverConfigUrl", url)
    }
}
