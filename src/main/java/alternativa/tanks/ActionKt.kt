package alternativa.tanks
