/*
 * Base for the client side of the announcement model. Construction builds the server proxy and a
 * codec for a list of AnnouncementItemInfo. Then invoke dispatches incoming calls: the
 * announcements method id decodes the buffer into that list and hands it to the subclass's
 * announcements, and any other id is ignored.
 */
package projects.tanks.multiplatform.panel.model.announcement

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class AnnouncementClientModelBase(

) : Model<Unit>() {


	var modelId: Long = 1160348468449991919

	override var id: Long = 0

	private val protocol by ServiceDelegate<IProtocol>()
	private val modelRegistry by ServiceDelegate<ModelRegistry>()
	/**
	 * The server proxy and the codec are built first. Then modelId is copied into id once, so
	 * changing modelId later leaves id unchanged.
	 */
	init {
		initCodecs()
		id = modelId
	}

	lateinit var server: AnnouncementClientModelServer
	fun initCodecs() {
		server = AnnouncementClientModelServer(this)
;		_announcements_announcementItemsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(AnnouncementItemInfo::class, false), false))
	}

		val _announcementsId = 5732737005800306202L
	lateinit var _announcements_announcementItemsCodec: ICodec
	abstract fun announcements(
		announcementItems: List<AnnouncementItemInfo>
	)

	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			_announcementsId -> announcements(
				_announcements_announcementItemsCodec.decode(protocolBuffer) as List<AnnouncementItemInfo>	
			)
		}
	}

}
