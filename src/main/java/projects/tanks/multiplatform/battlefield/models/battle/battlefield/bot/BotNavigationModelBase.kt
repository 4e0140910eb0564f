/*
 * Base for the bot navigation model, which decodes incoming method calls and forwards them to four
 * abstract handlers that a subclass supplies. Construction creates the server helper, registers a
 * BotNavigationCC constructor codec under modelId, and fetches one codec per method argument.
 * invoke then matches the method id, decodes any argument from the buffer with the matching codec,
 * and calls the handler.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.bot

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class BotNavigationModelBase : Model<BotNavigationCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    lateinit var server: BotNavigationModelServer
    
    var modelId: Long = 5958419804845264849
    
    // Declared before the init block so its initializer does not overwrite the assigned id
    override var id: Long = 0
    
    /**
     * Runs once the delegates and modelId are ready. The codec fields and method ids declared
     * below are not yet set at this point, which does no harm: initCodecs only assigns the codecs,
     * and the ids are read only in invoke, after construction.
     */
    init {
        initCodecs()
        id = modelId
    }
    
    internal lateinit var _moveBy_pathCodec: ICodec
    internal lateinit var _moveTo_directionCodec: ICodec
    internal lateinit var _rotateTo_directionCodec: ICodec
    
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // An id that matches none of the four branches is ignored, and the stop branch reads
        // nothing from the buffer.
        when(methodId) {
            _moveById -> {
                val path = _moveBy_pathCodec.decode(protocolBuffer)
                moveBy(path as List<Vector3>)
            }
            _moveToId -> {
                val direction = _moveTo_directionCodec.decode(protocolBuffer)
                moveTo(direction as Vector3)
            }
            _rotateToId -> {
                val direction = _rotateTo_directionCodec.decode(protocolBuffer)
                rotateTo(direction as Vector3)
            }
            _stopId -> {
                stop()
            }
            
        }
    }
    
    val _moveById = 1235088345323764690
    val _moveToId = 1235088345323764142
    val _rotateToId = 6328279001222972452
    val _stopId = 5853300576624626088
    
    // Client methods    
    abstract fun moveBy(path: List<Vector3>)
   
    abstract fun moveTo(direction: Vector3)
   
    abstract fun rotateTo(direction: Vector3)
   
    abstract fun stop()
    fun initCodecs() {
        server = BotNavigationModelServer(this)
                                
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BotNavigationCC::class, false)))
        // The path is a list of Vector3, so it gets a list codec that wraps the Vector3 codec,
        // while moveTo and rotateTo each decode a single Vector3.
        _moveBy_pathCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
        _moveTo_directionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _rotateTo_directionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    }
}
