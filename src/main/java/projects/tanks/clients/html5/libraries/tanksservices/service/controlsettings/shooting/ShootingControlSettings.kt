package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting

/**
 * Настройки управления стрельбой
 */
interface ShootingControlSettings {
    /**
     * Минимальное время нажатия
     */
    var minTimeMs: Int

    /**
     * Максимальное время нажатия
     */
    var maxTimeMs: Int

    /**
     * Расстояние удержания пальца на экране
     */
    var maxDistanceBetweenTouch: Float

    /**
     * Флаг включения виджета управления стрельбой
     */
    var isUiEnabled: Boolean
}
