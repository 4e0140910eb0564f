package alternativa.utils
