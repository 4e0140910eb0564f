package alternativa.tanks.models.battle.facilities
