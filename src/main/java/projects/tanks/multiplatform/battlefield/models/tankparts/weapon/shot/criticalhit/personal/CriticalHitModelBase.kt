/*
 * Dispatches incoming calls for one model: invoke compares the method id and, for its one known
 * call, decodes a Boolean with a codec prepared at construction and passes it to an abstract
 * handler that a subclass implements.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.criticalhit.personal

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class CriticalHitModelBase : Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var _nextShotCriticalStatePerpared_criticalCodec: ICodec

    lateinit var server: CriticalHitModelServer

    var modelId: Long = 7437517940522381431

    val _nextShotCriticalStatePerparedId: Long = 1642982754235328982

    override var id: Long = 0

    /**
     * Runs after modelId's initializer because Kotlin runs initializers and init blocks in
     * declaration order; placed above it, id would be assigned 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = CriticalHitModelServer(this)
        _nextShotCriticalStatePerpared_criticalCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other method id falls through and nothing is read from the buffer.
        if (methodId == _nextShotCriticalStatePerparedId) {
            val o = _nextShotCriticalStatePerpared_criticalCodec.decode(protocolBuffer)
            nextShotCriticalStatePerpared(o as Boolean)
        }
    }



    abstract fun nextShotCriticalStatePerpared(critical: Boolean)

}
