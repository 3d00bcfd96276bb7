package br.jus.trt10.egestao.entidade;

/**
 * Unidade (vara ou segundo grau) para a qual as remessas são geradas.
 */
public class Unidade {

    private final Integer codigo;
    private final String nome;
    private final String sigla;

    public Unidade(Integer codigo, String nome, String sigla) {
        this.codigo = codigo;
        this.nome = nome;
        this.sigla = sigla;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public String getNome() {
        return nome;
    }

    /**
     * O combo de unidades da tela principal mostra o nome.
     */
    @Override
    public String toString() {
        return nome;
    }
}
