/*
 * Base for the tank reloader model. It decodes incoming calls in invoke and routes each to one of
 * three abstract handlers the subclass implements: die, onDeathScheduled or onReload. It has no
 * construction data, so initCodecs only creates the server object.
 */
package projects.tanks.multiplatform.battlefield.models.user.reloader

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class TankReloaderModelBase: Model<Unit>() {

    private var modelId : Long = 5523646268275163342

    lateinit var server: TankReloaderModelServer

    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: alternativa.client.registry.ModelRegistry by ServiceDelegate()

    val _dieId: Long = 1475734987260316419
    abstract fun die(respawnDelay: Int)
    
    val _onDeathScheduledId: Long = 895738991764718853
    abstract fun onDeathScheduled(suicideDelayMS: Int)
    
    val _onReloadId: Long = 665639539633492485
    abstract fun onReload()
    
    init {
        initCodecs()
    }

    override var id : Long = modelId

    /**
     * die and onDeathScheduled each take exactly one Int read from the buffer before the handler
     * runs, while onReload reads nothing. An unknown id reads no bytes and calls nothing.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _dieId) {
            die(protocolBuffer.buffer.readInt())
        }
        else if (methodId == _onDeathScheduledId) {
            onDeathScheduled(protocolBuffer.buffer.readInt())
        }
        else if (methodId == _onReloadId) {
            onReload()
        }
    }

    /**
     * Called from init, so server is set before any subclass code can use it.
     */
    fun initCodecs(){
        server = TankReloaderModelServer(this)
    }

}
