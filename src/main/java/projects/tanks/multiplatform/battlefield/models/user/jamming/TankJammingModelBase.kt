/*
 * Base for the tank jamming model. Incoming calls arrive through invoke, which matches the method
 * id against two known ids and calls the subclass's jammingOff or jammingOn. Neither call carries
 * arguments, and the model has no construction data (Unit).
 */
package projects.tanks.multiplatform.battlefield.models.user.jamming

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class TankJammingModelBase: Model<Unit>() {

    private var modelId : Long = 5070782446071969512

    lateinit var server: TankJammingModelServer

    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: alternativa.client.registry.ModelRegistry by ServiceDelegate()

    val _jammingOffId: Long = 2337941071985398401
    abstract fun jammingOff()
    
    val _jammingOnId: Long = 5430923797915205261
    abstract fun jammingOn()
    
    init {
        initCodecs()
    }

    override var id : Long = modelId

    /**
     * Reads nothing from protocolBuffer. An id matching neither constant is silently ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _jammingOffId) {
            jammingOff()
        }
        else if (methodId == _jammingOnId) {
            jammingOn()
        }
    }

    /**
     * Only creates the server object; no constructor codec is registered, since the model data
     * type is Unit.
     */
    fun initCodecs(){
        server = TankJammingModelServer(this)
    }

}
