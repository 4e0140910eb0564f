/*
 * Receives battle debug-drawing calls as a method id plus encoded arguments and passes them to
 * abstract drawing methods that a subclass implements. Construction creates the server object,
 * fetches the Vector3 codecs from the protocol service and copies modelId into id. invoke then
 * reads each call's arguments from the buffer in a fixed order and calls the matching method. Ids
 * that match none of the four method ids are ignored.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.debug

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

open abstract class BattleDebugModelBase : Model<Unit>() {
    override var id: Long = 0
    lateinit var server: BattleDebugModelServer
    lateinit var _addFrame_debugFrameCodec: ICodec
    val _addFrameId: Long = 4143829819791620454L
    open abstract fun addFrame(size: Float, color: Int, debugFrame: List<Vector3>, timeout: Int)
    lateinit var _addGizmo_pointCodec: ICodec
    lateinit var _addGizmo_directionCodec: ICodec
    val _addGizmoId: Long = 4143829819792299891L
    open abstract fun addGizmo(size: Float, color: Int, point: Vector3, direction: Vector3, timeout: Int)
    lateinit var _addMarker_pointCodec: ICodec
    val _addMarkerId: Long = 668484102241418399L
    open abstract fun addMarker(size: Float, color: Int, point: Vector3, timeout: Int)
    val _clearId: Long = 1564870803401900147L
    open abstract fun clear()
    var modelId: Long = 3347201351051872955L
    /**
     * These delegates are declared before the init block, and Kotlin runs initializers in source
     * order, so protocol is ready when initCodecs reads it.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    init {
        // The codec fields are lateinit, so invoke relies on this having run first; reading them
        // earlier throws UninitializedPropertyAccessException. This runs in the base constructor,
        // before any subclass field is initialized.
        initCodecs()
        // id is copied only once, so changing modelId after construction leaves id unchanged.
        id = modelId
    }
    fun initCodecs(){
        server = BattleDebugModelServer(this)
        // Wraps the Vector3 codec in a list codec, so one decode returns the whole sequence of
        // points for a frame.
        _addFrame_debugFrameCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
        // Each method argument gets its own codec field, although the point, direction and marker
        // codecs are built from identical info.
        _addGizmo_pointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _addGizmo_directionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _addMarker_pointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    }
    // Decodes the arguments of an incoming method call and dispatches it by method id.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _addFrameId) {
            // Arguments come off one shared buffer in sequence, so this read order must match the
            // sender's write order. Swapping two reads would shift every later read.
            val size = protocolBuffer.buffer.readFloat()
            val color = protocolBuffer.buffer.readInt()
            // Because of type erasure, this cast only checks that the result is a List, not the
            // type of its elements.
            val debugFrame = (_addFrame_debugFrameCodec.decode(protocolBuffer)) as List<Vector3>
            val timeout = protocolBuffer.buffer.readInt()
            addFrame(size, color, debugFrame, timeout)
        }
        else if (methodId == _addGizmoId) {
            val size = protocolBuffer.buffer.readFloat()
            val color = protocolBuffer.buffer.readInt()
            val point = (_addGizmo_pointCodec.decode(protocolBuffer)) as Vector3
            // The direction is decoded after the point, so the point's bytes must come first in
            // the buffer.
            val direction = (_addGizmo_directionCodec.decode(protocolBuffer)) as Vector3
            val timeout = protocolBuffer.buffer.readInt()
            addGizmo(size, color, point, direction, timeout)
        }
        else if (methodId == _addMarkerId) {
            val size = protocolBuffer.buffer.readFloat()
            val color = protocolBuffer.buffer.readInt()
            val point = (_addMarker_pointCodec.decode(protocolBuffer)) as Vector3
            val timeout = protocolBuffer.buffer.readInt()
            addMarker(size, color, point, timeout)
        }
        else if (methodId == _clearId) {
            // clear takes no arguments, so the buffer is not read.
            clear()
        }
        }
}
