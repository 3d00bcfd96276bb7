/*
 * Keeps one static JDBC connection for the whole program, opened lazily from the configured URL,
 * user and password and reopened after a caller closes it; the statement helpers prepare on that
 * same connection.
 */
package br.jus.trt10.egestao.dao;

import br.jus.trt10.egestao.util.Configuracao;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Conexao {

    /**
     * Read and written only inside the synchronized getConnection, so threads share one instance.
     */
    private static Connection conn = null;
    private static final String URL = Configuracao.getURLConexao();

    /**
     * Obtém a conexão com o banco de dados, abrindo uma nova se não houver ou se estiver fechada.
     *
     * @return
     * @throws ClassNotFoundException
     * @throws SQLException
     */
    public synchronized static Connection getConnection() throws ClassNotFoundException, SQLException {
        // Callers such as RemessaBo close the shared connection after each operation, so the
        // isClosed check lets the next call open a fresh one.
        if (conn == null || conn.isClosed()) {
            try {
                Class.forName("oracle.jdbc.driver.OracleDriver");
                conn = DriverManager.getConnection(URL, Configuracao.getUsuarioConexao(), Configuracao.getSenhaConexao());
            } catch (ClassNotFoundException e) {
                throw new ClassNotFoundException("Erro ao carregar Drive");
            } catch (SQLException e) {
                // A failed first connect is tried once more; a second SQLException goes to the
                // caller.
                Class.forName("oracle.jdbc.driver.OracleDriver");
                conn = DriverManager.getConnection(URL, Configuracao.getUsuarioConexao(), Configuracao.getSenhaConexao());
            }
        }
        return conn;
    }

    public synchronized static PreparedStatement getPreparedStatement(String sql) throws ClassNotFoundException, SQLException {
        return Conexao.getConnection().prepareStatement(sql);
    }

    public synchronized static CallableStatement getCall(String sql) throws ClassNotFoundException, SQLException {
        return Conexao.getConnection().prepareCall(sql);
    }
}
