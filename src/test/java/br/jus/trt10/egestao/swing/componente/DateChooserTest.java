/*
 * Drives the calendar dialog. select runs on another thread because it blocks until a choice is
 * made. The test waits until the dialog shows, records which numeric day buttons are enabled,
 * clicks a button by its text and then reads the chosen date from the future. The three calls in
 * the test share one chooser, so each call must close the dialog before the next one opens it.
 */
package br.jus.trt10.egestao.swing.componente;

import br.jus.trt10.egestao.entidade.Periodicidade;
import br.jus.trt10.egestao.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static br.jus.trt10.egestao.swing.TelaDeTeste.componentes;
import static org.junit.jupiter.api.Assertions.*;

/**
 * O calendário do DateButton (precisa de tela; Xvfb na CI).
 */
class DateChooserTest {

    /**
     * A chooser with no owner, reused by every call to escolhe.
     */
    private final DateChooser chooser = new DateChooser(null, "Selecione a data");

    /** Abre o calendário, devolve os dias que podem ser escolhidos e clica no botão de texto clique. */
    private Date escolhe(String data, Periodicidade peri, String clique, List<String> habilitados) throws Exception {
        Date inicio = new SimpleDateFormat("dd/MM/yyyy").parse(data);
        // supplyAsync runs the blocking select on the common pool, away from the test thread.
        CompletableFuture<Date> escolha = CompletableFuture.supplyAsync(() -> chooser.select(inicio, peri));
        // Up to 100 checks of 50 ms each, waiting until the dialog is showing before its buttons
        // are read.
        for (int i = 0; i < 100 && !chooser.isShowing(); i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> {
            for (JButton bt : componentes(chooser.getContentPane(), JButton.class)) {
                // Only buttons whose text is all digits count as days, so navigation and Cancelar
                // are left out of the list.
                if (bt.isEnabled() && bt.getText().matches("\\d+")) {
                    habilitados.add(bt.getText());
                }
            }
            // get throws if no button has the text, and that fails the test.
            componentes(chooser.getContentPane(), JButton.class).stream()
                    .filter(b -> b.getText().equals(clique)).findFirst().get().doClick();
        });
        // Waits at most five seconds for select to return once the click is made.
        return escolha.get(5, TimeUnit.SECONDS);
    }

    @Test
    void soOsDiasDeInicioDaPeriodicidadePodemSerEscolhidos() throws Exception {
        List<String> dias = new ArrayList<>();
        // June 1, 2026 is a Monday, so the weekly start days open for choice are the Sundays 7,
        // 14, 21 and 28.
        assertEquals("14/06/2026", Util.formataData(escolhe("10/06/2026", Periodicidade.SEMANAL, "14", dias)));
        assertEquals(List.of("7", "14", "21", "28"), dias);

        dias.clear();
        // For a monthly period only day 1 is enabled.
        assertEquals("01/06/2026", Util.formataData(escolhe("10/06/2026", Periodicidade.MENSAL, "1", dias)));
        assertEquals(List.of("1"), dias);

        // Cancelar gives back the starting date unchanged.
        assertEquals("10/06/2026", Util.formataData(escolhe("10/06/2026", Periodicidade.MENSAL, "Cancelar", new ArrayList<>())));
    }
}
