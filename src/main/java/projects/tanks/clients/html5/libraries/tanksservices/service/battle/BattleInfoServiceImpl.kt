/*
 * Holds battle-selection state in plain fields with no persistence. The three setters that take an
 * item id all end in setBattleData, which stores the selected id with its rank bounds.
 * availableRank then checks a rank against those bounds. The current battle id is kept apart from
 * the selected id, and only the current battle id is cleared by resetCurrentBattle.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.battle

class BattleInfoServiceImpl : BattleInfoService {

    private var _currentSelectionBattleId: Long? = null

    private var _currentBattleId: Long? = null
    private var _minRank: Int = 0
    private var _maxRank: Int = 0

    private var _withoutSupplies: Boolean = false
    private var _withoutBonuses: Boolean = false
    private var _reArmorEnabled: Boolean = false


    override var reArmorEnabled: Boolean
        get() {
            return _reArmorEnabled
        }
        set(value) {
            _reArmorEnabled = value
        }

    override var withoutBonuses: Boolean
        get() {
            return _withoutBonuses
        }
        set(value) {
            _withoutBonuses = value
        }

    /**
     * Unlike the other flags, this one is a plain backing property with no separate private field.
     */
    override var withoutDrones: Boolean = false

    override var withoutSupplies: Boolean
        get() {
            return _withoutSupplies
        }
        set(value) {
            _withoutSupplies = value
        }


    override var currentBattleId: Long?
        get() {
            return _currentBattleId
        }
        set(value) {
            _currentBattleId = value
        }

    override fun setCurrentSelectionBattle(itemId: Long?, minRank: Int, maxRank: Int) {
        setBattleData(itemId, minRank, maxRank)
    }

    override fun setCurrentSelectionBattleAndNotify(itemId: Long?, minRank: Int, maxRank: Int) {
        setBattleData(itemId, minRank, maxRank)
    }

    /**
     * Overwrites all three values together, so the bounds always belong to the latest selection;
     * passing a null id clears the selection but keeps the old bounds.
     */
    fun setBattleData(semiActiveBattleId: Long?, minRank: Int, maxRank: Int) {
        _currentSelectionBattleId = semiActiveBattleId
        _minRank = minRank
        _maxRank = maxRank
    }

    /**
     * Leaves the selected battle and its rank bounds untouched.
     */
    override fun resetCurrentBattle() {
        _currentBattleId = null
    }

    override fun hasCurrentSelectionBattleId(): Boolean {
        return _currentSelectionBattleId != null
    }

    /**
     * The bounds are inclusive and only count while a selection exists: with bounds 5..10, ranks 5
     * and 10 pass and 11 fails, and with no selected id every rank fails.
     */
    override fun availableRank(rank: Int): Boolean {
        return hasCurrentSelectionBattleId() && _minRank <= rank && rank <= _maxRank
    }
}
