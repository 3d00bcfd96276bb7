package br.jus.trt10.egestao.entidade;

/**
 * Tipo da remessa: escolhe a pasta das procedures e dos relatórios.
 */
public enum TipoRemessa {

    LEGADO, PJE, ADMINISTRATIVO
}
