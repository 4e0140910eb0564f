package alternativa.tanks.battle.weapons.effects
