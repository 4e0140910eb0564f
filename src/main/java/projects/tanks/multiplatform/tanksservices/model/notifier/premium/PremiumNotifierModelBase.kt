/*
 * Handles premium notifier calls on the client. The constructor builds the outgoing server stub
 * and the codecs, registering the PremiumNotifierCC codec as constructor data under modelId. After
 * that, invoke matches each incoming method id, decodes its arguments and hands them to the
 * subclass: sendData gets a decoded list of PremiumNotifierData, and updateTimeLeft gets one int.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.premium

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class PremiumNotifierModelBase : Model<PremiumNotifierCC>{
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private lateinit var _sendData_usersCodec: ICodec

    lateinit var server: PremiumNotifierModelServer

    /**
     * Property initializers such as modelId have already run, so initCodecs registers under the
     * right id, and server exists before any call arrives.
     */
    constructor() {
        this.initCodecs()
        this.id = modelId
    }

    fun initCodecs() {
        this.server = PremiumNotifierModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, this.protocol.getCodec(TypeCodecInfo(PremiumNotifierCC::class, false)))
        this._sendData_usersCodec = this.protocol.getCodec(ListCodecInfo(TypeCodecInfo(PremiumNotifierData::class, false), false))
    }

    override var id: Long = 0

    /**
     * A method id that matches neither constant is ignored without error.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _sendDataId) {
            val users = _sendData_usersCodec.decode(protocolBuffer) 
            sendData(users as List<PremiumNotifierData>)
            return
        }
        if (methodId == _updateTimeLeftId) {
            // The time left is read straight from the buffer as a raw int, with no codec.
            val leftTimeInSeconds = protocolBuffer.buffer.readInt() 
            updateTimeLeft(leftTimeInSeconds)
            return
        }
    }

    abstract fun sendData(users: List<PremiumNotifierData>)

    abstract fun updateTimeLeft(leftTimeInSeconds: Int)

    val _sendDataId: Long  = 4567332396287339500

    val _updateTimeLeftId: Long  = 5033809779759544417

    private var modelId: Long  = 1298753286651761171
}
