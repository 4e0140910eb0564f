package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

import alternativa.tanks.battle.objects.tank.chassis.message.ChassisControlHasChanged
import alternativa.tanks.entity.EntityComponent

/**
 * Отвечает за отправление на сервер информации об изменении состояния управления ховером.
 */
class LocalHoverChassisServerSenderComponent : EntityComponent() {

    lateinit var chassis: HoverChassis
    lateinit var serverSender: IHoverChassisServerSender

    /** Сообщения посылаются только при изменении управления и не чаще одного раза за физический шаг. */
    var lastSentTime: Int = 0

    fun init(serverSender: IHoverChassisServerSender) {
        this.serverSender = serverSender
    }

    override fun initComponent() {
        chassis = entity.getComponent(HoverChassis::class)
        entity.on(ChassisControlHasChanged::class, 0, false) { m -> onControlChanged(m) }
    }

    private fun onControlChanged(m: ChassisControlHasChanged) {
        val time = world.physicsTime
        // Strictly greater, so only the first change within one physics time is sent.
        if (time > lastSentTime) {
            lastSentTime = time
            // Sends the chassis control state as it is when the change message arrives.
            serverSender.sendChassisControl(time, chassis.controlState)
        }
    }
}
