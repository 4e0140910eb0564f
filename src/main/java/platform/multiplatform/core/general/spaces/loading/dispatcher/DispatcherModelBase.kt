/*
 * Decodes incoming dispatcher calls and hands them to abstract handlers that a subclass
 * implements. Construction runs initCodecs, which builds the DispatcherModelServer for the
 * outgoing call and fetches one codec per incoming method from the IProtocol service. invoke
 * matches the method id, decodes its single argument from the buffer with the matching codec,
 * casts it, and then calls loadDependencies, loadObjectsData or unloadObjects.
 */
package platform.multiplatform.core.general.spaces.loading.dispatcher

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import platform.loading.errors.ModelNotFoundError
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsData
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsDependencies

@Suppress("UNNECESSARY_NOT_NULL_ASSERTION", "UNCHECKED_CAST", "PropertyName", "ClassName")
abstract class DispatcherModelBase: Model<Unit>() {
    lateinit var server: DispatcherModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    
    /**
     * id takes this value once, at construction, so changing modelId later does not change id.
     */
    var modelId: Long = 821863604528384663
    /**
     * Method ids that invoke compares against; each must stay distinct, or only the first matching
     * branch is reached.
     */
    val _loadDependenciesId: Long = 3216143066888387731
    val _loadObjectsDataId: Long = 7640916300855664666
    val _unloadObjectsId: Long = 9038756763225879447

    private lateinit var _loadDependencies_dependenciesCodec: ICodec
    private lateinit var _loadObjectsData_objectsDataCodec: ICodec
    private lateinit var _unloadObjects_objectsCodec: ICodec

    override var id: Long = modelId

    /**
     * Runs in the base constructor, so the server and the codecs are ready before any subclass
     * initializer runs.
     */
    init{
        initCodecs()
    }

    abstract fun loadDependencies(dependencies: ObjectsDependencies)
    @Throws(ModelNotFoundError::class)
    abstract fun loadObjectsData(objectsData: ObjectsData)
    abstract fun unloadObjects(objects: List<IGameObject>)

@Suppress("PrivatePropertyName")
    fun initCodecs() {
        server = DispatcherModelServer(this)
        _loadDependencies_dependenciesCodec = protocol.getCodec( TypeCodecInfo(ObjectsDependencies::class, false) )
        _loadObjectsData_objectsDataCodec = protocol.getCodec( TypeCodecInfo(ObjectsData::class, false) )
        // The unloadObjects argument decodes as a list whose elements use the IGameObject type
        // codec.
        _unloadObjects_objectsCodec = protocol.getCodec( ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false) )
    }

    @Throws(ModelNotFoundError::class)
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // An id that matches none of the three branches is ignored, and the buffer is left unread.
        when (methodId) {
            _loadDependenciesId -> {
                val dependencies = _loadDependencies_dependenciesCodec.decode(protocolBuffer) as ObjectsDependencies
                loadDependencies(dependencies)
            }
            _loadObjectsDataId -> {
                val objectsData = _loadObjectsData_objectsDataCodec.decode(protocolBuffer) as ObjectsData
                loadObjectsData(objectsData)
            }
            _unloadObjectsId -> {
                val objects = _unloadObjects_objectsCodec.decode(protocolBuffer) as List<IGameObject>
                unloadObjects(objects)
            }
        }
    }
}
