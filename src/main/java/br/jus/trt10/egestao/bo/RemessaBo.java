package br.jus.trt10.egestao.bo;

import br.jus.trt10.egestao.dao.Conexao;
import br.jus.trt10.egestao.dao.RemessaoDao;
import br.jus.trt10.egestao.entidade.LoteRemessa;
import br.jus.trt10.egestao.entidade.Periodicidade;
import br.jus.trt10.egestao.entidade.Remessa;
import br.jus.trt10.egestao.entidade.TipoRemessa;
import br.jus.trt10.egestao.entidade.Unidade;
import br.jus.trt10.egestao.util.Configuracao;
import br.jus.trt10.egestao.util.Util;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Contem as regras de negocios no âmbito de remessa.
 *
 *
 */
public class RemessaBo {

    private final RemessaoDao remDao = new RemessaoDao();

    /**
     * Obter as remessas possíveis lançar.
     *
     * @param un unidade que se procura as remessas.
     * @param peri Tipo da periodicidade da remessa. Diária, semanal..
     * @return uma lista remessa.
     * @throws SQLException Em erro de conexão com banco de dados.
     * @throws ClassNotFoundException Drive de banco não encontrado.
     * @throws IOException Não acesso aos arquivos de SQL's.
     */
    public List<Remessa> getRemessas(Unidade un, Periodicidade peri) throws SQLException, ClassNotFoundException, IOException {
        // Closes the single static connection. The next Conexao call opens a new one.
        List<Remessa> lt = remDao.getRemessas(un, peri);
        Conexao.getConnection().close();
        return lt;
    }

    /**
     * Procura os lotes de de uma remessa.
     *
     * @param rem Remessa.
     * @return uma lista de lote para a remessa.
     * @throws java.io.IOException Não acesso aos arquivos de SQL's.
     * @throws java.lang.ClassNotFoundException Drive de banco não encontrado.
     * @throws SQLException Em erro de conexão com banco de dados.
     */
    public List<LoteRemessa> getLotes(Remessa rem) throws IOException, ClassNotFoundException, SQLException {
        List<LoteRemessa> lt = remDao.getLotes(rem);
        Conexao.getConnection().close();
        return lt;
    }

    /**
     * Ver se a validação para uma remessa já foi gerada.
     *
     * @param rem Remessa qual quer-se fazer a validação.
     * @return true - já foi gerada validação. false - Não foi gerada a
     * validação.
     * @throws ClassNotFoundException
     *
     * @throws java.sql.SQLException
     */
    public Boolean validacaoJaGerada(Remessa rem) throws ClassNotFoundException, SQLException {
        Boolean ret = remDao.validacaoJaGerada(rem);
        Conexao.getConnection().close();
        return ret;
    }

    /**
     * Gerar validação para uma determinada remessa.
     *
     * @param rem Remessa qual quer-se fazer a validação.
     * @return true - sim, foi gerada a validação. false - Não.
     * @throws SQLException Em erro de conexão com banco de dados.
     * @throws ClassNotFoundException
     * @throws IOException Não acesso aos arquivos de SQL's.
     *
     */
    public Boolean geraValidacao(Remessa rem) throws SQLException, ClassNotFoundException, IOException {
        // The list is in the order SelectRemessas.sql returns it. The remessa taken as previous is
        // the first entry after rem with the same periodicity.
        List<Remessa> ltr = getRemessas(rem.getUnidade(), rem.getPeriodicidade());
        Remessa remAnt = null;
        boolean proxAnte = false;
        /*  Aqui é a forma como o eGestao pensa que a remessa é tem a remessa anterior para aquela que devera se lançado.
            Existe uma rotina que busca a remessa anterior entre as remessas possíveis da minha mesma periocidade.
         */
        if (rem.getRemessaAnterior() == null) {
            // If rem is not in the list, or no later entry matches, remAnt stays null.
            // &remessa_ant and &lote_ant are then replaced with empty text.
            for (Remessa r1 : ltr) {
                if (proxAnte) {
                    if (rem.getPeriodicidade().equals(r1.getPeriodicidade())) {
                        remAnt = r1;
                        break;
                    }
                }
                // rem is matched with equals. proxAnte is set after the check above, so rem itself
                // is never chosen.
                if (r1.equals(rem)) {
                    proxAnte = true;
                }
            }
        } else {
            // A previous remessa already set on rem takes precedence over the search.
            remAnt = rem.getRemessaAnterior();
        }
        /*Fim do pensamento de remessa anterior do eGestao
         */
        //Montar o caminho para ir pegar a procedure correta.
        String endereco;
        // Unit code 0 selects the second-degree folder. Every other code selects the first-degree
        // folder.
        if (rem.getUnidade().getCodigo() == 0) {
            endereco = Configuracao.getEnderecoProcedureSegundoGrau();
        } else {
            endereco = Configuracao.getEnderecoProcedurePrimeiroGrau();
        }
        // The base path is joined with concat, so the configured folder must end with a separator.
        // Example: base + "pje/" + "GeraValidacao.sql".
        switch (rem.getTipo()) {
            case LEGADO:
                endereco = endereco.concat("legado/");
                break;
            case PJE:
                endereco = endereco.concat("pje/");
                break;
            case ADMINISTRATIVO:
                endereco = endereco.concat("administrativo/");
                break;
            default:
                break;
        }
        endereco = endereco.concat("GeraValidacao.sql");
        // This changes the caller's object. Its previous remessa is overwritten, with null if
        // nothing was found.
        rem.setRemessaAnterior(remAnt);
        System.out.println(rem.getRemessaAnterior());
        remDao.geraValidacao(rem, endereco);
        Conexao.getConnection().close();
        return true;
    }

    /**
     * Matches the extension in any case, so both "a.sql" and "b.SQL" are accepted.
     */
    private FilenameFilter getFiltroSQL() {
        return new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                return name.toUpperCase().endsWith(".SQL");
            }
        };
    }

    /**
     * The report folder follows the same rules as the procedure folder: second degree for code 0,
     * plus a subfolder per type. Returns null when that folder cannot be listed.
     */
    public List<File> getRelatorios(int codUnidade, TipoRemessa tipo) {
        String endereco;
        if (codUnidade == 0) {
            endereco = Configuracao.getEnderecoRelatorioSegundoGrau();
        } else {
            endereco = Configuracao.getEnderecoRelatorioPrimeiroGrau();
        }
        switch (tipo) {
            case LEGADO:
                endereco = endereco.concat("legado/");
                break;
            case PJE:
                endereco = endereco.concat("pje/");
                break;
            case ADMINISTRATIVO:
                endereco = endereco.concat("administrativo/");
                break;
            default:
                break;
        }
        File semFiltro = new File(endereco);
        // listFiles gives null when the folder does not exist or cannot be read.
        File[] rels = semFiltro.listFiles(getFiltroSQL());
        if (rels != null) {
            return Arrays.asList(rels);
        } else {
            return null;
        }
    }

    public List<String[]> getRelatorioArq(Remessa rem, File arqRel) throws IOException, ClassNotFoundException, SQLException {
        return remDao.getRelatorioArq(rem, arqRel);
    }

    public boolean gerarRemessa(Date dataInicio, Date dataFinal, Unidade uni, Periodicidade periodo, TipoRemessa tipo) throws EGestaoException, IOException {
        //Vendo se o período inicial está de acordo com o periodo da remessa.
        if (periodo.equals(Periodicidade.MENSAL)) {
            // A monthly remessa must start on day 1 of a month.
            if (Util.getDia(dataInicio) != 1) {
                throw new EGestaoException("Para remessa mensal deve começar com o dia 1º do mês.");
            }
        } else if (periodo.equals(Periodicidade.SEMANAL)) {
            int diaSemana = Util.getDiaSemana(dataInicio);
            if (diaSemana != Calendar.SUNDAY) {
                throw new EGestaoException("Para remessa semanal deve começar com no domingo.");
            }
        }
        if (periodo.equals(Periodicidade.SEMANAL)) {
            // The dataFinal argument is always replaced here. A weekly remessa ends 6 days after
            // the start, for example a start on the 7th ends on the 13th. Every other periodicity
            // ends on the last day of the start month.
            dataFinal = Util.adicionaDias(dataInicio, 6);
        } else {
            dataFinal = Util.alterarDia(dataInicio, Util.ultimoDiaMes(dataInicio));
        }
        //Confirmando se a data não se maior que hoje.
        Date hj = Util.getHoje();
        // Only the start date is compared with today. The computed end date can still be later
        // than today.
        if (Util.diferencaEmDias(dataInicio, hj) < 0) {
            throw new EGestaoException("Não é permitido gerar remessa para datas futuras.");
        }
        // Montar o endereço da procedure que será chamada.
        String endereco;
        if (uni.getCodigo() == 0) {
            endereco = Configuracao.getEnderecoProcedureSegundoGrau();
        } else {
            endereco = Configuracao.getEnderecoProcedurePrimeiroGrau();
        }
        // There is no default case. A null tipo throws NullPointerException here.
        switch (tipo) {
            case LEGADO:
                endereco = endereco.concat("legado/");
                break;
            case PJE:
                endereco = endereco.concat("pje/");
                break;
            case ADMINISTRATIVO:
                endereco = endereco.concat("administrativo/");
                break;
        }
        // The new remessa has no number, lot, tipo or previous remessa. Those placeholders become
        // empty text in the SQL.
        Remessa rem = new Remessa();
        rem.setDataInicio(dataInicio);
        rem.setDataFim(dataFinal);
        rem.setPeriodicidade(periodo);
        rem.setUnidade(uni);
        return remDao.geraRemessa(rem, endereco.concat("GerarRemessa.sql"));
    }

    /**
     * Uses the same folder rules as gerarRemessa and runs LiberarRemessaTST.sql through
     * geraRemessa. Any failure arrives as EGestaoException.
     */
    public boolean liberarRemessa(Remessa rem) throws EGestaoException, IOException {
        TipoRemessa tipo = rem.getTipo();
        String endereco;
        if (rem.getUnidade().getCodigo() == 0) {
            endereco = Configuracao.getEnderecoProcedureSegundoGrau();
        } else {
            endereco = Configuracao.getEnderecoProcedurePrimeiroGrau();
        }
        switch (tipo) {
            case LEGADO:
                endereco = endereco.concat("legado/");
                break;
            case PJE:
                endereco = endereco.concat("pje/");
                break;
            case ADMINISTRATIVO:
                endereco = endereco.concat("administrativo/");
                break;
        }
        return remDao.geraRemessa(rem, endereco.concat("LiberarRemessaTST.sql"));
    }
}
