/*
 * Dispatches three server calls that take no arguments to abstract handlers that a subclass
 * implements. Because none of these calls carries data, initCodecs only creates the server proxy,
 * and invoke never reads from the buffer. A method id that matches none of the three constants is
 * ignored.
 */
package projects.tanks.multiplatform.panel.model.antiaddiction.timelimit

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class AntiAddictionTimeLimitModelBase() : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: AntiAddictionTimeLimitModelServer

    override var id: Long = 0

    /**
     * init copies this value into id. Changing modelId after construction does not update id.
     */
    var modelId: Long = 1340385748407277786
    val _forbiddenDurationInHolidayId: Long = 2075566696537161599
    val _forbiddenDurationInWorkdayId: Long = 2075566683219005676
    val _forbiddenHoursForGameId: Long = 1576095715165182154

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = AntiAddictionTimeLimitModelServer(this)
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _forbiddenDurationInHolidayId) {
            forbiddenDurationInHoliday()
            return
        }
        if (methodId == _forbiddenDurationInWorkdayId) {
            forbiddenDurationInWorkday()
            return
        }
        if (methodId == _forbiddenHoursForGameId) {
            forbiddenHoursForGame()
            return
        }
    }

    abstract fun forbiddenDurationInHoliday()

    abstract fun forbiddenDurationInWorkday()

    abstract fun forbiddenHoursForGame()
}
