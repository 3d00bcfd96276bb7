/*
 * Makes the unit query fail while the main window is built, by leaving the connection from Conexao
 * inside an aborted transaction. It then checks that an error dialog appears and that the window
 * still opens with an empty combo box. The form is built on the event thread with invokeLater, so
 * the test thread stays free to wait for the dialog and close it. The finally block rolls back and
 * turns autocommit on again, so the connection works for the tests that follow.
 */
package br.jus.trt10.egestao.swing;

import br.jus.trt10.egestao.dao.Conexao;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static br.jus.trt10.egestao.swing.TelaDeTeste.componentes;
import static br.jus.trt10.egestao.swing.TelaDeTeste.esperaDialogo;
import static org.junit.jupiter.api.Assertions.*;

/**
 * A janela principal (precisa de tela; Xvfb na CI).
 */
class FormPrincipalTest {

    @Test
    void falhaAoCarregarUnidadesMostraOErroEAJanelaAbreMesmoAssim() throws Exception {
        Connection conn = Conexao.getConnection();
        conn.setAutoCommit(false);
        try (Statement st = conn.createStatement()) {
            // numa transação abortada a consulta das unidades falha
            assertThrows(SQLException.class, () -> st.execute("select 1/0"));
            // A one-element array lets the lambda on the event thread hand the form back to the
            // test thread.
            FormPrincipal[] form = new FormPrincipal[1];
            // invokeLater rather than invokeAndWait, because the modal error dialog blocks the
            // event thread's task until it is dismissed.
            SwingUtilities.invokeLater(() -> {
                try {
                    form[0] = new FormPrincipal();
                } catch (IOException ex) {
                    // Rethrown unchecked, since a Runnable cannot throw IOException.
                    throw new AssertionError(ex);
                }
            });
            JDialog erro = esperaDialogo();
            String msg = (String) componentes(erro.getContentPane(), JOptionPane.class).get(0).getMessage();
            assertTrue(msg.startsWith("Erro ao -Carregar unidades: "));
            SwingUtilities.invokeAndWait(erro::dispose);
            // An empty task queued after dispose returns only once the constructor's task has
            // finished, so form[0] is set before it is read.
            SwingUtilities.invokeAndWait(() -> { });
            assertNotNull(form[0]);
            // The first combo box has no items because loading the units failed.
            assertEquals(0, componentes(form[0].getContentPane(), JComboBox.class).get(0).getItemCount());
            SwingUtilities.invokeAndWait(form[0]::dispose);
        } finally {
            // Rollback clears the aborted transaction. Autocommit is then restored so later
            // statements on this connection commit as usual.
            conn.rollback();
            conn.setAutoCommit(true);
        }
    }
}
