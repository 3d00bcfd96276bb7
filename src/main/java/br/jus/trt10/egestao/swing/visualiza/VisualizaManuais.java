/*
 * Lists the files of the manuals directory in a one-column, read-only table and opens the selected
 * file with the desktop's associated application. getModelRelatorio runs once during construction.
 * It reads the directory into arqManuais and derives the display names, and the table row index
 * then serves directly as the index into that array. A double click on a row or the Abrir Manual
 * button calls mostraManual, which warns when nothing is selected and reports opening failures in
 * an error dialog. The list is not reread while the window stays open.
 */
package br.jus.trt10.egestao.swing.visualiza;

import br.jus.trt10.egestao.swing.componente.JMensagem;
import br.jus.trt10.egestao.swing.componente.JanelaInterna;
import br.jus.trt10.egestao.util.Configuracao;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class VisualizaManuais extends JanelaInterna {

	
	String[] titulos;
	Object[][] dados;
	File[] arqManuais;
	JButton btAbrirManual;
	JScrollPane jScrollPane1;
	JTable tabManual;
	
	
	public VisualizaManuais() {
		initComponents();
		
		
	}
	
	private TableModel getModelRelatorio() {

		
		// listFiles returns every entry, subdirectories included, in no guaranteed order, and the
		// rows follow that order.
		arqManuais = new File(Configuracao.getEnderecoManual()).listFiles();
		// diretorio de manuais inexistente ou ilegivel
		if (arqManuais == null) {
			arqManuais = new File[0];
		}

		titulos = new String[] {"Manuais"};

		dados = new Object[arqManuais.length][titulos.length];
		
		for (int i = 0; i < arqManuais.length ; i++) {
			// "Manual_do_Usuario.pdf" is shown as "Manual do Usuario". The replacement is
			// case-sensitive, so "Guia.PDF" keeps its extension.
			dados[i][0] = arqManuais[i].getName().replace(".pdf", "").replace("_"," ");
		}
		
		// Cells are not editable, so a double click starts no edit and is left to
		// tabManualMouseClicked.
		return new DefaultTableModel(dados, titulos) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
	} 

	
	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		tabManual = new JTable();
		btAbrirManual = new JButton();

		//======== this ========
		setMinimumSize(new Dimension(562, 338));

		//---- tabManual ----
		tabManual.setModel(getModelRelatorio());
		tabManual.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				tabManualMouseClicked(e);
			}
		});
		jScrollPane1.setViewportView(tabManual);

		//---- btAbrirManual ----
		btAbrirManual.setText("Abrir Manual");
		btAbrirManual.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btAbrirManualActionPerformed(e);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addComponent(btAbrirManual)
					.addContainerGap(453, Short.MAX_VALUE))
				.addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addComponent(btAbrirManual)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 288, GroupLayout.PREFERRED_SIZE))
		);
		pack();
	}

	private void tabManualMouseClicked(MouseEvent evt) {
		// Only double clicks open a manual; a single click just selects the row.
		if(evt.getClickCount() == 2){
			mostraManual();
		}
	}

	private void btAbrirManualActionPerformed(ActionEvent evt) {
		mostraManual();
	}
	
	private void mostraManual(){
		try{
			// getSelectedRow is -1 when no row is selected. The view row indexes arqManuais
			// directly, which lines up because no sorter or filter is set on the table.
			if(tabManual.getSelectedRow() >= 0){
				File arquivo = arqManuais[tabManual.getSelectedRow()];
				// Throws IOException when no application is associated with the file, and
				// IllegalArgumentException when the file no longer exists.
				Desktop.getDesktop().open(arquivo);
			}else{
				JMensagem.getMensagemAlerta(this,"Selecione o manual na lista a baixo.");
			}
	    }catch (IOException | IllegalArgumentException ex) {
	        // The failure is both logged and shown to the user with the exception message.
	        Logger.getLogger(VisualizaManuais.class.getName()).log(Level.SEVERE, null, ex);
	        JMensagem.getMensagemErro(this, "Erro ao abrir arquivo: \n\r"+ex.getMessage());
	    }
	}

}
