/*
 * Helpers for the screen tests. One searches recursively for components of a given type under a
 * container. The other polls until some JDialog is showing.
 */
package br.jus.trt10.egestao.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

/**
 * Ajuda dos testes de tela: acha componentes e o diálogo modal aberto.
 */
public class TelaDeTeste {

    /**
     * Walks depth first and adds each parent before its children, so index 0 is the first match in
     * that walk order. Every child that is a Container is searched too.
     */
    public static <T extends Component> List<T> componentes(Container raiz, Class<T> tipo) {
        List<T> lt = new ArrayList<>();
        for (Component c : raiz.getComponents()) {
            if (tipo.isInstance(c)) {
                lt.add(tipo.cast(c));
            }
            if (c instanceof Container) {
                lt.addAll(componentes((Container) c, tipo));
            }
        }
        return lt;
    }

    /** Espera até 5 s por um diálogo visível. */
    public static JDialog esperaDialogo() throws InterruptedException {
        // 100 rounds of 50 ms give the five-second limit. The first showing JDialog found is
        // returned, whichever one it is.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nenhum diálogo aberto");
    }
}
