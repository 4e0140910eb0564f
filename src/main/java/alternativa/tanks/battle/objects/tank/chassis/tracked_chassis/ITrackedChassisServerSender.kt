package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

/**
 * Sends tracked chassis input to the server, stamped with an int time.
 */
interface ITrackedChassisServerSender {
    /**
     * Отправляет на сервер информацию о действиях пользователя.
     *
     * @param time момент использования действий
     * @param controlState информация о пользовательских действиях в момент ввода
     */
    fun sendChassisControl(time: Int, controlState: TrackedChassisControlState)
}
