/*
 * Receives server calls for the radio rocket explosion model and hands them to a subclass. invoke
 * compares each method id with _shellDestroyedId, reads one Int shell id from the buffer and
 * passes it to the abstract shellDestroyed. The init block builds the server object before id is
 * set.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.radio

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class RocketLauncherRadioExplosionModelBase: Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()


    lateinit var server: RocketLauncherRadioExplosionModelServer

    var modelId: Long = 4268769911641487101
    val _shellDestroyedId: Long = 814964226900844449

    override var id: Long = 0
    
    /**
     * Property initializers above run before this block, so modelId is set when it is copied. id
     * holds a copy, so later changes to modelId do not change id.
     */
    init {
        initCodecs()
        id = modelId
    }
    
    fun initCodecs() {
        server = RocketLauncherRadioExplosionModelServer(this)
    }
    
    /**
     * An id that does not match reads nothing from the buffer and calls nothing.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _shellDestroyedId -> {
                shellDestroyed(protocolBuffer.buffer.readInt())
            }
        }
    }
    
    abstract fun shellDestroyed(shellId: Int)
    
}
