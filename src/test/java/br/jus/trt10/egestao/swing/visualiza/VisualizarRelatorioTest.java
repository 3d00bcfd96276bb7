/*
 * Before each test, takes the October monthly remessa of unit 101, generates its validation and
 * opens the variation report built from the given SQL file. The tests drive the report's fields
 * directly. Clicking a row fills txtDetalhes, typing an item code fills txtDescricaoItem or shows
 * an error for non-numeric input, a missing SQL file gives an error and an empty table, and
 * btExportar writes a CSV through a file chooser.
 */
package br.jus.trt10.egestao.swing.visualiza;

import br.jus.trt10.egestao.bo.RemessaBo;
import br.jus.trt10.egestao.entidade.Periodicidade;
import br.jus.trt10.egestao.entidade.Remessa;
import br.jus.trt10.egestao.entidade.TipoRemessa;
import br.jus.trt10.egestao.entidade.Unidade;
import br.jus.trt10.egestao.util.Util;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static br.jus.trt10.egestao.swing.TelaDeTeste.componentes;
import static br.jus.trt10.egestao.swing.TelaDeTeste.esperaDialogo;
import static org.junit.jupiter.api.Assertions.*;

/**
 * O relatório de variação da remessa de outubro da vara 101, validada contra a de setembro
 * (banco substituto de stubs/; precisa de tela, Xvfb na CI).
 */
class VisualizarRelatorioTest {

    private VisualizarRelatorio relatorio;
    private Remessa outubro;

    @BeforeEach
    void abre() throws Exception {
        Unidade un = new Unidade(101, "1a. VARA DO TRABALHO DE BRASILIA/DF", "101");
        RemessaBo bo = new RemessaBo();
        // Picks the remessa that starts on 01/10/2026. get throws if there is none, and that fails
        // setup.
        outubro = bo.getRemessas(un, Periodicidade.MENSAL).stream()
                .filter(r -> "01/10/2026".equals(Util.formataData(r.getDataInicio()))).findFirst().get();
        // Unit and type are set on the remessa before its validation is generated.
        outubro.setUnidade(un);
        outubro.setTipo(TipoRemessa.LEGADO);
        bo.geraValidacao(outubro);
        // Built on the event thread, and not yet placed in any window.
        SwingUtilities.invokeAndWait(() -> relatorio = new VisualizarRelatorio(outubro,
                new File("relatorio/1grau/legado/VariacaoRemessaAnterior.sql")));
    }

    private void digitaItem(String codigo) {
        relatorio.txtItem.setText(codigo);
        // a janela não está na tela, sem foco para receber teclas: o ouvinte do campo é chamado direto
        for (KeyListener l : relatorio.txtItem.getKeyListeners()) {
            // The event carries VK_0 and '0', but the listener acts on the text already placed in
            // the field above.
            l.keyReleased(new KeyEvent(relatorio.txtItem, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
        }
    }

    @Test
    void linhaMostraDetalhesEItemMostraDescricao() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Selects the second row, then sends a click at y 20, which falls in that row at the
            // default row height of 16. The details then show item 91.
            relatorio.tabDadosConsulta.setRowSelectionInterval(1, 1);
            relatorio.tabDadosConsulta.dispatchEvent(new MouseEvent(relatorio.tabDadosConsulta,
                    MouseEvent.MOUSE_CLICKED, 0, 0, 5, 20, 1, false));
            // Item 191 shows the instance label "2º Grau - " before the same description ItemBo
            // gives that item.
            digitaItem("191");
        });
        assertTrue(relatorio.txtDetalhes.getText().startsWith("Item: 91\r\nDescricao: Processos solucionados\r\n"));
        assertEquals("2º Grau - Acórdãos publicados", relatorio.txtDescricaoItem.getText());

        // a seta para baixo, com a tabela numa janela e com o foco, mostra a linha seguinte
        JFrame janela = new JFrame();
        // The report goes into a desktop pane inside a visible frame so that the table can take
        // focus and receive key events.
        SwingUtilities.invokeAndWait(() -> {
            JDesktopPane desk = new JDesktopPane();
            desk.add(relatorio);
            relatorio.setVisible(true);
            janela.setContentPane(desk);
            janela.setSize(800, 600);
            janela.setVisible(true);
            relatorio.tabDadosConsulta.requestFocus();
        });
        for (int i = 0; i < 100 && !relatorio.tabDadosConsulta.isFocusOwner(); i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> {
            // Press and release are both sent. Moving down from the second row to the third
            // changes the details to item 92.
            for (int id : new int[]{KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED}) {
                relatorio.tabDadosConsulta.dispatchEvent(new KeyEvent(relatorio.tabDadosConsulta, id,
                        System.currentTimeMillis(), 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
            }
        });
        assertTrue(relatorio.txtDetalhes.getText().startsWith("Item: 92\r\n"));
        SwingUtilities.invokeAndWait(janela::dispose);

        // invokeLater, because the error shown for 9x is a modal dialog.
        SwingUtilities.invokeLater(() -> digitaItem("9x"));
        JDialog erro = esperaDialogo();
        assertEquals("Informe um valor numérico!", componentes(erro.getContentPane(), JOptionPane.class).get(0).getMessage());
        SwingUtilities.invokeAndWait(erro::dispose);
        SwingUtilities.invokeAndWait(() -> { });
        // Once the error is dismissed, both the item field and its description are empty.
        assertEquals("", relatorio.txtItem.getText());
        assertEquals("", relatorio.txtDescricaoItem.getText());
    }

    @Test
    void relatorioQueNaoCarregaAvisaEAbreVazio() throws Exception {
        VisualizarRelatorio[] vazio = new VisualizarRelatorio[1];
        // The constructor still returns for a missing SQL file, after showing the error, and
        // leaves the table with zero rows.
        SwingUtilities.invokeLater(() -> vazio[0] = new VisualizarRelatorio(outubro,
                new File("relatorio/1grau/legado/NaoExiste.sql")));
        JDialog erro = esperaDialogo();
        String msg = (String) componentes(erro.getContentPane(), JOptionPane.class).get(0).getMessage();
        assertTrue(msg.startsWith("Erro ao carregar relatório: "));
        SwingUtilities.invokeAndWait(erro::dispose);
        // Waits until the constructor task has finished, so vazio[0] is set before it is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(0, vazio[0].tabDadosConsulta.getRowCount());
    }

    @Test
    void exportarGravaCsvComCabecalhoEAcrescentaExtensao(@TempDir Path dir) throws Exception {
        // invokeLater, because the file chooser dialog is modal.
        SwingUtilities.invokeLater(relatorio.btExportar::doClick);
        JDialog seletor = esperaDialogo();
        SwingUtilities.invokeAndWait(() -> {
            JFileChooser fc = componentes(seletor.getContentPane(), JFileChooser.class).get(0);
            // The name has no extension, and .csv is added when the file is written.
            fc.setSelectedFile(dir.resolve("variacao").toFile());
            fc.approveSelection();
        });
        JDialog aviso = esperaDialogo();
        // The next showing dialog is dismissed before the file is read.
        SwingUtilities.invokeAndWait(aviso::dispose);

        List<String> linhas = Files.readAllLines(dir.resolve("variacao.csv"));
        assertEquals("Item;Descricao;Remessa anterior;Esta remessa", linhas.get(0));
        // One header line plus six data lines.
        assertEquals(7, linhas.size());
        // Fields are separated by semicolons, and the first data line is item 90.
        assertTrue(linhas.get(1).startsWith("90;Casos novos;"));
    }
}
