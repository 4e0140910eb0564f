package alternativa.tanks.battle.tutorial.bonuses
