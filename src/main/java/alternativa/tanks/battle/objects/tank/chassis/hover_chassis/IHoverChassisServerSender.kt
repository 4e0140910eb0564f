package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

/**
 * Implemented by the model and by the wrapper that sets the user context.
 */
interface IHoverChassisServerSender {
    /**
     * Sends the chassis control state to the server.
     *
     * @param time simulation time when the control state was calculated.
     * @param controlState engines control state.
     */
    fun sendChassisControl(time: Int, controlState: HoverChassisControlState)
}
