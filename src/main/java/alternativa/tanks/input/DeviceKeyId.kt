package alternativa.tanks.input

/**
 * Id кнопки устройства ввода
 */
interface DeviceKeyId
