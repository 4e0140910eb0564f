package tanks.client.html5.mobile.hud.model.statistics

import alternativa.tanks.battle.objects.queries.GetPlayerId
import alternativa.tanks.battle.objects.tank.messages.RankChanged
import alternativa.tanks.battle.objects.tank.messages.SetUserInfo
import alternativa.tanks.battle.objects.tank.messages.TankCreated
import alternativa.tanks.battle.objects.tank.messages.TankDestroyed
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send

/**
 * Maintains mapping between <tank entity> and <user name and rank>.
 */
class TanksUserInfoComponent : EntityComponent() {

    private val idQuery = GetPlayerId()
    /**
     * Holds one tank per player id; a later TankCreated for the same id replaces the entry. Rank
     * updates for players without an entry are dropped, not deferred.
     */
    private val tanksRegistry = HashMap<Long, BattleEntity>()
    /**
     * Entries are kept after use, so a tank re-created for the same player gets the stored info
     * again.
     */
    private val deferredNamesAndRanks = HashMap<Long, SetTankUserInfo>()

    override fun initComponent() {
        entity.on(TankCreated::class, ::configureUidAndRank)
        entity.on(TankDestroyed::class, ::removeTankFromRegistry)
        entity.on(UpdateRank::class, ::updateRank)
        entity.on(SetTankUserInfo::class, ::setUserInfo)
    }

    // Sends <SetUserInfo> to <tank entity> by <player id> from <SetTankUserInfo>.
    private fun setUserInfo(m: SetTankUserInfo) {
        val tank = tanksRegistry[m.userInfo.user]
        if (tank != null) {
            // tank is already created
            tank.send(SetUserInfo(m.userInfo))
        } else {
            // tank is not created yet => defer updating the user's name
            deferredNamesAndRanks[m.userInfo.user] = SetTankUserInfo(m.userInfo)
        }
    }

    // Calculates player id from tank. Registers (<player id> -> <tank>) in the registry
    private fun configureUidAndRank(m: TankCreated) {
        val tank = m.tank
        val playerId = tank.send(idQuery).playerId

        // save tank to the registry, to have access later from <setUserInfo()> & <updateRank()>.
        tanksRegistry[playerId] = tank

        // If tank was created later than user info arrived
        val info = deferredNamesAndRanks[playerId]
        if (info != null) {
            // set the name
            tank.send(SetUserInfo(info.userInfo))
        }
    }

    private fun removeTankFromRegistry(m: TankDestroyed) {
        // The id is asked of the tank itself, the same way as the key used when it was registered.
        tanksRegistry.remove(m.tank.send(idQuery).playerId)
    }

    // Sends <RankChanged> to <tank entity>. The message contains the new rank.
    private fun updateRank(m: UpdateRank) {
        // find tank by player id and send <RankChanged>
        tanksRegistry[m.playerId]?.send(RankChanged(m.rank))
    }

}
