package br.jus.trt10.egestao.dao;

import br.jus.trt10.egestao.bo.EGestaoException;
import br.jus.trt10.egestao.entidade.LoteRemessa;
import br.jus.trt10.egestao.entidade.Periodicidade;
import br.jus.trt10.egestao.entidade.Remessa;
import br.jus.trt10.egestao.entidade.Unidade;

import java.io.File;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RemessaoDao extends AbstractDao {

    private final UnidadeDao unDao = new UnidadeDao();

    /**
     * Consulta feita ao banco de dados para montar a lista de remessas possíveis.
     *
     * @param un Unidade da remessa.
     * @param peri Periodicidade da remessa.
     * @return Lista de remessas.
     * @throws SQLException
     * @throws ClassNotFoundException
     * @throws IOException
     */
    public List<Remessa> getRemessas(Unidade un, Periodicidade peri) throws SQLException, ClassNotFoundException, IOException {
        // The path is relative to the process working directory.
        String sql = abreArqSQL(new File("procedure/SelectRemessas.sql"));
        Remessa rem = new Remessa();
        rem.setUnidade(un);
        rem.setPeriodicidade(peri);
        sql = substituiVariavelConsulta(sql, rem);
        PreparedStatement ps = Conexao.getPreparedStatement(sql);
        List<Remessa> ltRemessa = new ArrayList<>();
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            Remessa remessa = new Remessa();
            remessa.setNumero(rs.getInt("NUM_REMESSA"));
            // The situation and periodicity codes use only their first character. An empty value
            // throws StringIndexOutOfBoundsException.
            remessa.setLote(new LoteRemessa(rs.getInt("NUM_LOTE"), rs.getString("COD_SITUACAO_REMESSA").charAt(0)));
            remessa.setDataInicio(rs.getDate("DTA_INICIO_PERIODO_REFERENCIA"));
            remessa.setDataFim(rs.getDate("DTA_FIM_PERIODO_REFERENCIA"));
            remessa.setDataCarga(rs.getDate("DTA_CARGA_REMESSA"));
            remessa.setPeriodicidade(Periodicidade.getPeriodicidade(rs.getString("COD_PERIODICIDADE").charAt(0)));
            // Runs one extra unit query per row, on the same shared connection.
            remessa.setUnidade(unDao.getUnidade(rs.getInt("NUM_ORGAO_ESTATISTICA")));
            ltRemessa.add(remessa);
        }
        rs.close();
        ps.close();
        return ltRemessa;
    }

    /**
     * Procura os lotes de de uma remessa.
     *
     * @param rem Remessa.
     * @return uma lista de lote para a remessa.
     * @throws IOException
     * @throws ClassNotFoundException
     * @throws SQLException
     */
    public List<LoteRemessa> getLotes(Remessa rem) throws IOException, ClassNotFoundException, SQLException {
        // rem must carry whatever fields SelectLote.sql's placeholders use. Missing values become
        // empty text.
        String sql = abreArqSQL(new File("procedure/SelectLote.sql"));
        sql = substituiVariavelConsulta(sql, rem);
        PreparedStatement ps = Conexao.getPreparedStatement(sql);
        List<LoteRemessa> ltRet = new ArrayList<>();
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            ltRet.add(new LoteRemessa(rs.getInt("NUM_LOTE"), rs.getString("COD_SITUACAO_REMESSA").charAt(0)));
        }
        rs.close();
        ps.close();
        return ltRet;
    }

    /**
     * Ver se a validação para uma determinada remessa já foi gerada.
     *
     * @param rem Remessa.
     * @return true - já foi gerado. false - Ainda não foi gerado
     * @throws ClassNotFoundException
     * @throws SQLException
     */
    public Boolean validacaoJaGerada(Remessa rem) throws ClassNotFoundException, SQLException {
        String sql = "select count(*) from vl_log v where v.num_remessa = ? and v.num_lote = ? and v.sq_setor = ? ";
        PreparedStatement ps = Conexao.getPreparedStatement(sql);
        // Number, lot number and unit code must all be non-null. A null is unboxed and throws
        // NullPointerException.
        ps.setInt(1, rem.getNumero());
        ps.setInt(2, rem.getLote().getNumLote());
        ps.setInt(3, rem.getUnidade().getCodigo());
        Boolean ret = false;
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            // Any count above zero means the validation already exists.
            if (rs.getInt(1) > 0) {
                ret = true;
            }
        }
        rs.close();
        ps.close();
        return ret;
    }

    /**
     * A SQLException is logged and reported as false. A missing or unreadable file propagates as
     * IOException.
     */
    public Boolean geraValidacao(Remessa rem, String nomeArqProcedure) throws ClassNotFoundException, IOException {
        try {
            String sql = abreArqSQL(new File(nomeArqProcedure));
            sql = substituiVariavelConsulta(sql, rem);
            CallableStatement cs = Conexao.getCall(sql);
            try {
                cs.execute();
            } finally {
                cs.close();
            }
            return true;
        } catch (SQLException ex) {
            Logger.getLogger(RemessaoDao.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Gerar remessa para enviar para o TST.
     *
     * @param rem Remessa que será liberada. Ou gerada.
     * @param nomeArqProcedure Nome do arquivo com a chamada da procedure no banco de dados.
     * @return
     * @throws EGestaoException
     * @throws IOException
     */
    public boolean geraRemessa(Remessa rem, String nomeArqProcedure) throws EGestaoException, IOException {
        // Every failure, including a missing procedure file, reaches the caller as
        // EGestaoException.
        try {
            String sql = abreArqSQL(new File(nomeArqProcedure));
            sql = substituiVariavelConsulta(sql, rem);
            CallableStatement cs = Conexao.getCall(sql);
            try {
                cs.execute();
            } finally {
                cs.close();
            }
            return true;
        } catch (Exception ex) {
            throw new EGestaoException(ex);
        }
    }

    /**
     * The first element holds the column names. Each following element holds one row as strings,
     * with SQL NULL as null. A query with no rows still returns the header.
     */
    public List<String[]> getRelatorioArq(Remessa rem, File arqRel) throws IOException, ClassNotFoundException, SQLException {
        String sql = abreArqSQL(arqRel);
        sql = substituiVariavelConsulta(sql, rem);
        PreparedStatement ps = Conexao.getPreparedStatement(sql);
        ResultSet rs = ps.executeQuery();
        ResultSetMetaData md = rs.getMetaData();
        List<String[]> ltRet = new ArrayList<>();
        int qtdCol = md.getColumnCount();
        String[] ret = new String[qtdCol];
        for (int i = 0; i < qtdCol; i++) {
            ret[i] = md.getColumnName(i + 1);
        }
        ltRet.add(ret);
        while (rs.next()) {
            ret = new String[qtdCol];
            for (int i = 0; i < qtdCol; i++) {
                ret[i] = rs.getString(i + 1);
            }
            ltRet.add(ret);
        }
        rs.close();
        ps.close();
        return ltRet;
    }
}
