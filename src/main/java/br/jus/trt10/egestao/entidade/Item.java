/*
 * Immutable value holding an item's number, description and instance, all set once in the
 * constructor; description and instance are read back through getters.
 */
package br.jus.trt10.egestao.entidade;

/**
 * Item da estrutura do e-Gestão (EG.EGT_ESTRUTURA_ITEM).
 */
public class Item {

    private final int numero;
    private final String descricao;
    private final int instancia;

    public Item(int numero, String descricao, int instancia) {
        this.numero = numero;
        this.descricao = descricao;
        this.instancia = instancia;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getInstancia() {
        return instancia;
    }
}
