/*
 * Loads units from the vara table over the shared connection, building each display name in SQL
 * and closing statements but not the connection.
 */
package br.jus.trt10.egestao.dao;

import br.jus.trt10.egestao.entidade.Unidade;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UnidadeDao {

    public List<Unidade> getUnidades() throws ClassNotFoundException, SQLException {
        // The name joins vara number, the fixed ordinal text, city, a slash and state code; rows
        // are sorted by state, city, then vara number.
        String sql = "Select NUM_VARA ||'a. VARA DO TRABALHO DE ' ||TXT_CIDADE||'/'||COD_UF NM_SETOR, NUM_INTERNO_VARA SQ_SETOR  From EG.EGT_VARA  ORDER BY COD_UF, TXT_CIDADE, NUM_VARA";
        PreparedStatement ps = Conexao.getPreparedStatement(sql);
        ResultSet rs = ps.executeQuery();
        List<Unidade> ltUni = new ArrayList<>();
        while (rs.next()) {
            // SQ_SETOR is read twice, once as the int code and once as a string for the third
            // constructor argument.
            ltUni.add(new Unidade(rs.getInt("SQ_SETOR"), rs.getString("NM_SETOR"), rs.getString("SQ_SETOR")));
        }
        rs.close();
        ps.close();
        return ltUni;
    }
    
    
    public Unidade getUnidade(Integer codigo) throws ClassNotFoundException, SQLException {
        String sql = "Select NUM_VARA ||'a. VARA DO TRABALHO DE ' ||TXT_CIDADE||'/'||COD_UF NM_SETOR, NUM_INTERNO_VARA SQ_SETOR  From EG.EGT_VARA WHERE  NUM_INTERNO_VARA = ? ";
        PreparedStatement ps = Conexao.getPreparedStatement(sql);
        ps.setInt(1, codigo);
        ResultSet rs = ps.executeQuery();
        Unidade un = null;
        // Returns null when no vara has this internal number; if several match, the last row read
        // is kept.
        while (rs.next()) {
            un = new Unidade(rs.getInt("SQ_SETOR"), rs.getString("NM_SETOR"), rs.getString("SQ_SETOR"));
        }
        rs.close();
        ps.close();
        return un;
    }

}
