/*
 * Provides an HTML text panel with a toolbar at the top and a scrolled JEditorPane below, used
 * either as an editable message box or as a read-only dialogue log. The constructor sets readOnly,
 * then initialize() builds the toolbar and scroll pane through lazy getters, and creating the
 * scroll pane also creates txtEditor. The readOnly flag decides whether the text can be edited,
 * which buttons and popup items are built, and whether clearing asks for confirmation. Every
 * message lives inside the table with id dialogo from HTML_INICIAL: addMensagem appends to it,
 * getMensagem reads the whole text and then clears it, and limpar restores the initial markup.
 */
package br.jus.trt10.egestao.swing.componente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class EditorHtml extends Panel {

	private static final long serialVersionUID = 1L;

	private JEditorPane txtEditor = null;

	private JToolBar barraFerramentas = null;

	private JButton btLimpar = null;

	/**
	 * The field has the same name as its type; in new HTMLEditorKit() the name still resolves to
	 * the type, because only a type can follow new.
	 */
	private HTMLEditorKit HTMLEditorKit = null;

	/**
	 * The table with id dialogo is the anchor that addMensagem finds with getElement("dialogo");
	 * restoring this text discards all content, messages included.
	 */
	private static final String HTML_INICIAL = "<html><head></head><body><font face='Arial' size='3'><table id='dialogo'><tr><td id='1'><p style='margin-bottom:1px;margin-top:1px;'></p></td></tr></table></font></body></html>";
	private JButton btCopiar = null;

	private JButton btRecortar = null;

	private JButton btColar = null;

	private JButton btNegrito = null;

	private JButton btItalico = null;

	private JButton btSublinhado = null;

	private JButton btFont = null;

	private JButton btFontCor = null;

	private JButton btAnexar = null;

	/**
	 * Fixed at construction and read only while components are first built, so it must hold its
	 * final value before initialize runs.
	 */
	private boolean readOnly;

	/**
	 * Holds the last font chosen; it is passed to FonteDialogo.getFonte as the starting choice and
	 * replaced by the result.
	 */
	private Font font = new Font("Arial", Font.PLAIN, 14);

	private JScrollPane spnTexto = null;

	private JPopupMenu popEditor = null;

	private JMenuItem miCopiar = null;

	private JMenuItem miRecortar = null;

	private JMenuItem miColar = null;

	/**
	 * Cria o editor, somente leitura ou editavel.
	 */
	public EditorHtml(boolean readOnly) {
		super();
		// Assigned before initialize() because the toolbar, editor and popup getters read readOnly
		// while they build.
		this.readOnly = readOnly;
		initialize();
	}

	/**
	 * Caso não informado como primeiro parametro, considera "Somente Leitura"
	 * como FALSE.
	 */
	public EditorHtml() {
		this(false);
	}

	/**
	 * This method initializes txtEditor
	 *
	 * @return javax.swing.JEditorPane
	 */
	public JEditorPane getTxtEditor() {
		if (txtEditor == null) {
			txtEditor = new JEditorPane();
			// The HTML kit is installed before iniciaEditor so that HTML_INICIAL is parsed as
			// markup and not shown as plain text.
			txtEditor.setEditorKit(getHTMLEditorKit());
			// iniciaEditor writes through the txtEditor field, so it may run only after the field
			// is assigned above.
			iniciaEditor();
			txtEditor.setEditable(!readOnly);
			txtEditor.setFont(font);
			txtEditor.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Only a right click (BUTTON3) opens the popup, at the click point; the menu
					// itself is built on the first such click.
					if (e.getButton() == MouseEvent.BUTTON3) {
						getPopEditor().show(txtEditor, e.getX(), e.getY());
					}
				}
			});
		}
		return txtEditor;
	}

	private void iniciaEditor() {
		txtEditor.setText(HTML_INICIAL);
	}

	/**
	 * This method initializes barraFerramentas
	 *
	 * @return javax.swing.JToolBar
	 */
	public JToolBar getBarraFerramentas() {
		if (barraFerramentas == null) {
			barraFerramentas = new JToolBar();
			barraFerramentas.setToolTipText("Barra de ferramentas de texto");
			barraFerramentas.add(getBtLimpar());
			barraFerramentas.add(getBtCopiar());
			// Clear and copy are always present; cutting, pasting and the formatting buttons
			// appear only when the editor is editable. btAnexar is not placed here; callers get it
			// through getBtAnexar.
			if (!readOnly) {
				barraFerramentas.add(getBtRecortar());
				barraFerramentas.add(getBtColar());
				barraFerramentas.add(getLbSeparador());
				barraFerramentas.add(getBtNegrito());
				barraFerramentas.add(getBtItalico());
				barraFerramentas.add(getBtSublinhado());
				barraFerramentas.add(getLbSeparador());
				barraFerramentas.add(getBtFont());
				barraFerramentas.add(getBtFontCor());
				barraFerramentas.add(getLbSeparador());
			}
		}
		return barraFerramentas;
	}

	private JSeparator getLbSeparador() {
		// A new separator is built on each call because a Swing component can have only one
		// parent, so the three calls in the toolbar yield three separators.
		JSeparator lbSeparador = new JSeparator(SwingConstants.VERTICAL);
		lbSeparador.setMaximumSize(new Dimension(5, 31));
		lbSeparador.setAlignmentY(0.5f);
		lbSeparador.setAlignmentX(3.3f);
		return lbSeparador;
	}

	/**
	 * This method initializes btLimpar
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtLimpar() {
		if (btLimpar == null) {
			btLimpar = new JButton();
			btLimpar.setIcon(new ImageIcon(getClass().getResource("/br/jus/trt10/egestao/swing/images/newfile.gif")));
			btLimpar.setMaximumSize(new Dimension(25, 25));
			btLimpar.setMinimumSize(new Dimension(25, 25));
			btLimpar.setToolTipText("Limpar mensagem da caixa de dialogo");
			btLimpar.setPreferredSize(new Dimension(25, 25));
			btLimpar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					limpaMensagem();
				}
			});
		}
		return btLimpar;
	}

	/**
	 * Limpa o editor; no modo somente leitura pede confirmacao antes.
	 */
	public void limpaMensagem() {
		// In read-only mode the log is cleared only when showConfirma returns 0; an editable
		// editor is cleared with no prompt.
		if (readOnly) {
			if (JMensagem.showConfirma(this, "Deseja limpar a caixa de dialogo?") == 0) {
				limpar();
			}
		} else {
			limpar();
		}
	}

	private void limpar() {
		// Clears by restoring the initial markup, which also recreates the dialogo table, and then
		// returns focus to the text.
		iniciaEditor();
		txtEditor.grabFocus();
	}

	private HTMLEditorKit getHTMLEditorKit() {
		if (HTMLEditorKit == null) {
			HTMLEditorKit = new HTMLEditorKit();
		}
		return HTMLEditorKit;
	}

	/**
	 * This method initializes btCopiar
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtCopiar() {
		if (btCopiar == null) {
			btCopiar = new JButton();
			btCopiar.setPreferredSize(new Dimension(25, 25));
			btCopiar.setMaximumSize(new Dimension(25, 25));
			btCopiar.setMinimumSize(new Dimension(25, 25));
			btCopiar.setToolTipText("Copiar texto selecionado");
			btCopiar.setIcon(new ImageIcon(getClass().getResource("/br/jus/trt10/egestao/swing/images/copy.gif")));
			btCopiar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Copies the editor's current selection; grabFocus then moves focus back from
					// the button to the text.
					txtEditor.copy();
					txtEditor.grabFocus();
				}
			});
		}
		return btCopiar;
	}

	/**
	 * This method initializes btRecortar
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtRecortar() {
		if (btRecortar == null) {
			btRecortar = new JButton();
			btRecortar.setIcon(new ImageIcon(getClass().getResource("/br/jus/trt10/egestao/swing/images/cut.gif")));
			btRecortar.setMaximumSize(new Dimension(25, 25));
			btRecortar.setMinimumSize(new Dimension(25, 25));
			btRecortar.setToolTipText("Recortar texto selecionado");
			btRecortar.setPreferredSize(new Dimension(25, 25));
			btRecortar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					txtEditor.cut();
					txtEditor.grabFocus();
				}
			});
		}
		return btRecortar;
	}

	/**
	 * This method initializes btColar
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtColar() {
		if (btColar == null) {
			btColar = new JButton();
			btColar.setIcon(new ImageIcon(getClass().getResource("/br/jus/trt10/egestao/swing/images/paste.gif")));
			btColar.setMaximumSize(new Dimension(25, 25));
			btColar.setMinimumSize(new Dimension(25, 25));
			btColar.setToolTipText("Colar texto no local do cursor");
			btColar.setPreferredSize(new Dimension(25, 25));
			btColar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					txtEditor.paste();
					txtEditor.grabFocus();
				}
			});
		}
		return btColar;
	}

	/**
	 * This method initializes btNegrito
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtNegrito() {
		if (btNegrito == null) {
			btNegrito = new JButton();
			btNegrito.setIcon(new ImageIcon(getClass().getResource("/br/jus/trt10/egestao/swing/images/bold.gif")));
			btNegrito.setMaximumSize(new Dimension(25, 25));
			btNegrito.setMinimumSize(new Dimension(25, 25));
			btNegrito.setToolTipText("Adicionar estilo Negrito");
			btNegrito.setPreferredSize(new Dimension(25, 25));
			// StyledEditorKit actions act on the focused or last-focused text component, which is
			// the editor here, and change the style of its selection.
			btNegrito.addActionListener(new StyledEditorKit.BoldAction());
		}
		return btNegrito;
	}

	/**
	 * This method initializes btItalico
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtItalico() {
		if (btItalico == null) {
			btItalico = new JButton();
			btItalico.setIcon(new ImageIcon(getClass().getResource("/br/jus/trt10/egestao/swing/images/italic.gif")));
			btItalico.setMaximumSize(new Dimension(25, 25));
			btItalico.setMinimumSize(new Dimension(25, 25));
			btItalico.setToolTipText("Adicionar estilo Italico");
			btItalico.setPreferredSize(new Dimension(25, 25));
			btItalico.addActionListener(new StyledEditorKit.ItalicAction());
		}
		return btItalico;
	}

	/**
	 * This method initializes btSublinhado
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtSublinhado() {
		if (btSublinhado == null) {
			btSublinhado = new JButton();
			btSublinhado
					.setIcon(new ImageIcon(getClass().getResource("/br/jus/trt10/egestao/swing/images/underline.gif")));
			btSublinhado.setMinimumSize(new Dimension(25, 25));
			btSublinhado.setMaximumSize(new Dimension(25, 25));
			btSublinhado.setToolTipText("Adicionar estilo Sublinhado");
			btSublinhado.setPreferredSize(new Dimension(25, 25));
			btSublinhado.addActionListener(new StyledEditorKit.UnderlineAction());
		}
		return btSublinhado;
	}

	/**
	 * This method initializes btFont
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtFont() {
		if (btFont == null) {
			btFont = new JButton();
			btFont.setPreferredSize(new Dimension(25, 25));
			btFont.setSize(new Dimension(25, 25));
			btFont.setMaximumSize(new Dimension(25, 25));
			btFont.setMinimumSize(new Dimension(25, 25));
			btFont.setFont(new Font("Dialog", Font.BOLD, 16));
			btFont.setToolTipText("Formatar o estilo da fonte");
			btFont.setText("F");
			btFont.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					alteraFonte();
				}
			});
		}
		return btFont;
	}

	/**
	 * Aplica ao texto a fonte escolhida no dialogo de fontes.
	 */
	private void alteraFonte() {
		// Focus is taken first so that the StyledEditorKit actions fired below find the editor as
		// their target text component.
		txtEditor.grabFocus();
		font = FonteDialogo.getFonte(font);
		// A throwaway button carries both actions, and doClick fires them in turn, so family and
		// size reach the selection together. For example, Arial at 14 runs
		// FontFamilyAction("Arial") and then FontSizeAction("14", 14).
		JButton bt = new JButton();
		bt.addActionListener(new StyledEditorKit.FontFamilyAction(font.getFamily(), font.getFamily()));
		bt.addActionListener(new StyledEditorKit.FontSizeAction("" + font.getSize(), font.getSize()));
		bt.doClick();
	}

	/**
	 * This method initializes btFontCor
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtFontCor() {
		if (btFontCor == null) {
			btFontCor = new JButton();
			btFontCor.setMaximumSize(new Dimension(25, 25));
			btFontCor.setPreferredSize(new Dimension(25, 25));
			btFontCor.setIcon(new ImageIcon(getClass().getResource("/br/jus/trt10/egestao/swing/images/fg.gif")));
			btFontCor.setToolTipText("Altera a cor da fonte do texto");
			btFontCor.setMinimumSize(new Dimension(25, 25));
			btFontCor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					alteraCorFonte();
				}
			});
		}
		return btFontCor;
	}

	/**
	 * Aplica ao texto a cor escolhida no seletor de cores.
	 */
	private void alteraCorFonte() {
		txtEditor.grabFocus();
		JButton bt = new JButton();
		// The color comes from a modal chooser that opens on black and is passed straight to
		// ForegroundAction, which colors the selected text.
		bt.addActionListener(new StyledEditorKit.ForegroundAction(" ",
				JColorChooser.showDialog(this, "Selecione a cor do Texto", Color.BLACK)));
		bt.doClick();
	}

	/**
	 * This method initializes btAnexar
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getBtAnexar() {
		if (btAnexar == null) {
			btAnexar = new JButton();
			btAnexar.setMaximumSize(new Dimension(25, 25));
			btAnexar.setPreferredSize(new Dimension(25, 25));
			btAnexar.setIcon(new ImageIcon(getClass().getResource("/br/jus/trt10/egestao/swing/images/Send.jpg")));
			btAnexar.setToolTipText("Enviar arquivo para o destinatario");
			btAnexar.setMinimumSize(new Dimension(25, 25));
		}
		return btAnexar;
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		setSize(458, 200);
		// Toolbar goes north and text goes center; getSpnTexto creates txtEditor, and the other
		// methods later use that field directly.
		add(getBarraFerramentas(), BorderLayout.NORTH);
		add(getSpnTexto(), BorderLayout.CENTER);

	}

	/**
	 * This method initializes spnTexto
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getSpnTexto() {
		if (spnTexto == null) {
			spnTexto = new JScrollPane();
			spnTexto.setViewportView(getTxtEditor());
		}
		return spnTexto;
	}

	/**
	 * This method initializes popEditor
	 *
	 * @return javax.swing.JPopupMenu
	 */
	private JPopupMenu getPopEditor() {
		if (popEditor == null) {
			popEditor = new JPopupMenu();
			// Menu order is Recortar, Copiar, Colar; read-only mode keeps only Copiar.
			if (!readOnly) {
				popEditor.add(getMiRecortar());
			}
			popEditor.add(getMiCopiar());
			if (!readOnly) {
				popEditor.add(getMiColar());
			}
		}
		return popEditor;
	}

	/**
	 * This method initializes miCopiar
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getMiCopiar() {
		if (miCopiar == null) {
			miCopiar = new JMenuItem();
			miCopiar.setText("Copiar");
			miCopiar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					txtEditor.copy();
					txtEditor.grabFocus();
				}
			});
		}
		return miCopiar;
	}

	/**
	 * This method initializes miRecortar
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getMiRecortar() {
		if (miRecortar == null) {
			miRecortar = new JMenuItem();
			miRecortar.setText("Recortar");
			miRecortar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					txtEditor.cut();
					txtEditor.grabFocus();
				}
			});
		}
		return miRecortar;
	}

	/**
	 * This method initializes miColar
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getMiColar() {
		if (miColar == null) {
			miColar = new JMenuItem();
			miColar.setText("Colar");
			miColar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					txtEditor.paste();
					txtEditor.grabFocus();
				}
			});
		}
		return miColar;
	}

	/**
	 * Insere a mensagem ao final da tabela de dialogo.
	 *
	 * @param men
	 * @param rolar
	 */
	public void addMensagem(String men, boolean rolar) {
		try {
			// The cast holds because txtEditor uses an HTMLEditorKit, whose documents are
			// HTMLDocument.
			HTMLDocument doc = (HTMLDocument) txtEditor.getDocument();
			// Wrapper tags are removed so that only the inner fragment is appended as the last
			// child of the dialogo element. If insertion fails, the error is printed and scrolling
			// still runs.
			men = removeTags(men);
			doc.insertBeforeEnd(doc.getElement("dialogo"), men);
			txtEditor.setDocument(doc);
		} catch (BadLocationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (rolar) {
			// The offset comes from the length of the HTML markup, not of the document text, and
			// select clamps offsets past the document length, so the caret lands at the end of the
			// text.
			txtEditor.select(txtEditor.getText().length() - 1, txtEditor.getText().length() - 1);
		}
	}

	/**
	 * Retorna a mensagem informada na caixa de texto, e limpa
	 *
	 * @return texto informado na caixa de texto
	 */
	public String getMensagem() {
		String m = txtEditor.getText();
		try {
			// The plain document text is checked, not the markup: a message whose text is blank
			// and has no <img tag is returned as an empty string. The untouched HTML_INICIAL, for
			// example, yields "".
			if (txtEditor.getDocument().getText(0, txtEditor.getDocument().getLength()).trim().length() <= 0
					&& !txtEditor.getText().contains("<img")) {
				m = "";
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		// Clearing happens after reading; in read-only mode it depends on confirmation, so the
		// text may stay in place.
		limpaMensagem();
		return m;
	}

	/**
	 * @param texto
	 */
	public void setText(String texto) {
		// Replaces all content; addMensagem can only append later if the new text still contains
		// an element with id dialogo.
		txtEditor.setText(texto);
	}

	/**
	 * replaceAll takes a regex, but these patterns hold no special characters and match literally,
	 * case-sensitively and at every occurrence. For example, "<html><body><p>Oi</p></body></html>"
	 * becomes "<p>Oi</p>".
	 */
	private String removeTags(String men) {
		men = men.replaceAll("<html>", "");
		men = men.replaceAll("</html>", "");
		men = men.replaceAll("<head>", "");
		men = men.replaceAll("</head>", "");
		men = men.replaceAll("<body>", "");
		men = men.replaceAll("</body>", "");
		men = men.replaceAll("<table id=\"dialogo\">", "");
		men = men.replaceAll("</table>", "");
		return men;
	}

	/**
	 * Enviar para impressão o conteúdo do editor
	 */
	public void imprimir() {
		// Hands only the text pane to PrintUtilities, without the toolbar.
		PrintUtilities.printComponent(txtEditor);
	}

}
