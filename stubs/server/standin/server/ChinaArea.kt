// Stand-in game server (not the product's server): the China build's entrance. Its object carries
// ChinaSDKEntrance's model; the SDK's login data is the token that the channel's login service
// (StandInHttp, /tank-huawei-mobile/api/login) issued for a Huawei player, who logs in or is made.
package standin.server

class ChinaArea(server: StandInServer) : StandInArea(server) {

    override fun objects(session: StandInSession, spaceId: Long) =
        if (spaceId != EntranceArea.ENTRANCE_SPACE) emptyList() else listOf(SpaceObject(CHINA_ENTRANCE_OBJECT, CHINA_ENTRANCE_CLASS, listOf(CHINA_SDK_ENTRANCE_MODEL)))

    override val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
        LOGIN to { call ->
            val user = state.loginByHash(call.string())
            log("China SDK login: ${user?.uid ?: "unknown token"}")
            if (user == null) {
                call.reply(EXPIRED_TOKEN)
            } else {
                server.unload(call.session, EntranceArea.ENTRANCE_SPACE, listOf(CHINA_ENTRANCE_OBJECT))
                server.areas.filterIsInstance<EntranceArea>().single().enterLobby(call.session, user)
            }
        }
    )

    companion object {
        const val CHINA_ENTRANCE_CLASS = 2001L
        const val CHINA_ENTRANCE_OBJECT = 1002L

        // Model and method ids, from the generated ChinaSDKEntranceModelBase and ChinaSDKEntranceModelServer.
        const val CHINA_SDK_ENTRANCE_MODEL = 4862526161024984254L
        const val LOGIN = 4713077589284325330L
        const val EXPIRED_TOKEN = 8545424887360280089L
    }
}
