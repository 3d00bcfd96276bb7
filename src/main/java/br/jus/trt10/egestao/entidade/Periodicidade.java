package br.jus.trt10.egestao.entidade;

/**
 * Periodicidade da remessa, com o código de uma letra gravado em COD_PERIODICIDADE.
 */
public enum Periodicidade {

    MENSAL('M'), SEMANAL('S');

    private final Character codigo;

    Periodicidade(char codigo) {
        this.codigo = codigo;
    }

    public Character getCodigo() {
        return codigo;
    }

    /**
     * Retorna null para um código desconhecido.
     */
    public static Periodicidade getPeriodicidade(char codigo) {
        for (Periodicidade p : values()) {
            if (p.codigo == codigo) {
                return p;
            }
        }
        return null;
    }
}
