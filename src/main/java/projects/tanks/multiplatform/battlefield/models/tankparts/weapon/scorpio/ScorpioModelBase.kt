/*
 * Decodes incoming calls for the Scorpio model and routes each one to one of four abstract
 * handlers that a subclass implements. Construction creates the ScorpioModelServer, registers the
 * ScorpioCC codec under modelId and caches a Vector3 codec. After that, invoke matches each method
 * id against the four constants, and an id that matches none does nothing.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ScorpioModelBase : Model<ScorpioCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 8345039896357067195
    val _primaryDummyShotId: Long = 8745254785944463098	// primaryDummyShot
    val _primaryShotId: Long = 208505630859996990	// primaryShot
    val _secondaryHideId: Long = 4568097497591618556	// secondaryHide
    val _secondaryOpenId: Long = 4568097497591833860	// secondaryOpen

    override var id: Long = 0

    lateinit var _primaryShot_shotDirectionCodec: ICodec

    lateinit var server: ScorpioModelServer

    /**
     * Kotlin runs initializers in textual order, so this block runs after the delegated services
     * and modelId are set. Moved above modelId, it would register the codec under 0 and copy 0
     * into id.
     */
    init {
        initCodecs()
        this.id = modelId
    }

    fun initCodecs() {
        server = ScorpioModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ScorpioCC::class, false)))
        _primaryShot_shotDirectionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    }

    abstract fun primaryDummyShot()

    abstract fun primaryShot(shotId: Int, shotDirection: Vector3)

    abstract fun secondaryHide()

    abstract fun secondaryOpen()

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _primaryDummyShotId) {
            primaryDummyShot()
        } else if (methodId == _primaryShotId) {
            // The Int is read before the Vector3 is decoded from the same buffer, so this order
            // must match the order in which the arguments were written.
            val shotId: Int = protocolBuffer.buffer.readInt()
            val shotDirection = _primaryShot_shotDirectionCodec.decode(protocolBuffer) as Vector3
            primaryShot(shotId, shotDirection)
        } else if (methodId == _secondaryHideId) {
            secondaryHide()
        } else if (methodId == _secondaryOpenId) {
            secondaryOpen()
        }
    }

}
