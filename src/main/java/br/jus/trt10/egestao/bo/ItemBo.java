/*
 * Passes an item lookup by number straight to ItemDao, which uses the shared connection and leaves
 * it open.
 */
package br.jus.trt10.egestao.bo;

import br.jus.trt10.egestao.dao.ItemDao;
import br.jus.trt10.egestao.entidade.Item;

import java.sql.SQLException;

public class ItemBo {

    private ItemDao itemDao = new ItemDao();

    public Item getItem(Integer numero) throws ClassNotFoundException, SQLException {
        return itemDao.getItem(numero);
    }

}
