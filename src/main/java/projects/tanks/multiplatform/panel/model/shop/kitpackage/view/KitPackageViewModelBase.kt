/*
 * Base for the kit package view model, whose state type is Unit, so it carries no constructor
 * data. Building it creates its server helper and then copies modelId into id.
 */
package projects.tanks.multiplatform.panel.model.shop.kitpackage.view

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class KitPackageViewModelBase() : Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    lateinit var server: KitPackageViewModelServer
    var modelId: Long = 5569155875491715186
    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    /**
     * Unlike KitPackageModelBase, this registers no constructor codec with the model registry.
     */
    fun initCodecs() {
        server = KitPackageViewModelServer(this)
    }

    /**
     * Base version ignores every methodId and leaves the buffer unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Override this fun
        // or copy content to your class
    }
}
