/*
 * Static helpers that open modal JOptionPane dialogs under one shared title, placed relative to
 * the given component: error, information and warning messages, plus an OK/Cancel choice.
 */
package br.jus.trt10.egestao.swing.componente;

import java.awt.Component;

import javax.swing.JOptionPane;

public class JMensagem {

	public static void getMensagemErro(Component com, String mensagem) {
		JOptionPane.showMessageDialog(com, mensagem, "Validador e-Gest\u00e3o", JOptionPane.ERROR_MESSAGE);
		
	}
	
	public static void getMensagemAviso(Component com,String mensagem) {
		JOptionPane.showMessageDialog(com, mensagem, "Validador e-Gest\u00e3o", JOptionPane.INFORMATION_MESSAGE);
		
	}
	
	public static void getMensagemAlerta(Component com,String mensagem) {
		JOptionPane.showMessageDialog(com, mensagem, "Validador e-Gest\u00e3o", JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * Returns 0 for "Ok", 1 for "Cancelar" and JOptionPane.CLOSED_OPTION (-1) when the dialog is
	 * closed; "Cancelar" is the initially selected button.
	 */
	public static int showConfirma(Component com, String msg) {
		Object[] opt = new Object[] { "Ok", "Cancelar" };
		return JOptionPane.showOptionDialog(com, msg, "Validador e-Gest\u00e3o", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, opt, opt[1]);
	}
	

}
