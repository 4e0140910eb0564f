/*
 * Base for a client model that receives server calls by method id and hands a decoded temperature
 * to its subclass. Construction creates the server companion and sets id to the fixed model id.
 * invoke reads a float only when the id matches setTemperature and ignores every other id.
 */
package projects.tanks.multiplatform.battlefield.models.user.temperature

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class TankTemperatureModelBase : Model<Unit>() {
    lateinit var server: TankTemperatureModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 4487090345989522582L

    // Id of the server-sent setTemperature method
    val _setTemperatureId: Long = 8920209472087903453L

    override var id: Long = 0L

    /**
     * Kotlin runs initializers in declaration order, so modelId is already set when this block
     * copies it into id.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs(){
        server = TankTemperatureModelServer(this)
    }

    /**
     * Subclasses decide how the received temperature is applied.
     */
    abstract fun setTemperature(temperature: Float)

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer){
        when(methodId){
            _setTemperatureId -> {
                // Reads exactly one float; for any unmatched methodId the buffer is left unread.
                setTemperature(protocolBuffer.buffer.readFloat())
            }
        }
    }
}
