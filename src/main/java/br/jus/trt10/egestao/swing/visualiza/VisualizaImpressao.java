/*
 * Window that renders a report as an HTML table in an EditorHtml and prints it on request. The
 * constructor builds the components first, because carregaRelatorio writes into txtVisualiza.
 * carregaRelatorio then turns the column titles and row data into markup and loads it into the
 * editor. The Imprimir button at the top delegates to the editor's imprimir.
 */
package br.jus.trt10.egestao.swing.visualiza;

import br.jus.trt10.egestao.swing.componente.EditorHtml;
import br.jus.trt10.egestao.swing.componente.JanelaInterna;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class VisualizaImpressao extends JanelaInterna {

	JButton btImprimir;
	JPanel pnAcao;
	EditorHtml txtVisualiza;

	public VisualizaImpressao(Object[][] relatorio, String[] titulos, String nomeRelatorio) {
		initComponents();
		carregaRelatorio(relatorio, titulos, nomeRelatorio);
	}

	private void initComponents() {

		pnAcao = new JPanel();
		btImprimir = new JButton();
		txtVisualiza = new EditorHtml();

		// ======== this ========
		setMinimumSize(new Dimension(800, 600));
		// Minimum and preferred sizes are both 800 by 600, so pack at the end sizes the window to
		// that.
		setPreferredSize(new Dimension(800, 600));
		getContentPane().setLayout(new BorderLayout());

		// ======== pnAcao ========
		{
			pnAcao.setMinimumSize(new Dimension(100, 50));
			pnAcao.setPreferredSize(new Dimension(394, 50));

			// ---- btImprimir ----
			btImprimir.setText("Imprimir");
			btImprimir.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					btImprimirActionPerformed(evt);
				}
			});

			GroupLayout pnAcaoLayout = new GroupLayout(pnAcao);
			pnAcao.setLayout(pnAcaoLayout);
			pnAcaoLayout.setHorizontalGroup(
				pnAcaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(pnAcaoLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(btImprimir, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(645, Short.MAX_VALUE))
			);
			pnAcaoLayout.setVerticalGroup(
				pnAcaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(pnAcaoLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(btImprimir)
						.addContainerGap(16, Short.MAX_VALUE))
			);
		}
		getContentPane().add(pnAcao, BorderLayout.NORTH);
		getContentPane().add(txtVisualiza, BorderLayout.CENTER);
		pack();
	}

	private void btImprimirActionPerformed(ActionEvent evt) {
		txtVisualiza.imprimir();
	}

	
	/**
	 * Builds the page as one string: a heading with nomeRelatorio, a header row of titulos, then
	 * one row per entry of relatorio. Each cell goes through StringBuilder.append(Object), so a
	 * number prints via its toString and a null cell as "null". Each row emits as many cells as it
	 * holds, regardless of the title count, and an empty relatorio gives only the header row.
	 * titulos and relatorio must not be null.
	 */
	private void carregaRelatorio(Object[][] relatorio, String[] titulos, String nomeRelatorio) {
		StringBuilder html = new StringBuilder("<html><body>");
		html.append("<h3>").append(nomeRelatorio).append("</h3>");
		html.append("<br/>");
		html.append("<table border=1><tr>");
		for (int i = 0; i < titulos.length; i++) {
			html.append("<th>").append(titulos[i]).append("</th>");
		}
		html.append("</tr>");

		for (int i = 0; i < relatorio.length; i++) {
			Object[] linha = relatorio[i];
			html.append("<tr>");
			for (int j = 0; j < linha.length; j++) {
				Object dado = linha[j];
				html.append("<td>").append(dado).append("</td>");
			}
			html.append("</tr>");
		}

		html.append("<br/>");
		html.append("</body></html>");
		txtVisualiza.setText(html.toString());
	}

}
