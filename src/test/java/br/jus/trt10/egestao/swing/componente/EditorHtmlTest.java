/*
 * Exercises the print-preview HTML editor inside a real visible frame. Toolbar buttons, found by
 * the start of their tooltip, apply bold, italic, underline, copy, paste, cut and clear to a
 * selection. A font dialog sets family and size, and addMensagem and getMensagem fill and drain
 * the table with id dialogo. Before each test, abre creates a fresh editor and frame and waits for
 * focus, and fecha disposes the frame afterwards. Edits go through invokeAndWait, so the document
 * is read only after the event thread has applied them.
 */
package br.jus.trt10.egestao.swing.componente;

import java.awt.Font;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static br.jus.trt10.egestao.swing.TelaDeTeste.componentes;
import static br.jus.trt10.egestao.swing.TelaDeTeste.esperaDialogo;
import static org.junit.jupiter.api.Assertions.*;

/**
 * O editor da visualização de impressão numa janela de verdade (precisa de tela; Xvfb na CI).
 */
class EditorHtmlTest {

    private EditorHtml editor;
    private JFrame janela;

    @BeforeEach
    void abre() throws Exception {
        // Built on the event thread. The frame has to be visible before the text pane can receive
        // focus.
        SwingUtilities.invokeAndWait(() -> {
            editor = new EditorHtml();
            janela = new JFrame();
            janela.add(editor);
            janela.setSize(500, 300);
            janela.setVisible(true);
            editor.getTxtEditor().requestFocus();
        });
        // requestFocus is asynchronous, so this polls for up to five seconds. The loop ends
        // without failing if focus never arrives.
        for (int i = 0; i < 100 && !editor.getTxtEditor().isFocusOwner(); i++) {
            Thread.sleep(50);
        }
    }

    @AfterEach
    void fecha() throws Exception {
        SwingUtilities.invokeAndWait(() -> janela.dispose());
    }

    /**
     * Clicks the first toolbar button whose tooltip starts with dica, on the event thread, and
     * fails the test if none matches.
     */
    private void clica(String dica) throws Exception {
        for (JButton bt : componentes(editor.getBarraFerramentas(), JButton.class)) {
            if (bt.getToolTipText().startsWith(dica)) {
                SwingUtilities.invokeAndWait(bt::doClick);
                return;
            }
        }
        fail("sem o botão " + dica);
    }

    private String texto() throws Exception {
        Document doc = editor.getTxtEditor().getDocument();
        // Runs of whitespace are collapsed to one space and the ends are trimmed, so the HTML's
        // line breaks do not affect the comparisons.
        return doc.getText(0, doc.getLength()).replaceAll("\\s+", " ").trim();
    }

    /** Seleciona a palavra no texto do documento e devolve sua posição. */
    private int seleciona(String palavra) throws Exception {
        // The offset is taken from the document's own text, which uses the same positions as
        // select and getCharacterElement. The first occurrence is the one used.
        int ini = editor.getTxtEditor().getDocument().getText(0, editor.getTxtEditor().getDocument().getLength()).indexOf(palavra);
        SwingUtilities.invokeAndWait(() -> editor.getTxtEditor().select(ini, ini + palavra.length()));
        return ini;
    }

    private AttributeSet atributos(int pos) {
        // Gives the attributes of the character run that contains pos.
        return ((HTMLDocument) editor.getTxtEditor().getDocument()).getCharacterElement(pos).getAttributes();
    }

    @Test
    void barraDeFerramentasFormataRecortaCopiaColaELimpa() throws Exception {
        SwingUtilities.invokeAndWait(() -> editor.setText("<html><body><p>abc def ghi</p></body></html>"));
        int abc = seleciona("abc");
        clica("Adicionar estilo Negrito");
        clica("Adicionar estilo Italico");
        clica("Adicionar estilo Sublinhado");
        // abc+1 falls inside the styled word. abc+5 falls inside def, which must stay unbolded.
        assertTrue(StyleConstants.isBold(atributos(abc + 1)));
        assertTrue(StyleConstants.isItalic(atributos(abc + 1)));
        assertTrue(StyleConstants.isUnderline(atributos(abc + 1)));
        assertFalse(StyleConstants.isBold(atributos(abc + 5)));

        seleciona("def");
        clica("Copiar");
        seleciona("ghi");
        // Pasting over the selected ghi replaces it, which gives abc def def.
        clica("Colar");
        assertEquals("abc def def", texto());
        seleciona("abc ");
        // Cutting "abc " together with its space leaves def def.
        clica("Recortar");
        assertEquals("def def", texto());

        clica("Limpar");
        assertEquals("", texto());
        // Clearing empties the visible text but keeps an element with id dialogo, the table that
        // messages go into.
        assertNotNull(((HTMLDocument) editor.getTxtEditor().getDocument()).getElement("dialogo"));
        // Built with true, the editor's toolbar has only two components.
        assertEquals(2, new EditorHtml(true).getBarraFerramentas().getComponentCount());
    }

    @Test
    void dialogoDeFonteAplicaFamiliaETamanhoAoTextoSelecionado() throws Exception {
        SwingUtilities.invokeAndWait(() -> editor.setText("<html><body><p>abc def</p></body></html>"));
        int abc = seleciona("abc");
        // invokeLater, because the F button opens a modal dialog that blocks until OK. The test
        // thread finds that dialog with esperaDialogo.
        SwingUtilities.invokeLater(() -> componentes(editor.getBarraFerramentas(), AbstractButton.class).stream()
                .filter(b -> "F".equals(b.getText())).findFirst().get().doClick());
        JDialog fonte = esperaDialogo();
        SwingUtilities.invokeAndWait(() -> {
            // In the order of the search, the first list holds font families and the second holds
            // sizes as text.
            List<JList> listas = componentes(fonte.getContentPane(), JList.class);
            listas.get(0).setSelectedValue("Serif", true);
            listas.get(1).setSelectedValue("10", true);
            componentes(fonte.getContentPane(), JButton.class).stream()
                    .filter(b -> "OK".equals(b.getText())).findFirst().get().doClick();
        });
        // Lets the event thread finish the work queued by OK before the attributes are read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Serif", StyleConstants.getFontFamily(atributos(abc + 1)));
        assertEquals(10, StyleConstants.getFontSize(atributos(abc + 1)));
    }

    @Test
    void dialogoDeFonteMantemAFamiliaQueNaoEstaNaLista() throws Exception {
        Font[] escolhida = new Font[1];
        // getFonte blocks until the dialog closes, so it runs through invokeLater. Pressing OK
        // without choosing anything must return the family it was given, here one that is not in
        // the list, together with its size.
        SwingUtilities.invokeLater(() -> escolhida[0] = FonteDialogo.getFonte(new Font("DejaVu Sans", Font.PLAIN, 12)));
        JDialog fonte = esperaDialogo();
        SwingUtilities.invokeAndWait(() -> componentes(fonte.getContentPane(), JButton.class).stream()
                .filter(b -> "OK".equals(b.getText())).findFirst().get().doClick());
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("DejaVu Sans", escolhida[0].getFamily());
        assertEquals(12, escolhida[0].getSize());
    }

    @Test
    void addMensagemAcrescentaLinhasEGetMensagemDevolveELimpa() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            editor.addMensagem("<tr><td>primeira</td></tr>", true);
            // The primeira row is added first, then a full document whose dialogo table holds
            // segunda. Both must end up in the one dialogo element, with primeira first.
            editor.addMensagem("<html><body><table id=\"dialogo\"><tr><td>segunda</td></tr></table></body></html>", false);
        });
        HTMLDocument doc = (HTMLDocument) editor.getTxtEditor().getDocument();
        javax.swing.text.Element dialogo = doc.getElement("dialogo");
        // Reads only the text covered by the dialogo element.
        String tabela = doc.getText(dialogo.getStartOffset(), dialogo.getEndOffset() - dialogo.getStartOffset());
        assertTrue(tabela.indexOf("primeira") < tabela.indexOf("segunda") && tabela.indexOf("primeira") >= 0);

        String[] mensagem = new String[2];
        SwingUtilities.invokeAndWait(() -> {
            // The first call returns the content holding segunda and empties the editor, so the
            // second call returns an empty string.
            mensagem[0] = editor.getMensagem();
            mensagem[1] = editor.getMensagem();
        });
        assertTrue(mensagem[0].contains("segunda"));
        assertEquals("", texto());
        assertEquals("", mensagem[1]);
    }
}
