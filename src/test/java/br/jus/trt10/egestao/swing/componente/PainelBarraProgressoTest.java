/*
 * Checks that a progress panel stopped right after being shown, in the same event-thread task,
 * ends up hidden and stays hidden.
 */
package br.jus.trt10.egestao.swing.componente;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A barra de progresso que o gerador mostra enquanto trabalha.
 */
class PainelBarraProgressoTest {

    @Test
    void pararLogoDepoisDeMostrarEscondeABarraDeVez() throws Exception {
        PainelBarraProgresso[] barra = new PainelBarraProgresso[1];
        SwingUtilities.invokeAndWait(() -> {
            barra[0] = new PainelBarraProgresso();
            try {
                // mostraProgresso declares InterruptedException. It is wrapped here because a
                // Runnable cannot throw it.
                barra[0].mostraProgresso("Gerando validação");
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
            assertTrue(barra[0].isVisible());
            barra[0].pararBarraProgresso();
        });
        // The sleep and the empty invokeAndWait give any delayed work the panel queued time to run
        // before visibility is checked.
        Thread.sleep(200);
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(barra[0].isVisible());
    }
}
