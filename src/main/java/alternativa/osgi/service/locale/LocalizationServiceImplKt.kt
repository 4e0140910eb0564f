package alternativa.osgi.service.locale
