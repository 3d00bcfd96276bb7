/*
 * Panel with a label and a progress bar that animates as a busy indicator rather than measuring
 * work. It starts hidden. mostraProgresso sets the label text, shows the panel and starts a Swing
 * timer that steps the bar, and pararBarraProgresso stops that timer and hides the panel. The two
 * calls share the timer field, so a stop must follow a start.
 */
package br.jus.trt10.egestao.swing.componente;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class PainelBarraProgresso extends JPanel {

	private Timer timer;
	private int porcentagem;
	JProgressBar barraProgresso;
	JLabel lbProgresso;

	public PainelBarraProgresso() {
		initComponents();
		this.setVisible(false);
	}

	/**
	 * Inside the anonymous Runnable, this refers to the Runnable, so this accessor reaches the
	 * panel.
	 */
	private PainelBarraProgresso getThis() {
		return this;
	}

	public void mostraProgresso(final String title) throws InterruptedException {
		final Runnable th = new Runnable() {
			
			public void run() {
				getThis().lbProgresso.setText(title);
				getThis().setVisible(true);
				porcentagem = 0;
				// Every 30 ms the bar advances by one. After the value 100 is shown, the counter
				// resets to 0, so the next tick shows 1. A full sweep over the bar's default 0 to
				// 100 range takes about 3 seconds (100 × 30 ms).
				timer = new Timer(30, new ActionListener() {
					
					public void actionPerformed(ActionEvent e) {
						porcentagem += 1;
						barraProgresso.setValue(porcentagem);
						if (porcentagem >= 100) {
							porcentagem = 0;
						}
					}
				});
				getThis().repaint();
				timer.start();
			}
		};

		// Runs on the event thread: at once when called from it, so the timer is set before
		// pararBarraProgresso can come, else queued ahead of it. The timer keeps running until
		// pararBarraProgresso is called.
		if (SwingUtilities.isEventDispatchThread()) {
			th.run();
		} else {
			SwingUtilities.invokeLater(th);
		}
	}

	/**
	 * Requires mostraProgresso to have been called first, because timer is assigned there.
	 */
	public void pararBarraProgresso() {
		timer.stop();
		this.setVisible(false);
	}

	private void initComponents() {
		lbProgresso = new JLabel();
		barraProgresso = new JProgressBar();
		// A single space gives the label a line of text height, so the layout keeps room for it
		// before a title is set.
		lbProgresso.setText(" ");
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
			.addContainerGap()
			.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(barraProgresso, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addGroup(layout.createSequentialGroup()
			.addComponent(lbProgresso)
			.addGap(0, 0, Short.MAX_VALUE)))
			.addContainerGap())
			);
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
			.addComponent(lbProgresso)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(barraProgresso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			);
	}

	
}
