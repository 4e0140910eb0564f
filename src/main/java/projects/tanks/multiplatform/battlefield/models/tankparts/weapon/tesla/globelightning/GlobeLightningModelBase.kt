/*
 * Dispatches incoming server calls for the globe lightning model: it decodes the arguments from
 * the protocol buffer and forwards them to the abstract explode and shoot methods. initCodecs runs
 * during construction, creates the server proxy and prepares one codec per method argument. A
 * subclass supplies the two handlers.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.globelightning

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class GlobeLightningModelBase : Model<GlobeLightningCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class);
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class);

    /**
 * Генерированный класс для взаимодействия с сервером
 */
    lateinit var server: GlobeLightningModelServer;

    /**
 * Id модели
 */
    var modelId = 5194655544597440038L

    /**
 * Инициализация всех кодеков необходимых для сериализации/десериализации
 * method & parameters через model. 
 */
    lateinit var _explode_positionCodec: ICodec;
    /**
     * Decodes a list of Vector3 values for shoot, while _explode_positionCodec decodes a single
     * Vector3.
     */
    lateinit var _shoot_positionsCodec: ICodec;
    /* idExplode */
    val _explodeId = 8625902891810495866L;
    /* idShoot */
    val _shootId = 2582398071874032388L;

    /**
     * Set to modelId in the init block.
     */
    override var id: Long = 0

    /**
     * Must run before invoke, because the lateinit codecs and server are only assigned here.
     */
    fun initCodecs() {
        server = GlobeLightningModelServer(this);
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(GlobeLightningCC::class, false)));
        _explode_positionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false));
        _shoot_positionsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false));
    }

    /**
     * Property initializers declared above run first, so modelId already holds its value when it
     * is copied into id.
     */
    init {
        initCodecs();
        id = modelId
    }

    /**
 * Диспетчеризация вызовов метода.  
 */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // A methodId matching neither constant is ignored, and the buffer is left unread.
        when (methodId) {
            _explodeId -> {
                val position = _explode_positionCodec.decode(protocolBuffer) as Vector3
                explode(position)
            }
            _shootId -> {
                // The cast to List<Vector3> is unchecked, so the element type is not verified at
                // this point.
                val positions = _shoot_positionsCodec.decode(protocolBuffer) as List<Vector3>
                shoot(positions)
            }
        }
    }

    abstract fun explode(
            position: Vector3)
    
    abstract fun shoot(
            positions: List<Vector3>)
}
