package br.jus.trt10.egestao.entidade;

/**
 * Lote de uma remessa, com a situação em que se encontra no banco de dados.
 */
public class LoteRemessa {

    private final Integer numLote;
    private final char situacao;

    public LoteRemessa(int numLote, char situacao) {
        this.numLote = numLote;
        this.situacao = situacao;
    }

    public Integer getNumLote() {
        return numLote;
    }

    public char getSituacao() {
        return situacao;
    }

    @Override
    public String toString() {
        return "Lote " + numLote + " (" + situacao + ")";
    }
}
