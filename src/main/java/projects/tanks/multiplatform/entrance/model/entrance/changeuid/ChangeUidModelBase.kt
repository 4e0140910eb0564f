/*
 * Dispatches six server calls about changing a uid, none of which carries arguments, to abstract
 * handlers that a subclass implements. Construction runs initCodecs, which only creates the
 * ChangeUidModelServer used to send calls back, and then copies modelId into id. No call carries
 * data, so no codecs are fetched.
 */
package projects.tanks.multiplatform.entrance.model.entrance.changeuid

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ChangeUidModelBase: Model<Unit>() {

    private val protocolDelegate = ServiceDelegate(IProtocol::class, null)
    private val modelRegistryDelegate = ServiceDelegate(ModelRegistry::class, null)
    private val protocol: IProtocol by protocolDelegate
    private val modelRegistry: ModelRegistry by modelRegistryDelegate

    fun initCodecs() {
        server = ChangeUidModelServer(this)
    }

    override var id: Long = 0

    /**
     * Each id maps to one handler, and nothing is read from protocolBuffer. An id that matches
     * none of the six is ignored.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
            _parametersIncorrectId -> parametersIncorrect()
            _passwordIncorrectId -> passwordIncorrect()
            _startChangingUidId -> startChangingUid()
            _startChangingUidViaPartnerId -> startChangingUidViaPartner()
            _uidChangedId -> uidChanged()
            _uidIncorrectId -> uidIncorrect()
        }
    }

    lateinit var server: ChangeUidModelServer

    abstract fun parametersIncorrect()

    abstract fun passwordIncorrect()

    abstract fun startChangingUid()

    abstract fun startChangingUidViaPartner()

    abstract fun uidChanged()

    abstract fun uidIncorrect()

    var modelId = 1435989843446835228

    val _parametersIncorrectId = 8373932757409735038

    val _passwordIncorrectId = 7442042802350086833

    val _startChangingUidId = 5576473334746857114

    val _startChangingUidViaPartnerId = 3377199473597432596

    val _uidChangedId = 4372072095070326083

    val _uidIncorrectId = 4296370727430498670

    /**
     * The property initializers above run first, so modelId and the method ids are set by the time
     * this runs.
     */
    init {
        initCodecs()
        id = modelId
    }
}
