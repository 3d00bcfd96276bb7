package br.jus.trt10.egestao.swing.componente;

import javax.swing.JInternalFrame;

/**
 * Base das janelas internas do programa: podem ser fechadas e mostradas de novo depois de
 * fechadas (FormPrincipal.mostraJanela as devolve à área de trabalho).
 */
public class JanelaInterna extends JInternalFrame {

    public JanelaInterna() {
        setClosable(true);
        setMaximizable(true);
        setResizable(true);
    }
}
