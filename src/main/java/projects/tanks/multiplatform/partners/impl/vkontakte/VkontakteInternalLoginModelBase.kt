/*
 * Abstract base for a model that takes no incoming calls. Construction creates its server sender
 * and copies the fixed modelId into id. invoke accepts any method id and buffer without reading
 * them, so subclasses get no callbacks through it.
 */
package projects.tanks.multiplatform.partners.impl.vkontakte

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Model: 8484950448836434696 by package: projects.tanks.multiplatform.partners.impl.vkontakte
 */


abstract class VkontakteInternalLoginModelBase : Model<Unit>() {
    /**
     * Assigned in initCodecs, which the init block calls, so it is set before any subclass
     * constructor code runs.
     */
    lateinit var server: VkontakteInternalLoginModelServer


    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    var modelId: Long = 8484950448836434696L
    override var id: Long = 0L

    /**
     * modelId is declared above this block, so it already holds its value when it is copied into
     * id.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = VkontakteInternalLoginModelServer(this)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }

}
