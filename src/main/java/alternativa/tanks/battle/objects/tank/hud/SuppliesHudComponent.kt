/*
 * Builds and drives the supplies panel of the tank HUD: six supply buttons and a drone indicator,
 * all held in one container attached to the tank HUD. init must run first; it stores the params
 * and subscribes a Redux watcher that maps the store's supplies state into State. initComponent
 * then builds the elements and registers the entity message handlers, and startComponent starts
 * the watcher so that onChange writes supply counts into the buttons. destroyComponent undoes the
 * subscription, tick functions and layout watching, and releases the textures taken in
 * createHudElements.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.setRectPositionAndSize
import alternativa.tanks.battle.input.HudElementParamsListener
import alternativa.tanks.battle.objects.tank.components.NuclearRechargeAmountChanged
import alternativa.tanks.battle.objects.tank.drone.DroneReadinessMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.input.InputRect
import alternativa.tanks.input.KeyDispatcher
import alternativa.tanks.input.PointerHandler
import alternativa.tanks.models.inventory.SupplyType
import alternativa.tanks.services.hud.params.HudRectParams
import alternativa.tanks.services.hud.params.SuppliesParams
import alternativa.utils.resources.textures.GLTexture
import com.minofen.redux.RState
import com.minofen.redux.ReduxStateWatcher
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.controls.SuppliesState

class SuppliesHudComponent : EntityComponent() {
    val container: Object3DContainer = Object3DContainer()

    /**
     * Assigned only in init and read by createHudElements, so init must run before initComponent
     * or this lateinit property throws.
     */
    private lateinit var suppliesParams: SuppliesParams

    lateinit var drone: DroneIndicator
    private var isDroneEquipped = false
    /**
     * Set from DroneEquipMessage; when true, isNuclearVisible ignores whether a drone is equipped.
     */
    private var isBattleWithDisabledDrones = false

    lateinit var supplyButtons: List<SupplyButton>

    private lateinit var tankHud: TankHudComponent
    private lateinit var fontTextures: FontTexturesComponent

    /**
     * Passed unchanged to every supply and drone HUD element created in createHudElements.
     */
    private var enableScheduledText: Boolean = false

    private lateinit var gateway: ReduxToModelGateway<TOState>

    private lateinit var reduxWatcher: ReduxStateWatcher<State, TOState>

    fun init(gateway: ReduxToModelGateway<TOState>, suppliesParams: SuppliesParams, enableScheduledText: Boolean) {
        this.gateway = gateway
        this.enableScheduledText = enableScheduledText
        this.suppliesParams = suppliesParams
        // The mapper ignores the previous State and rebuilds it from store.state.suppliesState
        // each time.
        this.reduxWatcher = ReduxStateWatcher(
                mapStoreToReactState = { store: Store<TOState>, _: State? -> State(store.state.suppliesState) },
                onChange = ::onChange,
                store = gateway.store)
        // Subscribing here does not start delivery; watch() is only called in startComponent.
        gateway.store.subscribe(reduxWatcher)
    }

    override fun initComponent() {
        // Both components must already be on the entity, since createHudElements reads
        // tankHud.textures and fontTextures.
        tankHud = entity.getComponent(TankHudComponent::class)
        fontTextures = entity.getComponent(FontTexturesComponent::class)

        createHudElements()

        entity.on(DroneEquipMessage::class) {
            isDroneEquipped = it.isEquipped
            isBattleWithDisabledDrones = it.isBattleWithDisabledDrones

            // The three boosts get lock bit 2 while no drone is equipped, but only when all three
            // battle flags are false. Example: flags all false and isEquipped false, so each boost
            // gets setLockMask(2, true). If any flag is true, bit 2 is left unchanged.
            val disabledSupplies = mutableListOf(SupplyType.DOUBLE_ARMOR, SupplyType.DOUBLE_DAMAGE, SupplyType.NITRO)
            if (!it.isBattleWithEnabledSupplies && !isBattleWithDisabledDrones && !it.isBattleWithDisabledSupplies) {
                disabledSupplies.forEach { getItem(it).setLockMask(2, !isDroneEquipped) }
            }
            drone.hudElement.visible = isDroneEquipped

            // Reads the current count from the store so nuclear visibility is recomputed with the
            // new equip flag.
            val nuclearRechargeAmount = gateway.store.state.suppliesState.nuclearRechargeCount
            val nuclearVisible = isNuclearVisible(nuclearRechargeAmount, isDroneEquipped)

            // The lock bit and the button visibility are always set together from the same value.
            getItem(SupplyType.NUCLEAR_RECHARGE).setLockMask(2, !nuclearVisible)
            setNuclearRechargeSupplyVisible(nuclearVisible)
        }
        entity.on(NuclearRechargeAmountChanged::class) {
            val nuclearVisible = isNuclearVisible(it.amount, isDroneEquipped)
            getItem(SupplyType.NUCLEAR_RECHARGE).setLockMask(2, !nuclearVisible)
            setNuclearRechargeSupplyVisible(nuclearVisible)
        }
        entity.on(DroneReadinessMessage::class) {
            // Lock bit 2 stays set on the drone element while it is not ready.
            drone.hudElement.setLockMask(2, !it.isReady);
        }
        entity.on(ShowSuppliesHudMessage::class) {
            container.visible = true
        }
        entity.on(HideSuppliesHudMessage::class) {
            container.visible = false
        }
        // Pointer handlers are registered only while the entity is possessed and removed on
        // unpossess.
        entity.on(PossessedMessage::class, this::enableInputHandlers)
        entity.on(UnpossessedMessage::class, this::disableInputHandlers)
    }

    private fun enableInputHandlers(m: PossessedMessage) {
        supplyButtons.forEach { world.pointerInput.add(it.inputHandler) }
    }

    private fun disableInputHandlers(m: UnpossessedMessage) {
        supplyButtons.forEach { world.pointerInput.remove(it.inputHandler) }
    }

    private fun createHudElements() {
        val registry = world.hudTexturesRegistry
        val textures = tankHud.textures

        val repairKit = registry[textures.repairIcon]
        val armor = registry[textures.armorIcon]
        val damage = registry[textures.damageIcon]
        val nitro = registry[textures.nitroIcon]
        val mine = registry[textures.mineIcon]
        val nuclearRecharge = registry[textures.nuclearRechargeIcon]
        val droneIcon = registry[textures.droneIcon]
        val lightingGlow = registry[textures.lightingGlow]
        val autoUse = registry[textures.autoUse]
        // Every texture taken from the registry here is released in destroyComponent, so the two
        // lists must stay matched.
        val lightingTextures = textures.lightingTextures.map(registry::get)

        val params = this.suppliesParams

        // Each button gets its own InputRect, shared by the KeyDispatcher and the SupplyButton, so
        // the layout rect also bounds the pointer area for that supply's key.
        fun createSupplyButton(supplyType: SupplyType, texture: GLTexture, color: Int, rectParams: HudRectParams): SupplyButton {
            val hudElement = SupplyHudElement(supplyType, texture, color, autoUse, lightingGlow, lightingTextures, fontTextures.fontTextures, enableScheduledText)
            val inputRect = InputRect()
            val inputHandler = KeyDispatcher(world.input, supplyType.deviceKey, inputRect)
            return SupplyButton(inputHandler, hudElement, inputRect, rectParams)
        }

        // Colours are 0xRRGGBB values passed to the HUD element.
        val repairKitButton = createSupplyButton(SupplyType.FIRST_AID, repairKit, 0xBFE704, params.repairKitParams)
        val armorButton = createSupplyButton(SupplyType.DOUBLE_ARMOR, armor, 0xEADC99, params.armorParams)
        val damageButton = createSupplyButton(SupplyType.DOUBLE_DAMAGE, damage, 0xFF3131, params.damageParams)
        val nitroButton = createSupplyButton(SupplyType.NITRO, nitro, 0xFFFF00, params.nitroParams)
        val mineButton = createSupplyButton(SupplyType.MINE, mine, 0x39B54A, params.mineParams)
        val nuclearRechargeButton = createSupplyButton(SupplyType.NUCLEAR_RECHARGE, nuclearRecharge, 0xFDD62B, params.nuclearRechargeParams)
        // This order sets the order of the container's children and the search order used by
        // getItem and setLock.
        supplyButtons = listOf(repairKitButton, armorButton, damageButton, nitroButton, mineButton, nuclearRechargeButton)
        supplyButtons.forEach {
            // Starts layout listening; destroyComponent calls unwatchParams for each button.
            it.watchParams()
            container.addChild(it.visualElement)
            world.addTickFunction(it.visualElement)
        }

        val droneHudElement = DroneHudElement(droneIcon, 0x33E0FF, autoUse, lightingGlow, lightingTextures, fontTextures.fontTextures, enableScheduledText)
        val droneRectParams = params.droneParams

        drone = DroneIndicator(droneHudElement, droneRectParams)
        // Hidden until a DroneEquipMessage reports that a drone is equipped.
        drone.hudElement.visible = false
        drone.watchParams()

        container.addChild(drone.hudElement)
        world.addTickFunction(drone.hudElement)

        tankHud.add(container)
    }

    /**
     * DRONE resolves to the drone element. Any other type is found by linear search over the six
     * buttons, and a type with no button throws NoSuchElementException.
     */
    fun getItem(supplyType: SupplyType): SupplyHudElement {
        if (supplyType === SupplyType.DRONE) return drone.hudElement
        return supplyButtons.firstOrNull { it.visualElement.supplyType == supplyType }?.visualElement
                ?: throw NoSuchElementException("HUD does not contain supply $supplyType")
    }

    private fun setNuclearRechargeSupplyVisible(visible: Boolean) {
        // Returns silently if no nuclear recharge button exists, instead of throwing like getItem.
        val button = supplyButtons.firstOrNull { it.hudElement.supplyType == SupplyType.NUCLEAR_RECHARGE } ?: return
        button.visualElement.visible = visible
    }

    /**
     * A null supplyType applies the mask to all six buttons but not to the drone element.
     */
    fun setLock(lockMask: Int, setLock: Boolean, supplyType: SupplyType?) {
        if (supplyType == null) {
            supplyButtons.forEach { it.visualElement.setLockMask(lockMask, setLock) }
        } else {
            getItem(supplyType).setLockMask(lockMask, setLock)
        }
    }

    /**
     * oldState is ignored; every change rewrites the counts of all buttons.
     */
    private fun onChange(state: State, oldState: State?) {
        supplyButtons.forEach { it.setAmount(state) }
    }

    /**
     * Example: count 3 with drones allowed and none equipped gives false. The same count in a
     * battle with disabled drones gives true. A count of 0 always gives false.
     */
    private fun isNuclearVisible(nuclearRechargeCount: Int, isDroneEquipped: Boolean): Boolean {
        return if (isBattleWithDisabledDrones) {
            nuclearRechargeCount > 0
        } else {
            nuclearRechargeCount > 0 && isDroneEquipped
        }
    }

    override fun startComponent() {
        reduxWatcher.watch()
    }

    /**
     * Stops the watcher and unsubscribes it, then reverses the tick, layout and container
     * registrations made in createHudElements.
     */
    override fun destroyComponent() {
        reduxWatcher.stop()
        gateway.store.unsubscribe(reduxWatcher)

        supplyButtons.forEach {
            it.unwatchParams()
            world.removeTickFunction(it.visualElement)
        }
        drone.unwatchParams()
        world.removeTickFunction(drone.hudElement)
        tankHud.remove(container)

        // Releases each texture once, matching the single registry lookup per texture in
        // createHudElements.
        world.hudTexturesRegistry.let { registry ->
            val textures = tankHud.textures
            registry.release(textures.repairIcon)
            registry.release(textures.armorIcon)
            registry.release(textures.damageIcon)
            registry.release(textures.nitroIcon)
            registry.release(textures.mineIcon)
            registry.release(textures.nuclearRechargeIcon)
            registry.release(textures.droneIcon)
            registry.release(textures.lightingGlow)
            registry.release(textures.autoUse)

            textures.lightingTextures.forEach {
                registry.release(it)
            }
        }
    }

    /**
     * hudElement and the base class's visualElement are the same object, so the two names are used
     * interchangeably.
     */
    class SupplyButton(val inputHandler: PointerHandler, val hudElement: SupplyHudElement, inputRect: InputRect, rectParams: HudRectParams) : InteractiveHudRect<SupplyHudElement>(hudElement, inputRect, rectParams) {
        fun setAmount(state: State) {
            // Types without a count field in State, such as DRONE, get 0.
            visualElement.count = (when (visualElement.supplyType) {
                SupplyType.FIRST_AID -> state.repairKitAmount
                SupplyType.DOUBLE_ARMOR -> state.armorAmount
                SupplyType.DOUBLE_DAMAGE -> state.damageAmount
                SupplyType.NITRO -> state.nitroAmount
                SupplyType.MINE -> state.mineAmount
                SupplyType.NUCLEAR_RECHARGE -> state.nuclearRechargeAmount
                else -> 0
            })
        }
    }

    /**
     * Has no input handler; it only repositions the drone element whenever its layout params
     * change.
     */
    class DroneIndicator(val hudElement: SupplyHudElement, params: HudRectParams) : HudElementParamsListener<HudRectParams>(params) {
        override fun onLayoutUpdate() {
            hudElement.setRectPositionAndSize(params.x, params.y, params.width, params.height)
        }
    }

    /**
     * Запасы.
     */
    data class State(
            val repairKitAmount: Int,
            val armorAmount: Int,
            val damageAmount: Int,
            val nitroAmount: Int,
            val mineAmount: Int,
            val nuclearRechargeAmount: Int
    ) : RState {
        /**
         * Maps the store's field names into State in constructor order, for example doubleArmor to
         * armorAmount and minesCount to mineAmount.
         */
        constructor(state: SuppliesState) : this(state.firstAidCount, state.doubleArmor, state.doubleDamage, state.nitroCount, state.minesCount, state.nuclearRechargeCount)
    }
}
