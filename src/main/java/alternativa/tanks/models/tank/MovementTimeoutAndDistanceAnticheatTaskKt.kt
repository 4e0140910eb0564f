package alternativa.tanks.models.tank
