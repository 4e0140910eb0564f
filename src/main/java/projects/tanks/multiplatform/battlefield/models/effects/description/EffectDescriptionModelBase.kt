/*
 * Base client model for effect descriptions. Building it creates its server handle and registers a
 * codec for EffectDescriptionCC under modelId. Incoming calls are then sent by method id to three
 * abstract handlers that a subclass must implement.
 */
package projects.tanks.multiplatform.battlefield.models.effects.description

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class EffectDescriptionModelBase : Model<EffectDescriptionCC>() {
    lateinit var server: EffectDescriptionModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    /**
     * Property initializers and init blocks run in declaration order, so modelId and the three
     * method ids are set before the init block below uses them.
     */
    var modelId: Long = 5779075235189237790L
    val _activatedId: Long = 5876619771294292986L
    val _deactivatedId: Long = 2730409051248405081L
    val _mergedId: Long = 642932327836248483L

    override var id: Long = 0
    /**
     * initCodecs runs first, while id is still 0; registration uses modelId directly, and only
     * then is id copied from it.
     */
    init { initCodecs(); id = modelId }

    fun initCodecs() {
        server = EffectDescriptionModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(EffectDescriptionCC::class, false)))
    }

    // Dispatches incoming server calls by method id
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // A matched id reads that call's arguments from the buffer; an id that matches none of the
        // three is ignored and nothing is read.
        if (methodId == _activatedId) {
            // activated and merged each read one Int, the time left in milliseconds, while
            // deactivated reads nothing.
            activated(protocolBuffer.buffer.readInt())
        } else if (methodId == _deactivatedId) {
            deactivated()
        } else if (methodId == _mergedId) {
            merged(protocolBuffer.buffer.readInt())
        }
    }

    abstract fun activated(leftTimeInMs: Int)

    abstract fun deactivated()

    abstract fun merged(leftTimeInMs: Int)

}
