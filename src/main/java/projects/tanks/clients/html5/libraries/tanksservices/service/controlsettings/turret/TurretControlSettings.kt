package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.turret

/**
 * Настройки управления башней
 */
interface TurretControlSettings {
    /**
     * Задержка до плавного сдвига камеры
     */
    var delayForCameraMoveMs: Long

    /**
     * Длина offset вектора, при которой начинается сдвиг камеры
     */
    var offsetLengthForCameraMove: Float

    /**
     * Флаг включения виджета управления башней
     */
    var isUiEnabled: Boolean
}
