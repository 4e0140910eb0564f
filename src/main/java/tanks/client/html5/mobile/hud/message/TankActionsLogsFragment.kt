/*
 * Shows a battle HUD feed of up to five lines of text: one line for each kill, and one for each
 * join, leave, equipment change or suicide. The store selector builds a State snapshot. Whenever
 * the action-log part of that snapshot changes, onChange renders only the newest log entry into
 * the next free TextView. When all five views are full, it shifts the older lines up by one first.
 * Names are coloured by their relation to the current user. Weapon and action icons are image
 * spans kept in enum-keyed caches that are shared across fragment instances.
 */
package tanks.client.html5.mobile.hud.message

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.minofen.redux.RState
import com.minofen.redux.Store

import java.util.EnumMap

import projects.tanks.battlefield.hud.R
import projects.tanks.multiplatform.battlefield.types.DamageType
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

import tanks.client.android.ui.spannable.CenteredImageSpan
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.ActionLogType
import tanks.client.lobby.redux.battle.hud.TankActionLog
import tanks.client.lobby.redux.battle.hud.TankActionLogsState
import tanks.client.lobby.redux.battle.statistics.BattleUsers

/**
 * The selector reads the logs, users, current user id and that user's team from the store; the
 * team is null when the current user's id has no entry in the teams map.
 */
class TankActionsLogsFragment : ConnectedFragment<TankActionsLogsFragment.State>({ store: Store<TOState>, _ ->
    State(
            store.state.tankActionLogsState,
            store.state.battleUsers,
            store.state.user.id,
            store.state.battleUsers.teams[store.state.user.id]
    )
}) {
    // The five feed views in layout order, assigned in onCreateView; onChange must not run before
    // it.
    lateinit var logs: List<TextView>

    // Recomputed from scratch on every log change by counting views whose text is empty.
    var countEmptySlot = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated with attachToRoot false, so the container only supplies layout
        // parameters.
        val view = inflater.inflate(R.layout.fragment_tank_destroy_logs_hud, container, false)
        logs = listOf(
                view.findViewById(R.id.log_1),
                view.findViewById(R.id.log_2),
                view.findViewById(R.id.log_3),
                view.findViewById(R.id.log_4),
                view.findViewById(R.id.log_5))

        return view
    }

    override fun onChange(state: State, oldState: State?) {
        // Comparing the log state by equality skips store updates that only touched users or
        // teams, so an entry is never drawn twice for the same log state.
        if(state.tankActionLogsState != oldState?.tankActionLogsState) {
            countEmptySlot = 0
            // Filled views form a prefix of the list, because text is written only at the first
            // empty index or after a shift, so counting empties is enough to find the next slot.
            logs.forEach { if(it.text.isEmpty()) countEmptySlot++ }
            // When every slot is taken, scroll the messages up and reuse the last slot
            val index = if (countEmptySlot == 0 && state.tankActionLogsState.logs.isNotEmpty() && state.currentUserTeam != null) {
                // Each view takes the text of the one after it, dropping the oldest line at index
                // 0 and leaving the last view to be overwritten.
                for (i in 1 until logs.size) {
                    logs[i - 1].text = logs[i].text
                }
                logs.size - 1
            } else {
                // With 5 views and 2 empty, the index is 5 - 2 = 3, the fourth view. If no slot is
                // empty and the guard above failed, this gives 5, but the write below is skipped
                // under the same guard.
                logs.size - countEmptySlot
            }
            val logs = state.tankActionLogsState.logs
            if(logs.isNotEmpty() && state.currentUserTeam != null) {
                // Only the last entry is rendered, so each state change is expected to append
                // exactly one log.
                val tankActionLog = logs.last()
                this.logs[index].text = when (tankActionLog.type) {
                    ActionLogType.KILL -> {
                        killMessage(tankActionLog.killer, tankActionLog, tankActionLog.destroyed)
                    }
                    else -> userActionMessage(tankActionLog.destroyed, tankActionLog.type)
                }
            }
        }
    }

    // Builds "killer  [weapon icon]  victim", with each name coloured by getMessageColor. Kotlin's
    // getValue throws if either id has no name in battleUsers.uids.
    private fun killMessage(killer: Long, tankActionLog: TankActionLog, destroyed: Long): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        spannable.append(state.battleUsers.uids.getValue(killer), getMessageColor(killer), 0)
        spannable.append("  ")
        val damageType = tankActionLog.damageType ?: throw RuntimeException("No damage type specified")
        getSpanForDamage(requireActivity().applicationContext, damageType)?.apply {
            // The "s" is a one-character placeholder that the image span draws over;
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing onto text appended after it.
            spannable.append("s", this, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // For a self-kill only the killer's name and the icon are shown.
        if(killer != destroyed) {
            val killedName = state.battleUsers.uids.getValue(destroyed)
            spannable.append("  ")
            spannable.append(killedName, getMessageColor(destroyed), 0)
        }
        return spannable
    }

    // Builds "name  [action icon]" for the non-kill log types, using the same placeholder
    // technique as killMessage.
    private fun userActionMessage(target: Long, actionType: ActionLogType): SpannableStringBuilder {
        val targetName = state.battleUsers.uids.getValue(target)
        val spannable = SpannableStringBuilder()
        spannable.append(targetName, getMessageColor(target), 0)

        spannable.append("  ")
        spannable.append(
                "s",
                getUserActionSpan(
                        requireActivity().applicationContext,
                        actionType
                ),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    // The current user's name is blue. With team NONE, everyone else is red. Otherwise a user on a
    // different team, or one missing from the teams map, is red, and a teammate is green.
    private fun getMessageColor(userId:Long) : ForegroundColorSpan {
        val currentUserTeam = state.currentUserTeam

        val colorId = if(userId == state.currentUserId) {
            R.color.blue_team
        }else if(currentUserTeam == BattleTeam.NONE || currentUserTeam != state.battleUsers.teams[userId]) {
            R.color.red_team
        }else {
            R.color.green_team
        }
        // The colour is resolved from resources each time, so every appended name gets its own
        // span instance.
        return ForegroundColorSpan(resources.getColor(colorId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmField
        val damagesSpan = EnumMap<DamageType, CenteredImageSpan>(DamageType::class.java)
        @JvmField
        val userActionSpan = EnumMap<ActionLogType, CenteredImageSpan>(ActionLogType::class.java)

        /**
         * Several related damage types share one drawable, for example both ricochet types and
         * both shaft types.
         */
        private fun getDamageImageResource(damageType: DamageType) =
                when (damageType) {
                    DamageType.SMOKY -> R.drawable.smoky_damage
                    DamageType.SCORPIO -> R.drawable.scorpio_damage
                    DamageType.SCORPIO_ROCKET -> R.drawable.scorpio_damage
                    DamageType.FIREBIRD -> R.drawable.firebird_damage
                    DamageType.FIREBIRD_OVERHEAT -> R.drawable.firebird_damage
                    DamageType.TWINS -> R.drawable.twins_damage
                    DamageType.RAILGUN -> R.drawable.railgun_damage
                    DamageType.ISIS -> R.drawable.isis_damage
                    DamageType.MINE -> R.drawable.mine_damage
                    DamageType.THUNDER -> R.drawable.thunder_damage
                    DamageType.RICOCHET -> R.drawable.ricochet_damage
                    DamageType.RICOCHET_BOUNCED -> R.drawable.ricochet_damage
                    DamageType.FREEZE -> R.drawable.freeze_damage
                    DamageType.SHAFT -> R.drawable.shaft_damage
                    DamageType.SHAFT_AIMING -> R.drawable.shaft_damage
                    DamageType.MACHINE_GUN -> R.drawable.vulcan_damage
                    DamageType.SHOTGUN -> R.drawable.hammer_damage
                    DamageType.SHOTGUN_LAST_SHOT -> R.drawable.hammer_damage
                    DamageType.ROCKET -> R.drawable.rocket_launcher_damage
                    DamageType.SALVO_ROCKET -> R.drawable.rocket_launcher_damage
                    DamageType.ARTILLERY -> R.drawable.artillery_damage
                    DamageType.SNOWBALL -> R.drawable.freeze_damage
                    DamageType.TOMATO -> R.drawable.artillery_damage
                    DamageType.TERMINATOR -> R.drawable.terminator_damage
                    DamageType.BOMB -> R.drawable.mine_damage
                    DamageType.CHAOS_WASP_BOMB -> R.drawable.ic_at_field_damage
                    DamageType.CHAOS_METEOR_STORM -> R.drawable.ic_at_field_damage
                    DamageType.CHAOS_MAMMOTH -> R.drawable.ic_at_field_damage
                    DamageType.CHAOS_HOPPER -> R.drawable.ic_at_field_damage
                    DamageType.CHAOS_HUNTER -> R.drawable.ic_at_field_damage
                    DamageType.GAUSS -> R.drawable.gauss_damage
                    DamageType.GAUSS_AIMING -> R.drawable.gauss_damage
                    DamageType.CHAOS_ARES_PROJECTILE_HIT -> R.drawable.ic_at_field_damage
                    DamageType.CHAOS_ARES_PROJECTILE_EXPLOSION -> R.drawable.ic_at_field_damage
                    DamageType.CHAOS_CRUSADER_PROJECTILE_EXPLOSION -> R.drawable.ic_at_field_damage
                    DamageType.CHAOS_DEMOMAN_EXPLOSION -> R.drawable.ic_at_field_damage
                    DamageType.CHAOS_BOMB_BONUS -> R.drawable.ic_at_field_damage
                    DamageType.TESLA -> R.drawable.tesla_damage
                    DamageType.TESLA_GLOBE_LIGHTNING -> R.drawable.tesla_damage
                    DamageType.BONK -> R.drawable.ic_bonk_damage
                }

        /**
         * Action types with no mapping get 0, not -1, so createCenteredImageSpan does not return
         * null for them.
         */
        private fun getActionImageResource(actionType: ActionLogType): Int =
            when(actionType) {
                ActionLogType.CHANGE_EQUIPMENT -> R.drawable.rearmor_action
                ActionLogType.SUICIDE -> R.drawable.suicide_action
                ActionLogType.JOIN_THE_BATTLE -> R.drawable.action_join_the_battle
                ActionLogType.LEAVE_THE_BATTLE -> R.drawable.action_leave_the_battle
                else -> 0
            }

        fun getSpanForDamage(context: Context, damageType: DamageType): CenteredImageSpan? {
            // On a cache miss this builds the span and stores it with apply, so later calls return
            // the same object; nothing is stored when creation yields null.
            return damagesSpan[damageType] ?: createCenteredImageSpan(context, getDamageImageResource(damageType))?.apply { damagesSpan[damageType] = this }
        }

        fun getUserActionSpan(context: Context, actionType: ActionLogType) : CenteredImageSpan? {
            return userActionSpan[actionType] ?: createCenteredImageSpan(context, getActionImageResource(actionType))?.apply { userActionSpan[actionType] = this }
        }

        /**
         * Returns null only for a resource id of -1. Otherwise the !! throws if
         * VectorDrawableCompat.create cannot load the drawable.
         */
        private fun createCenteredImageSpan(context: Context, imageResource: Int) : CenteredImageSpan? {
            return if(imageResource == -1) null else
                VectorDrawableCompat.create(context.resources, imageResource, null)!!.let {
                    CenteredImageSpan(it, 2f)
                }
        }
    }

    // As a data class, equality compares these four fields, and onChange relies on that when
    // checking whether tankActionLogsState changed.
    data class State(
            val tankActionLogsState: TankActionLogsState,
            val battleUsers: BattleUsers,
            val currentUserId: Long,
            val currentUserTeam: BattleTeam?
    ) : RState
}
