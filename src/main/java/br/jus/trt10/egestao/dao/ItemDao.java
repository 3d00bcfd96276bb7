/*
 * Reads one item row by number over the shared connection, closing its result set and statement
 * but leaving the connection open.
 */
package br.jus.trt10.egestao.dao;

import br.jus.trt10.egestao.entidade.Item;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ItemDao {

    public Item getItem(Integer numero) throws ClassNotFoundException, SQLException {
        String sql = "select num_item, des_item, num_instancia from eg.egt_estrutura_item a where num_item = ? ";
        PreparedStatement ps = Conexao.getPreparedStatement(sql);
        ps.setInt(1, numero);
        ResultSet rs = ps.executeQuery();
        Item item = null;
        // If several rows match, the last one read wins; with no match, null is returned.
        while (rs.next()) {
            item = new Item(rs.getInt("num_item"), rs.getString("des_item"), rs.getInt("num_instancia"));
        }
        rs.close();
        ps.close();
        return item;
    }

}
