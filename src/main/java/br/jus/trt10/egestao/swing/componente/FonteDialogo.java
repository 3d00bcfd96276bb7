/*
 * Shows a modal font chooser and returns the chosen font through the static getFonte. getFonte
 * builds an instance, whose constructor stores the given font in the static field fonte and calls
 * initialize. initialize assembles the panels, preselects the font's family and size in the two
 * lists, draws a preview and opens the dialog, which blocks until OK, Cancel or the title bar
 * closes it. OK replaces fonte with a plain font built from the selections, while Cancel leaves
 * the given font in place, so getFonte returns whatever is stored when the dialog closes.
 */
package br.jus.trt10.egestao.swing.componente;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Classe implementa a tela de escolha de fontes.
 * 
 */
public class FonteDialogo {

	/*************************************************************************** 
	 * atributos
	 **************************************************************************/
	protected static FonteDialogo instance = null;
	private JDialog dialog;
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	/**
	 * Fixed family names offered in the left list; they are not read from the installed fonts, so
	 * a font whose family is missing here opens with no family selected.
	 */
	private Object[] ltFonts = new Object[] { "Arial",
		"Arial Black",
		"Bitstream Vera Sans",
		"Bitstream Vera Sans Mono",
		"Bitstream Vera Serif",
		"Comic Sans MS",
		"Courier New",
		"Default",
		"Dialog",
		"DialogInput",
		"Estrangelo Edessa",
		"Franklin Gothic Medium",
		"Gautami",
		"Georgia",
		"Impact",
		"Latha",
		"Lucida Bright",
		"Lucida Console",
		"Lucida Sans",
		"Lucida Sans Typewriter",
		"Lucida Sans Unicode",
		"Mangal",
		"Marlett",
		"Microsoft Sans Serif",
		"Monospaced",
		"MT Extra",
		"MV Boli",
		"Myriad Condensed Web",
		"Myriad Web",
		"OpenSymbol",
		"Palatino Linotype",
		"Raavi",
		"SansSerif",
		"Serif",
		"Shruti",
		"Sylfaen",
		"Symbol",
		"Tahoma",
		"Times New Roman",
		"Trebuchet MS",
		"Tunga",
		"Verdana",
		"Webdings",
		"Wingdings" };
	private JPanel pnTamanho = null;
	private JScrollPane spTamanho = null;
	private JList ltTamanho = null;
	private JLabel lbTamanho = null;
	private JPanel pnFonte = null;
	private JScrollPane spFonte = null;
	private JList ltNomeFonte = null;
	private JLabel lbFonte = null;
	private JPanel pnSpaco = null;
	private JLabel lbTeste = null;
	/**
	 * Static, so the value outlives the instance: it holds the caller's font on entry and the OK
	 * result on exit, and each getFonte call overwrites it.
	 */
	private static Font fonte;
	private JButton btOk = null;
	private JPanel pnButoes = null;
	private JButton btCancelar = null;

	/*************************************************************************** 
     * methods
     **************************************************************************/
	
	private FonteDialogo(Font ft) {
		fonte = ft;
		initialize();
	}

	private void initialize() {
		JFrame frm = null;
		// A null owner and modal true make setVisible at the end of initialize block the calling
		// thread until the dialog is disposed.
		dialog = new JDialog(frm, true);
		// Closing from the title bar releases the window, as OK and Cancel do.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Building the content pane first creates both lists and the preview label, which the
		// selections and teste below depend on.
		dialog.getContentPane().add(getJContentPane());
		dialog.setBounds(new Rectangle(40, 40, 300, 200));
		dialog.setLocationRelativeTo(null);
		// Selecting the family fires the list listener and so teste; no size is selected yet, so
		// that preview uses fonte.getSize().
		ltNomeFonte.setSelectedValue(fonte.getFamily(), true);
		// The size is turned into text to match the list entries: 12 becomes "12" and is selected,
		// while 18 is not listed, so no size is selected and later code falls back to the current
		// size.
		ltTamanho.setSelectedValue(("" + fonte.getSize()).trim(), true);
		teste();
		dialog.setVisible(true);
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPnFonte(), BorderLayout.WEST);
			jContentPane.add(getPnButoes(), BorderLayout.SOUTH);
			jContentPane.add(getPnTamanho(), BorderLayout.EAST);
		}
		return jContentPane;
	}

	private JPanel getPnTamanho() {
		if (pnTamanho == null) {
			lbTamanho = new JLabel();
			lbTamanho.setText("Tamanho:");
			pnTamanho = new JPanel();
			pnTamanho.setLayout(new BorderLayout());
			pnTamanho.setPreferredSize(new Dimension(120, 135));
			pnTamanho.add(lbTamanho, BorderLayout.NORTH);
			pnTamanho.add(getSpTamanho(), BorderLayout.WEST);
			pnTamanho.add(getPnSpaco(), BorderLayout.SOUTH);
		}
		return pnTamanho;
	}

	private JScrollPane getSpTamanho() {
		if (spTamanho == null) {
			spTamanho = new JScrollPane();
			spTamanho.setPreferredSize(new Dimension(50, 20));
			spTamanho.setViewportView(getLtTamanho());
		}
		return spTamanho;
	}

	private JList getLtTamanho() {
		if (ltTamanho == null) {
			ltTamanho = new JList();
			ltTamanho.setListData(new Object[] { "7",
				"8",
				"9",
				"10",
				"11",
				"12",
				"13",
				"14",
				"15",
				"16",
				"20",
				});
			ltTamanho.addListSelectionListener(new ListSelectionListener() {

				public void valueChanged(ListSelectionEvent e) {
					teste();
				}
			});
		}
		return ltTamanho;
	}

	/**
	 * Redraws the preview: lbTeste shows the selected family name in that family at the selected
	 * size, or at the current font's size when no size is selected, always in plain style.
	 */
	private void teste() {

		String nome = (String) ltNomeFonte.getSelectedValue();
		int tam;
		if (ltTamanho.getSelectedValue() != null)
			tam = Integer.parseInt((String) ltTamanho.getSelectedValue());
		else
			tam = fonte.getSize();

		lbTeste.setFont(new Font(nome, Font.PLAIN, tam));
		lbTeste.setText((String) ltNomeFonte.getSelectedValue());
	}

	private JPanel getPnFonte() {
		if (pnFonte == null) {
			lbFonte = new JLabel();
			lbFonte.setText("Fonte:");
			pnFonte = new JPanel();
			pnFonte.setLayout(new BorderLayout());
			pnFonte.add(getSpFonte(), BorderLayout.WEST);
			pnFonte.add(lbFonte, BorderLayout.NORTH);
		}
		return pnFonte;
	}

	private JScrollPane getSpFonte() {
		if (spFonte == null) {
			spFonte = new JScrollPane();
			spFonte.setPreferredSize(new Dimension(130, 132));
			spFonte.setViewportView(getLtNomeFonte());
		}
		return spFonte;
	}

	private JList getLtNomeFonte() {
		if (ltNomeFonte == null) {
			ltNomeFonte = new JList();
			ltNomeFonte.setSize(new Dimension(130, 128));
			ltNomeFonte.addListSelectionListener(new ListSelectionListener() {

				public void valueChanged(ListSelectionEvent e) {
					teste();
				}
			});
			ltNomeFonte.setListData(ltFonts);
		}
		return ltNomeFonte;
	}

	/**
	 * Creates lbTeste, the preview label; getJContentPane reaches this through getPnTamanho before
	 * any call to teste.
	 */
	private JPanel getPnSpaco() {
		if (pnSpaco == null) {
			lbTeste = new JLabel();
			lbTeste.setText("");
			lbTeste.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			pnSpaco = new JPanel();
			pnSpaco.setLayout(new BorderLayout());
			pnSpaco.setPreferredSize(new Dimension(200, 75));
			pnSpaco.add(lbTeste, BorderLayout.CENTER);
		}
		return pnSpaco;
	}

	private JButton getBtOk() {
		if (btOk == null) {
			btOk = new JButton();
			btOk.setText("OK");
			btOk.setPreferredSize(new Dimension(77, 25));
			btOk.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					acaoOK();
				}
			});
		}
		return btOk;
	}

	/**
	 * With "Tahoma" and "14" selected, fonte becomes a plain Tahoma at 14 and dispose lets the
	 * blocked setVisible return, so getFonte hands back that font; bold or italic in the original
	 * font is not carried over.
	 */
	private void acaoOK() {
		// sem tamanho selecionado, mantem o tamanho da fonte atual
		int tam = ltTamanho.getSelectedValue() != null ? Integer.parseInt((String) ltTamanho.getSelectedValue()) : fonte.getSize();
		// sem nome selecionado (familia fora da lista), mantem a familia da fonte atual
		String nome = ltNomeFonte.getSelectedValue() != null ? (String) ltNomeFonte.getSelectedValue() : fonte.getFamily();
		fonte = new Font(nome, Font.PLAIN, tam);
		dialog.dispose();
	}

	/**
	 * Only closes the window; fonte still holds the font passed to getFonte, which is therefore
	 * returned unchanged.
	 */
	private void acaoCancelar() {
		dialog.dispose();
	}

	private JPanel getPnButoes() {
		if (pnButoes == null) {
			pnButoes = new JPanel();
			pnButoes.add(getBtOk(), null);
			pnButoes.add(getBtCancelar(), null);
		}
		return pnButoes;
	}

	private JButton getBtCancelar() {
		if (btCancelar == null) {
			btCancelar = new JButton();
			btCancelar.setText("Cancelar");
			btCancelar.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					acaoCancelar();

				}
			});
		}
		return btCancelar;
	}

	
	/**
	 * font must not be null, because initialize reads its family and size.
	 */
	public static Font getFonte(Font font) {
		// o dialogo e modal: o construtor so retorna apos o fechamento
		new FonteDialogo(font);
		return fonte;
	}

}
