/*
 * Checks the unit and item lookups against the database the tests run on. It covers the full unit
 * list in the order returned, a unit found by code and an item found by number, and each lookup
 * gives null for an unknown key.
 */
package br.jus.trt10.egestao.bo;

import br.jus.trt10.egestao.entidade.Item;
import br.jus.trt10.egestao.entidade.Unidade;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Unidades e itens, contra o banco substituto de stubs/.
 */
class UnidadeItemBoTest {

    @Test
    void listaTodasAsUnidadesPorUfCidadeEVara() throws Exception {
        // Six units are expected, ordered so that DF units come before TO ones: Brasília is first
        // and Palmas is last.
        List<Unidade> lt = new UnidadeBo().getUnidades();
        assertEquals(6, lt.size());
        // toString must give the bare unit name, with nothing such as the code added to it.
        assertEquals("1a. VARA DO TRABALHO DE BRASILIA/DF", lt.get(0).toString());
        assertEquals("2a. VARA DO TRABALHO DE PALMAS/TO", lt.get(5).getNome());
    }

    @Test
    void buscaUnidadePeloCodigoENullParaDesconhecida() throws Exception {
        UnidadeBo bo = new UnidadeBo();
        assertEquals("1a. VARA DO TRABALHO DE TAGUATINGA/DF", bo.getUnidade(201).getNome());
        // An unknown code returns null instead of throwing.
        assertNull(bo.getUnidade(555));
    }

    @Test
    void buscaItemPeloNumeroENullParaDesconhecido() throws Exception {
        ItemBo bo = new ItemBo();
        Item item = bo.getItem(191);
        assertEquals("Acórdãos publicados", item.getDescricao());
        assertEquals(2, item.getInstancia());
        // An unknown item number also returns null.
        assertNull(bo.getItem(7777));
    }
}
