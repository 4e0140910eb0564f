/*
 * Turns incoming method calls for a mine model into calls on abstract handlers that a subclass
 * implements. invoke compares the method id with five fixed ids, reads that call's arguments from
 * the buffer in a set order and passes them to the matching handler. Construction runs initCodecs,
 * which creates the server object, registers a BattleMineCC constructor codec under modelId and
 * builds the Boolean and List<Long> codecs that invoke needs. Only after that is id set to
 * modelId.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleMinesModelBase : Model<BattleMineCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    /**
     * These codecs are built once in initCodecs and reused on every matching call; as lateinit
     * fields they must be set before invoke runs, which the init block ensures.
     */
    private lateinit var _explodeMine_dummyCodec: ICodec
    private lateinit var _removeMines_mineIdsCodec: ICodec
    lateinit var server: BattleMinesModelServer

    private var modelId = 2057320715890332864L
    override var id: Long = 0L

    val _activateMineId = 4684924965644046597L
    val _explodeMineId = 6692915066613838049L
    val _putMineId = 4854122610453716941L
    val _removeAllMinesId = 8981778623033134120L
    val _removeMinesId = 6682764721619581273L

    fun initCodecs() {
        server = BattleMinesModelServer(this)

        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(
                TypeCodecInfo(BattleMineCC::class, false)
            )
        )
        _explodeMine_dummyCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        _removeMines_mineIdsCodec = protocol.getCodec(
            ListCodecInfo(
                TypeCodecInfo(Long::class, false),
                false
            )
        )
    }

    /**
     * initCodecs runs first, so id still reads 0 while the codecs are being registered.
     */
    init {
        initCodecs()
        id = modelId
    }

    /**
     * Arguments are read one after another from the same buffer, so the order of reads must match
     * the order in which they were written. An id that matches none of the five returns without
     * reading anything.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _activateMineId) {
            activateMine(protocolBuffer.buffer.readLong())
            return
        }
        if (methodId == _explodeMineId) {
            // Kotlin evaluates arguments left to right, so mineId is read first, then targetId,
            // then the Boolean from the codec.
            explodeMine(
                protocolBuffer.buffer.readLong(),
                protocolBuffer.buffer.readLong(),
                _explodeMine_dummyCodec.decode(protocolBuffer) as Boolean
            )
            return
        }
        if (methodId == _putMineId) {
            // The reads run Long, Float, Float, Float, Long, giving mineId, x, y, z and then
            // userId.
            putMine(
                protocolBuffer.buffer.readLong(),
                protocolBuffer.buffer.readFloat(),
                protocolBuffer.buffer.readFloat(),
                protocolBuffer.buffer.readFloat(),
                protocolBuffer.buffer.readLong()
            )
            return
        }
        if (methodId == _removeAllMinesId) {
            removeAllMines(protocolBuffer.buffer.readLong())
            return
        }
        if (methodId == _removeMinesId) {
            // The cast to List<Long> is unchecked, so the element types are not verified when the
            // list is decoded.
            removeMines(
                protocolBuffer.buffer.readLong(),
                _removeMines_mineIdsCodec.decode(protocolBuffer) as List<Long>
            )
            return
        }
    }

    abstract fun activateMine(mineId: Long)
    abstract fun explodeMine(mineId: Long, targetId: Long, dummy: Boolean)
    abstract fun putMine(mineId: Long, x: Float, y: Float, z: Float, userId: Long)
    abstract fun removeAllMines(ownerId: Long)
    abstract fun removeMines(ownerId: Long, mineIds: List<Long>)
}
