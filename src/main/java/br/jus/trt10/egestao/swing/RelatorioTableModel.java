/*
 * Table model for report rows: column 0 holds a count and column 1 a File. The File is displayed
 * by its name, while getArquivo returns the File itself, and no cell can be edited.
 */
package br.jus.trt10.egestao.swing;

import java.io.File;

import javax.swing.table.DefaultTableModel;

class RelatorioTableModel extends DefaultTableModel {

    public RelatorioTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }
    
    public File getArquivo(int linha) {
        return (File) super.getValueAt(linha, 1);
    }

    Class[] types = new Class[]{
        java.lang.Integer.class, java.lang.String.class
    };
    boolean[] canEdit = new boolean[]{
        false, false
    };

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (column == 1) {
            // Cells in column 1 must hold a File, or this cast fails.
            return ((File) super.getValueAt(row, column)).getName();
        }
        return super.getValueAt(row, column);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit[columnIndex];
    }

}
