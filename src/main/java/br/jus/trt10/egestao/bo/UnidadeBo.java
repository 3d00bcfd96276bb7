package br.jus.trt10.egestao.bo;

import br.jus.trt10.egestao.dao.Conexao;
import br.jus.trt10.egestao.dao.UnidadeDao;
import br.jus.trt10.egestao.entidade.Unidade;

import java.sql.SQLException;
import java.util.List;

/**
 * Contem as regras de negocios no âmbito da unidade.
 *
 *
 */
public class UnidadeBo {

    /**
     * getUnidade returns null when no vara has the code and leaves the connection open.
     * getUnidades closes it.
     */
    private UnidadeDao uniDao = new UnidadeDao();

    /**
     * Obter um determinada unidade.
     *
     * @param codigo Código da unidade a ser consultada.
     * @return
     * @throws ClassNotFoundException Drive de banco não encontrado.
     * @throws SQLException Em erro de conexão com banco de dados.
     */
    public Unidade getUnidade(Integer codigo) throws ClassNotFoundException, SQLException {
        return uniDao.getUnidade(codigo);
    }

    /**
     * Obter todas as unidades que podem ter lançamentos.
     *
     * @return Lista de unidade.
     * @throws ClassNotFoundException Drive de banco não encontrado.
     * @throws SQLException Em erro de conexão com banco de dados.
     */
    public List<Unidade> getUnidades() throws ClassNotFoundException, SQLException {
        // Closing the shared static connection affects every DAO. The next call reopens it.
        List<Unidade> ltUni = uniDao.getUnidades();
        Conexao.getConnection().close();
        return ltUni;
    }
}
