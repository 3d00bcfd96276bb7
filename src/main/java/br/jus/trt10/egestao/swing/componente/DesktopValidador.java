package br.jus.trt10.egestao.swing.componente;

import javax.swing.JDesktopPane;

/**
 * Área de trabalho da janela principal, onde as janelas internas são abertas.
 */
public class DesktopValidador extends JDesktopPane {
}
