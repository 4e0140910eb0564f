package tanks.client.lobby.redux.quests

import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier
import tanks.client.lobby.redux.Thunk

data class SetTiers(val tiers: List<Tier>) : Thunk<Unit>({  })
