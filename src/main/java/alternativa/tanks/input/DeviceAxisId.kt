package alternativa.tanks.input

/**
 * Id оси устройства ввода
 */
interface DeviceAxisId
