/*
 * Dispatches the server's rename replies. invoke matches the method id and either calls
 * renameFail, or decodes two Strings and calls renameSuccessfull; both are implemented by
 * subclasses. The init block builds the server handle and both codecs before dispatch can happen.
 * Unlike the weapon models, it registers no constructor codec, since its data type is Unit.
 */
package projects.tanks.multiplatform.garage.prototypes.item.renameitem

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("NOTHING_TO_INLINE")
abstract class RenameModelBase() : Model<Unit>() {
    private val protocol : IProtocol by ServiceDelegate()
    private val modelRegistry : ModelRegistry by ServiceDelegate()
    var modelId : Long = 3612882919978839327L
    override var id = 0L
    
    lateinit var server: RenameModelServer
    
    val _renameFailId = 5508878354309971890L
    
    lateinit var _renameSuccessfull_oldNameCodec: ICodec
    lateinit var _renameSuccessfull_newNameCodec: ICodec
    
    
    val _renameSuccessfullId = 8868521478739168770L
    
    
    init {
        this.initCodecs()
        this.id = this.modelId
    }
    
    fun initCodecs() {
        server = RenameModelServer(this)
        _renameSuccessfull_oldNameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _renameSuccessfull_newNameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }
    
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Unknown method ids fall through without reading the buffer.
        when(methodId) {
            _renameFailId -> {
                // A failure reply carries no arguments, so nothing is decoded.
                renameFail()
            }
            _renameSuccessfullId -> {
                // The old name is decoded before the new one. The reads must follow the sender's
                // field order, or the two names arrive swapped.
                val oldName = _renameSuccessfull_oldNameCodec.decode(protocolBuffer) as String
                val newName = _renameSuccessfull_newNameCodec.decode(protocolBuffer) as String
                renameSuccessfull(oldName, newName)
            }
        }
    }
    
    abstract fun renameFail(): Unit
    
    
    abstract fun renameSuccessfull(oldName: String, newName: String): Unit
}
