package alternativa.tanks.battle.tutorial.tankcomponents
