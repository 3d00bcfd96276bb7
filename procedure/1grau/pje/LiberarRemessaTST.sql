{call EG.LIBERAR_REMESSA(&remessa, &lote)}
