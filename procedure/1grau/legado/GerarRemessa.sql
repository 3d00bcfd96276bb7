{call EG.GERAR_REMESSA(&sq_setor, '&periodicidade', 'L', TO_DATE('&data_inicio', 'DD/MM/YYYY'), TO_DATE('&data_final', 'DD/MM/YYYY'), &num_tribunal)}
