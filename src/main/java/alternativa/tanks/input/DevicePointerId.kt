package alternativa.tanks.input

/**
 * Id указателя устройства ввода.
 */
interface DevicePointerId
