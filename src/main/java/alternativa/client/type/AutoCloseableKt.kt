package alternativa.client.type
