{call EG.GERAR_VALIDACAO(&remessa, &lote, &sq_setor, CAST(NULLIF('&remessa_ant', '') AS INTEGER), CAST(NULLIF('&lote_ant', '') AS INTEGER))}
