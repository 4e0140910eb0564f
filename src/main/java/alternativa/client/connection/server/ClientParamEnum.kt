package alternativa.client.connection.server

/**
 * Параметры клиента, которые должны быть определены до присоединения к серверу.
 *
 */
object ClientParamEnum {
	const val LANG = "lang"
	const val DEVICE_ID = "device_id"
	const val ADVERTISING_ID = "advertising_id"
	const val APPSFLYER_DEVICE_ID = "appsflyer_device_id"
	const val DEVICE_TYPE = "device_type"
	const val DEVICE_MANUFACTURER = "device_manufacturer"
	const val DEVICE_MODEL = "device_model"
	const val DEVICE_OS_VERSION = "device_os_version"
	/**
	 * The key is "singleUseHash", in camel case unlike the other snake_case keys. The string
	 * value, not the constant name, is what has to match.
	 */
	const val SINGLE_ENTRANCE_HASH = "singleUseHash"
	const val TYPE = "client_type"
	const val STARTUP_PUSH_MESSAGE_ID = "startup_push_message_id" // id push'а
	const val STARTUP_PUSH_MESSAGE_TYPE = "startup_push_message_type" // тип push'а
	const val STARTUP_PUSH_CHANNEL = "startup_push_channel" // канал нотификации, полученное из push'а
}
