-- STAND-IN: substituto, em PostgreSQL, do banco de estatística do tribunal (Oracle em produção),
-- para rodar e testar o programa aqui. Esquema, poucos dados de exemplo e as procedures
-- (funções) que os arquivos de procedure/ chamam. Carregado por stubs/setup-banco.sh.

DROP SCHEMA IF EXISTS eg CASCADE;
DROP TABLE IF EXISTS vl_log, vl_erro;
CREATE SCHEMA eg;

-- Varas do trabalho (unidades de 1º grau). O segundo grau usa o código 0, sem linha aqui.
CREATE TABLE eg.egt_vara (
    num_interno_vara integer PRIMARY KEY,
    num_vara integer NOT NULL,
    txt_cidade varchar(60) NOT NULL,
    cod_uf char(2) NOT NULL
);

CREATE TABLE eg.egt_estrutura_item (
    num_item integer PRIMARY KEY,
    des_item varchar(200) NOT NULL,
    num_instancia integer NOT NULL
);

-- Dados de origem dos sistemas (L = legado, P = PJe, A = administrativo), de onde os valores
-- dos itens da remessa são calculados.
CREATE TABLE eg.egt_movimento (
    sq_setor integer NOT NULL,
    cod_origem char(1) NOT NULL,
    num_item integer NOT NULL REFERENCES eg.egt_estrutura_item,
    dta_movimento date NOT NULL,
    qtd_movimento integer NOT NULL
);

CREATE TABLE eg.egt_remessa (
    num_remessa serial PRIMARY KEY,
    num_orgao_estatistica integer NOT NULL,
    num_tribunal integer NOT NULL,
    cod_periodicidade char(1) NOT NULL,
    dta_inicio_periodo_referencia date NOT NULL,
    dta_fim_periodo_referencia date NOT NULL,
    dta_carga_remessa date NOT NULL
);

-- Situação do lote: G = gerado, L = liberado para o TST.
CREATE TABLE eg.egt_lote_remessa (
    num_remessa integer NOT NULL REFERENCES eg.egt_remessa,
    num_lote integer NOT NULL,
    cod_situacao_remessa char(1) NOT NULL,
    PRIMARY KEY (num_remessa, num_lote)
);

CREATE TABLE eg.egt_valor_item (
    num_remessa integer NOT NULL,
    num_lote integer NOT NULL,
    num_item integer NOT NULL,
    val_item integer NOT NULL,
    PRIMARY KEY (num_remessa, num_lote, num_item),
    FOREIGN KEY (num_remessa, num_lote) REFERENCES eg.egt_lote_remessa
);

-- Execuções da validação (contadas por RemessaoDao.validacaoJaGerada) e os erros que acharam.
CREATE TABLE vl_log (
    num_remessa integer NOT NULL,
    num_lote integer NOT NULL,
    sq_setor integer NOT NULL,
    num_remessa_anterior integer,
    num_lote_anterior integer,
    dta_execucao timestamp NOT NULL
);

-- Regras: N = valor negativo; V = variação de mais de 50% sobre a remessa anterior.
CREATE TABLE vl_erro (
    num_remessa integer NOT NULL,
    num_lote integer NOT NULL,
    sq_setor integer NOT NULL,
    cod_regra char(1) NOT NULL,
    num_item integer NOT NULL,
    val_item integer NOT NULL,
    val_anterior integer
);

-- Gera a remessa da unidade para o período: um novo lote quando a remessa do período já existe,
-- senão uma nova remessa com o lote 1. Os valores são as somas do movimento da origem no período.
CREATE FUNCTION eg.gerar_remessa(p_sq_setor integer, p_periodicidade char, p_origem char,
        p_inicio date, p_fim date, p_tribunal integer) RETURNS void AS $$
DECLARE
    v_remessa integer;
    v_lote integer;
BEGIN
    SELECT num_remessa INTO v_remessa FROM eg.egt_remessa
     WHERE num_orgao_estatistica = p_sq_setor AND cod_periodicidade = p_periodicidade
       AND dta_inicio_periodo_referencia = p_inicio;
    IF v_remessa IS NULL THEN
        INSERT INTO eg.egt_remessa (num_orgao_estatistica, num_tribunal, cod_periodicidade,
                dta_inicio_periodo_referencia, dta_fim_periodo_referencia, dta_carga_remessa)
        VALUES (p_sq_setor, p_tribunal, p_periodicidade, p_inicio, p_fim, current_date)
        RETURNING num_remessa INTO v_remessa;
        v_lote := 1;
    ELSE
        IF EXISTS (SELECT 1 FROM eg.egt_lote_remessa
                    WHERE num_remessa = v_remessa AND cod_situacao_remessa = 'L') THEN
            RAISE EXCEPTION 'Remessa % já liberada para o TST: não pode ser gerada de novo.', v_remessa;
        END IF;
        SELECT max(num_lote) + 1 INTO v_lote FROM eg.egt_lote_remessa WHERE num_remessa = v_remessa;
        UPDATE eg.egt_remessa SET dta_carga_remessa = current_date WHERE num_remessa = v_remessa;
    END IF;
    INSERT INTO eg.egt_lote_remessa VALUES (v_remessa, v_lote, 'G');
    INSERT INTO eg.egt_valor_item
    SELECT v_remessa, v_lote, num_item, sum(qtd_movimento)
      FROM eg.egt_movimento
     WHERE sq_setor = p_sq_setor AND cod_origem = p_origem
       AND dta_movimento BETWEEN p_inicio AND p_fim
     GROUP BY num_item;
END;
$$ LANGUAGE plpgsql;

-- Valida o lote: registra a execução em VL_LOG e refaz os erros do lote. Com a remessa anterior,
-- compara cada item com o valor que ela teve.
CREATE FUNCTION eg.gerar_validacao(p_remessa integer, p_lote integer, p_sq_setor integer,
        p_remessa_ant integer, p_lote_ant integer) RETURNS void AS $$
BEGIN
    IF NOT EXISTS (SELECT 1 FROM eg.egt_lote_remessa WHERE num_remessa = p_remessa AND num_lote = p_lote) THEN
        RAISE EXCEPTION 'Lote % da remessa % não existe.', p_lote, p_remessa;
    END IF;
    DELETE FROM vl_erro WHERE num_remessa = p_remessa AND num_lote = p_lote;
    INSERT INTO vl_log VALUES (p_remessa, p_lote, p_sq_setor, p_remessa_ant, p_lote_ant, now());
    INSERT INTO vl_erro
    SELECT p_remessa, p_lote, p_sq_setor, 'N', num_item, val_item, NULL
      FROM eg.egt_valor_item
     WHERE num_remessa = p_remessa AND num_lote = p_lote AND val_item < 0;
    INSERT INTO vl_erro
    SELECT p_remessa, p_lote, p_sq_setor, 'V', a.num_item, coalesce(v.val_item, 0), a.val_item
      FROM eg.egt_valor_item a
      LEFT JOIN eg.egt_valor_item v
        ON v.num_remessa = p_remessa AND v.num_lote = p_lote AND v.num_item = a.num_item
     WHERE a.num_remessa = p_remessa_ant AND a.num_lote = p_lote_ant
       AND abs(coalesce(v.val_item, 0) - a.val_item) * 2 > abs(a.val_item);
END;
$$ LANGUAGE plpgsql;

-- Libera o lote da remessa para o TST.
CREATE FUNCTION eg.liberar_remessa(p_remessa integer, p_lote integer) RETURNS void AS $$
BEGIN
    UPDATE eg.egt_lote_remessa SET cod_situacao_remessa = 'L'
     WHERE num_remessa = p_remessa AND num_lote = p_lote;
    IF NOT FOUND THEN
        RAISE EXCEPTION 'Lote % da remessa % não existe.', p_lote, p_remessa;
    END IF;
END;
$$ LANGUAGE plpgsql;

-- Dados de exemplo.
INSERT INTO eg.egt_vara VALUES
    (101, 1, 'BRASILIA', 'DF'),
    (102, 2, 'BRASILIA', 'DF'),
    (103, 3, 'BRASILIA', 'DF'),
    (201, 1, 'TAGUATINGA', 'DF'),
    (301, 1, 'PALMAS', 'TO'),
    (302, 2, 'PALMAS', 'TO');

INSERT INTO eg.egt_estrutura_item VALUES
    (90, 'Casos novos', 1),
    (91, 'Processos solucionados', 1),
    (92, 'Audiências realizadas', 1),
    (93, 'Sentenças proferidas', 1),
    (94, 'Acordos homologados', 1),
    (95, 'Ajustes de acervo', 1),
    (190, 'Recursos ordinários recebidos', 2),
    (191, 'Acórdãos publicados', 2),
    (192, 'Embargos de declaração julgados', 2);

-- Movimento diário de julho de 2025 a dezembro de 2026 das varas (itens de 1ª instância) e do
-- segundo grau (itens de 2ª instância), nas três origens. O item 95 (ajustes) tem saldo
-- negativo em alguns meses, e a vara 101 teve pouco movimento em outubro de 2026.
INSERT INTO eg.egt_movimento
SELECT s.sq_setor, o.cod_origem, i.num_item, d::date,
       CASE WHEN i.num_item = 95 THEN (extract(day FROM d)::integer % 3) - (extract(month FROM d)::integer % 4)
            WHEN s.sq_setor = 101 AND d >= date '2026-10-01' AND d < date '2026-11-01' THEN 0
            ELSE (extract(day FROM d)::integer * i.num_item + s.sq_setor) % 5 + 1 END
  FROM (SELECT num_interno_vara AS sq_setor FROM eg.egt_vara UNION ALL SELECT 0) s
  JOIN eg.egt_estrutura_item i ON i.num_instancia = CASE WHEN s.sq_setor = 0 THEN 2 ELSE 1 END
 CROSS JOIN (VALUES ('L'), ('P'), ('A')) o(cod_origem)
 CROSS JOIN generate_series(date '2025-07-01', date '2026-12-31', interval '1 day') d;

-- Remessas anteriores da vara 101 e do segundo grau, geradas pelas próprias procedures.
SELECT eg.gerar_remessa(101, 'M', 'L', date '2026-09-01', date '2026-09-30', 10);
SELECT eg.gerar_remessa(101, 'M', 'L', date '2026-10-01', date '2026-10-31', 10);
SELECT eg.gerar_remessa(101, 'S', 'L', date '2026-11-01', date '2026-11-07', 10);
SELECT eg.gerar_remessa(0, 'M', 'L', date '2026-10-01', date '2026-10-31', 10);
SELECT eg.gerar_validacao(1, 1, 101, NULL, NULL);
SELECT eg.liberar_remessa(1, 1);
