/*
 * Client-side model that receives kill streak calls from the protocol layer and hands them to a
 * subclass. Construction registers the KillStreakCC constructor codec under the model id and
 * creates the server helper. invoke then matches the incoming method id and reads one Int for
 * killStreakAchived.
 */
package projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class KillStreakModelBase : Model<KillStreakCC>()
 {

lateinit var server : KillStreakModelServer

private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

private var modelId : Long = 5123834867188931684L

override var id : Long = 0

val _killStreakAchivedId : Long = 4152502158136824099L


init
{
    initCodecs()
    id = modelId
}

fun initCodecs() 
{

server = KillStreakModelServer(this)

modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(KillStreakCC::class, false)))
}


override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer)
{

// Any other method id is ignored, and nothing is read from the buffer.
if (methodId == _killStreakAchivedId) 
{
killStreakAchived(protocolBuffer.buffer.readInt())
return
}

}

abstract fun killStreakAchived(index : Int)

}
