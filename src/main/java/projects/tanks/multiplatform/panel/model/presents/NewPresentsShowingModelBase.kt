/*
 * Base of the new presents model. Construction creates its server side and sets id to the fixed
 * modelId. Incoming calls are routed by method id to showAlert, which subclasses implement. It
 * registers no constructor codec, since its data type is Unit.
 */
package projects.tanks.multiplatform.panel.model.presents

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Модель показа новых подарков.
 */
abstract class NewPresentsShowingModelBase : Model<Unit>() {
    lateinit var server: NewPresentsShowingModelServer

    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    @JvmField
    var modelId: Long = 4346538757972811623
    override var id: Long = 0

    val _showAlertId: Long = 6808900680442431069

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = NewPresentsShowingModelServer(this)
    }

    /**
     * Any other methodId is ignored. The buffer is never read, because showAlert takes no
     * arguments.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            this._showAlertId -> {
                showAlert()
            }
        }
    }
    
    abstract fun showAlert()
}
