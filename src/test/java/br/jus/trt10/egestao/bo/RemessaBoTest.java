/*
 * JUnit tests that call RemessaBo the way the window does, against the database and the procedure
 * and report files in the working directory. Dates are built and compared as dd/MM/yyyy text. The
 * remessa helper reloads the list, picks a remessa by its start date and sets the unit and the
 * LEGADO type, as getRemessaEscolhida would. Two tests move a procedure file or a report folder
 * aside and restore it in a finally block.
 */
package br.jus.trt10.egestao.bo;

import br.jus.trt10.egestao.entidade.LoteRemessa;
import br.jus.trt10.egestao.entidade.Periodicidade;
import br.jus.trt10.egestao.entidade.Remessa;
import br.jus.trt10.egestao.entidade.TipoRemessa;
import br.jus.trt10.egestao.entidade.Unidade;
import br.jus.trt10.egestao.util.Util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * As chamadas que o GeradorEgestao faz, contra o banco substituto de stubs/ (stubs/setup-banco.sh).
 * Cada teste usa uma unidade própria, para não depender da ordem.
 */
class RemessaBoTest {

    /**
     * Each test method gets its own instance under JUnit's default lifecycle.
     */
    private final RemessaBo bo = new RemessaBo();

    /**
     * Parses in the default time zone, giving midnight, the same form that Util.getHoje produces.
     */
    private static Date data(String ddMMyyyy) throws Exception {
        return new SimpleDateFormat("dd/MM/yyyy").parse(ddMMyyyy);
    }

    private static Unidade unidade(int codigo) {
        return new Unidade(codigo, "Vara " + codigo, String.valueOf(codigo));
    }

    /** A remessa da lista com o início dado, preparada como a tela prepara: unidade, lote e tipo. */
    private Remessa remessa(Unidade un, Periodicidade peri, String inicio) throws Exception {
        // Reloads the list on every call, so it sees rows written by earlier calls. It returns
        // null when no remessa starts on that date, which the release test uses to find a free
        // month.
        for (Remessa rem : bo.getRemessas(un, peri)) {
            if (Util.formataData(rem.getDataInicio()).equals(inicio)) {
                rem.setUnidade(un);
                rem.setTipo(TipoRemessa.LEGADO);
                return rem;
            }
        }
        return null;
    }

    @Test
    void listaRemessasDaUnidadeMaisNovaPrimeiro() throws Exception {
        List<Remessa> lt = bo.getRemessas(unidade(101), Periodicidade.MENSAL);
        // The data must hold at least two monthly remessas for this unit.
        assertTrue(lt.size() >= 2);
        // Newest first: the first remessa must start later than the second.
        assertTrue(lt.get(0).getDataInicio().after(lt.get(1).getDataInicio()));
        // Here getRemessas fills in the unit code itself, unlike the second-grade case.
        assertEquals(101, lt.get(0).getUnidade().getCodigo());
        assertEquals(Periodicidade.MENSAL, lt.get(0).getPeriodicidade());
    }

    @Test
    void gerarRemessaMensalESemanalCalculamOFimDoPeriodo() throws Exception {
        Unidade un = unidade(102);
        assertTrue(bo.gerarRemessa(data("01/06/2026"), null, un, Periodicidade.MENSAL, TipoRemessa.PJE));
        // A monthly remessa starting on the 1st ends on the last day of its month, the 30th for
        // June.
        assertEquals("30/06/2026", Util.formataData(remessa(un, Periodicidade.MENSAL, "01/06/2026").getDataFim()));
        // 07/06/2026 é domingo
        assertTrue(bo.gerarRemessa(data("07/06/2026"), null, un, Periodicidade.SEMANAL, TipoRemessa.PJE));
        // A weekly remessa starting on a Sunday ends six days later, on the Saturday.
        assertEquals("13/06/2026", Util.formataData(remessa(un, Periodicidade.SEMANAL, "07/06/2026").getDataFim()));
    }

    @Test
    void gerarRemessaRecusaDataDeInicioInvalida() throws Exception {
        Unidade un = unidade(102);
        EGestaoException mensal = assertThrows(EGestaoException.class,
                () -> bo.gerarRemessa(data("02/06/2026"), null, un, Periodicidade.MENSAL, TipoRemessa.LEGADO));
        // Messages are compared exactly, so any change to their wording in RemessaBo breaks these
        // assertions.
        assertEquals("Para remessa mensal deve começar com o dia 1º do mês.", mensal.getMessage());
        // 08/06/2026 é segunda-feira
        EGestaoException semanal = assertThrows(EGestaoException.class,
                () -> bo.gerarRemessa(data("08/06/2026"), null, un, Periodicidade.SEMANAL, TipoRemessa.LEGADO));
        assertEquals("Para remessa semanal deve começar com no domingo.", semanal.getMessage());
        // Today plus 32 days always falls in a later month, since no month is longer than 31 days.
        // Moving to that month's 1st gives a valid monthly start that lies in the future.
        Date proximoMes = Util.alterarDia(Util.adicionaDias(Util.getHoje(), 32), 1);
        EGestaoException futura = assertThrows(EGestaoException.class,
                () -> bo.gerarRemessa(proximoMes, null, un, Periodicidade.MENSAL, TipoRemessa.LEGADO));
        assertEquals("Não é permitido gerar remessa para datas futuras.", futura.getMessage());
    }

    @Test
    void gerarDeNovoOPeriodoCriaNovoLote() throws Exception {
        Unidade un = unidade(201);
        bo.gerarRemessa(data("01/03/2026"), null, un, Periodicidade.MENSAL, TipoRemessa.ADMINISTRATIVO);
        // Generating the same period twice must add a lot rather than fail, because this period is
        // never released.
        bo.gerarRemessa(data("01/03/2026"), null, un, Periodicidade.MENSAL, TipoRemessa.ADMINISTRATIVO);
        Remessa rem = remessa(un, Periodicidade.MENSAL, "01/03/2026");
        List<LoteRemessa> lotes = bo.getLotes(rem);
        assertTrue(lotes.size() >= 2);
        // The loaded remessa carries the newest lot, which comes first from getLotes.
        assertEquals(lotes.get(0).getNumLote(), rem.getLote().getNumLote());
        // Lot numbers rise by one, for example 5 listed before 4.
        assertEquals(lotes.get(1).getNumLote() + 1, lotes.get(0).getNumLote());
    }

    @Test
    void validacaoAchaARemessaAnteriorERelatoriosContamOsErros() throws Exception {
        Unidade un = unidade(101);
        Remessa rem = remessa(un, Periodicidade.MENSAL, "01/10/2026");
        // Cleared so that the assertion below proves geraValidacao looks up the previous remessa
        // itself.
        rem.setRemessaAnterior(null);
        assertTrue(bo.geraValidacao(rem));
        assertEquals("01/09/2026", Util.formataData(rem.getRemessaAnterior().getDataInicio()));
        assertTrue(bo.validacaoJaGerada(rem));

        List<File> relatorios = bo.getRelatorios(101, TipoRemessa.LEGADO);
        // Counts the report files found for this first-grade unit with type LEGADO; variacao below
        // is one of them.
        assertEquals(2, relatorios.size());
        File variacao = new File("relatorio/1grau/legado/VariacaoRemessaAnterior.sql");
        List<String[]> linhas = bo.getRelatorioArq(rem, variacao);
        // Row 0 holds the column headers, and the data rows follow it.
        assertArrayEquals(new String[]{"Item", "Descricao", "Remessa anterior", "Esta remessa"}, linhas.get(0));
        // a vara 101 não teve movimento em outubro: os seis itens variaram
        assertEquals(7, linhas.size());
    }

    @Test
    void segundoGrauValidaSemUnidadeCadastrada() throws Exception {
        // Code 0 exercises the path where the unit comes only from the screen.
        Unidade segundoGrau = new Unidade(0, "Segundo Grau", "2ºG");
        Remessa rem = remessa(segundoGrau, Periodicidade.MENSAL, "01/10/2026");
        bo.geraValidacao(rem);
        assertTrue(bo.validacaoJaGerada(rem));
        // Type ADMINISTRATIVO for unit 0 lists a single report file.
        assertEquals(1, bo.getRelatorios(0, TipoRemessa.ADMINISTRATIVO).size());
    }

    @Test
    void liberarMudaASituacaoEBloqueiaNovaGeracao() throws Exception {
        Unidade un = unidade(103);
        // um mês ainda sem remessa, para o teste poder rodar de novo sem recarregar o banco
        String inicio = "01/01/2026";
        // Moves on one month at a time until the helper returns null, which gives a month that has
        // no remessa yet.
        for (int mes = 2; remessa(un, Periodicidade.MENSAL, inicio) != null; mes++) {
            inicio = String.format("01/%02d/2026", mes);
        }
        bo.gerarRemessa(data(inicio), null, un, Periodicidade.MENSAL, TipoRemessa.LEGADO);
        // The release is given a freshly reloaded object, with the unit and type set by the
        // helper.
        assertTrue(bo.liberarRemessa(remessa(un, Periodicidade.MENSAL, inicio)));
        // Situation 'L' marks the released lot.
        assertEquals('L', remessa(un, Periodicidade.MENSAL, inicio).getLote().getSituacao());
        Date liberada = data(inicio);
        EGestaoException ex = assertThrows(EGestaoException.class,
                () -> bo.gerarRemessa(liberada, null, un, Periodicidade.MENSAL, TipoRemessa.LEGADO));
        // Generating a period that is already released is refused; only part of the message is
        // checked.
        assertTrue(ex.getMessage().contains("já liberada"));
    }

    @Test
    void arquivoDeProcedureAusenteChegaComoEGestaoException() throws Exception {
        Path arq = Paths.get("procedure/1grau/administrativo/LiberarRemessaTST.sql");
        // The file is renamed rather than deleted, so finally can put it back; REPLACE_EXISTING
        // overwrites a backup left behind by an aborted run.
        Path guardado = Files.move(arq, arq.resolveSibling("LiberarRemessaTST.sql.bak"), StandardCopyOption.REPLACE_EXISTING);
        try {
            Remessa rem = remessa(unidade(101), Periodicidade.MENSAL, "01/10/2026");
            rem.setTipo(TipoRemessa.ADMINISTRATIVO);
            // Type ADMINISTRATIVO selects the folder whose file was moved, so the release must
            // fail with an EGestaoException.
            assertThrows(EGestaoException.class, () -> bo.liberarRemessa(rem));
        } finally {
            // The file is restored even when the assertion fails, so later tests still find it.
            Files.move(guardado, arq);
        }
    }

    @Test
    void pastaDeRelatoriosAusenteDevolveNull() throws Exception {
        Path pasta = Paths.get("relatorio/2grau/pje");
        Path guardada = Files.move(pasta, pasta.resolveSibling("pje.bak"), StandardCopyOption.REPLACE_EXISTING);
        try {
            // A missing folder gives null, not an empty list.
            assertNull(bo.getRelatorios(0, TipoRemessa.PJE));
        } finally {
            Files.move(guardada, pasta);
        }
    }
}
