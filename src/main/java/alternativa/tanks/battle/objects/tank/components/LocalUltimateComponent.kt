/*
 * Keeps the local tank's ultimate charge as a percentage, filling it each tick after
 * AddToBattleMessage and reporting every change through LocalUltimateUpdateMessage. Ticking caps
 * the charge at 99, and only UltimateChargedMessage sets it to 100. Pressing ULTIMATE while the
 * tank is ACTIVE and fully charged invokes the callback given to init with the physics time.
 * UltimateActivatedMessage and a battle restart reset the charge to zero. Possession, stun,
 * override and jamming messages toggle bits in a lock mask whose state drives the HUD's enabled
 * flag.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.SignalBinding
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.events.BattleRestartMessage
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.hud.ultimate.UltimateHudComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.AllowOverrideUltimateMessage
import alternativa.tanks.battle.objects.tank.messages.ForbidOverrideUltimateMessage
import alternativa.tanks.battle.objects.tank.messages.UltimateChargedMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.models.ultimate.InventoryCanNotBeActivatedMessage
import alternativa.tanks.models.ultimate.UltimateActivatedMessage
import alternativa.tanks.utils.LockMask
import alternativa.utils.changeNotifier

class LocalUltimateComponent : EntityComponent(), TickFunction {
	private lateinit var hudComponent: UltimateHudComponent
	private lateinit var tankComponent: TankComponent

	/**
	 * Percent per millisecond: 2 per second from init gives 0.002, so a 16 ms tick adds 0.032.
	 */
	private var chargePercentPerMs = 0f

	private lateinit var activationCallback: (Int) -> Unit

	override val tickGroup = TickGroup.AFTER_PHYSICS_1

	private var chargeInPercent = 0.0f

	var roundedCharge: Int = 0
		private set

	override fun initComponent() {
		hudComponent = entity.getComponent(UltimateHudComponent::class)
		tankComponent = entity.getComponent(TankComponent::class)
		// In this class only destroyComponent turns ticking off again.
		entity.on(AddToBattleMessage::class) {
			ticksEnabled = true
		}
		entity.on(UltimateActivatedMessage::class, this::ultimateActivated)
		entity.on(UltimateChargedMessage::class) {
			setCharge(FULL_CHARGE)
		}

		entity.on(PossessedMessage::class) {
			locks.unlock(LOCK_UNPOSSESSED)
		}
		entity.on(UnpossessedMessage::class) {
			locks.lock(LOCK_UNPOSSESSED)
		}
		entity.on(EnableStunEffect::class) {
			locks.lock(LOCK_STUNNED)
		}
		entity.on(DisableStunEffect::class) {
			locks.unlock(LOCK_STUNNED)
		}
		entity.on(AllowOverrideUltimateMessage::class) {
			locks.unlock(LOCK_OVERRIDE)
		}
		entity.on(ForbidOverrideUltimateMessage::class) {
			locks.lock(LOCK_OVERRIDE)
		}
		entity.on(JammingOnMessage::class) {
			locks.lock(LOCK_JAMMING)
		}
		entity.on(JammingOffMessage::class) {
			locks.unlock(LOCK_JAMMING)
		}
		entity.input.addActionBinding(GameAction.ULTIMATE, this::tryActivate)

		val gameModeEntity = world.getGameModeEntity()
		battleRestartBinding = gameModeEntity.on(BattleRestartMessage::class, this::onBattleRestart)

		setCharge(0f)
	}

	/**
	 * The change callback registers or unregisters this component with the world's tick functions.
	 */
	private var ticksEnabled: Boolean by changeNotifier(false) {
		if (it) {
			world.addTickFunction(this)
		} else {
			world.removeTickFunction(this)
		}
	}

	override fun destroyComponent() {
		battleRestartBinding?.detach()
		battleRestartBinding = null
		ticksEnabled = false
	}

	private fun onLockChange(isLocked: Boolean) {
		hudComponent.enabled = !isLocked
	}

	/**
	 * Ticking stops at 99, so only setCharge(FULL_CHARGE) can make this true.
	 */
	private fun isCharged(): Boolean = chargeInPercent >= FULL_CHARGE

	/**
	 * roundedCharge truncates rather than rounds: a charge of 99.7 gives 99.
	 */
	fun setCharge(charge: Float) {
		chargeInPercent = charge
		roundedCharge = charge.toInt()
		entity.send(LocalUltimateUpdateMessage(charge))
	}

	/**
	 * Must run before a charged press, because tryActivate calls the lateinit activationCallback.
	 */
	fun init(chargePercentPerSecond: Float, activationCallback: (Int) -> Unit) {
		this.chargePercentPerMs = chargePercentPerSecond / 1000f
		this.activationCallback = activationCallback
	}

	private var battleRestartBinding: SignalBinding? = null

	@Suppress("UNUSED_PARAMETER")
	private fun onBattleRestart(m: BattleRestartMessage) {
		setCharge(0f)
	}

	private fun addCharge(chargeDelta: Float) {
		// From 98.99 with a delta of 0.032, the result is coerced to 99.
		if (!isCharged()) {
			// Ticking stops just short of full; only UltimateChargedMessage completes the charge.
			val newCharge = (chargeInPercent + chargeDelta).coerceAtMost(FULL_CHARGE - 1f)
			setCharge(newCharge)
		}
	}

	@Suppress("UNUSED_PARAMETER")
	private fun ultimateActivated(m: UltimateActivatedMessage) {
		setCharge(0f)
	}

	/**
	 * Key releases are ignored. Charge is not cleared here; it resets when
	 * UltimateActivatedMessage arrives.
	 */
	private fun tryActivate(e: GameActionEvent) {
		if (e.isPressed) {
			if (tankComponent.state == ClientTankState.ACTIVE) {
				if (isCharged()) {
					activationCallback(world.physicsTime)
				} else {
					entity.send(InventoryCanNotBeActivatedMessage())
				}
			}
		}
	}

	override fun tick(time: Int, deltaMillis: Int) {
		addCharge(chargePercentPerMs * deltaMillis)
	}

	/**
	 * Uses the same per-second to per-millisecond conversion as init, computed in double
	 * precision.
	 */
	fun setChargeRate(chargeRate: Float) {
		chargePercentPerMs = (chargeRate / 1000.0).toFloat()
	}

	/**
	 * Starts with LOCK_UNPOSSESSED set, so PossessedMessage must arrive before the HUD is enabled.
	 */
	val locks = LockMask(LOCK_UNPOSSESSED, ::onLockChange)

	companion object {
		const val FULL_CHARGE = 100f

		// Each flag is a distinct power of two, so they combine in one mask.
		const val LOCK_UNPOSSESSED = 1
		const val LOCK_DISABLED = 2
		const val LOCK_STUNNED = 4
		const val LOCK_OVERRIDE = 8
		const val LOCK_JAMMING = 16
	}
}
