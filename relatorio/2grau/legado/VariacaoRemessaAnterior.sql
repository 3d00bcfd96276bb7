SELECT e.NUM_ITEM AS "Item", i.DES_ITEM AS "Descricao", e.VAL_ANTERIOR AS "Remessa anterior",
       e.VAL_ITEM AS "Esta remessa"
  FROM VL_ERRO e
  JOIN EG.EGT_ESTRUTURA_ITEM i ON i.NUM_ITEM = e.NUM_ITEM
 WHERE e.NUM_REMESSA = &remessa AND e.NUM_LOTE = &lote AND e.COD_REGRA = 'V'
 ORDER BY e.NUM_ITEM
