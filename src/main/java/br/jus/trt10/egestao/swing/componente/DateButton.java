package br.jus.trt10.egestao.swing.componente;

import br.jus.trt10.egestao.entidade.Periodicidade;
import br.jus.trt10.egestao.swing.FormPrincipal;
import br.jus.trt10.egestao.util.Util;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;

/**
 * This class provides a push button component to show date information. When
 * the button is pressed, a {@link DateChooser} dialog is shown to permit the
 * user to select the date. After the user closes the dialog, this button
 * automatically updates its text to show the new date.
 * <p>
 * This button uses for its text,
 * <code><i>day</i>/<i>month</i>/<i>year</i></code>.
 * <p>
 * In addition to the bean properties supported by the {@code JButton} class,
 * this class supports the following bean properties:
 * <table border="1" width="80%">
 * <tr>
 * <th>Property Name</th>
 * <th>Data Type</th>
 * <th>Access</th>
 * </tr>
 * <tr>
 * <td>{@code date}</td>
 * <td>{@code Date}</td>
 * <td>read-write</td>
 * </tr>
 * </table>
 *
 * @see DateChooser
 */

@SuppressWarnings("serial")
public class DateButton extends JButton {

	/**
	 * This is shared by every instance. SimpleDateFormat is not synchronized, so use it only on
	 * the event thread.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");
	private Periodicidade periodo;

	/**
	 * Shared {@link DateChooser} dialog; the button itself opens a new dialog
	 * on each click.
	 */
	private static final DateChooser DATE_CHOOSER = new DateChooser(FormPrincipal.getPrincipal(), "Selecione a data");

	/**
	 * This is the date recorded by this date button.
	 */
	private Date date;

	/**
	 * Opens a date chooser dialog, starting at the recorded date or at today
	 * when none is recorded, and records the selected date.
	 */
	@Override
	protected void fireActionPerformed(ActionEvent e) {

		// super is never called, so ActionListeners added to this button are never notified; react
		// to the "date" property change instead. A new dialog is built on each click.
		Date newDate;
		if (date == null) {
			newDate = new DateChooser(FormPrincipal.getPrincipal(), "Selecione a data").select(Util.getHoje(), periodo);
		} else {
			newDate = new DateChooser(FormPrincipal.getPrincipal(), "Selecione a data").select(date, periodo);
		}
		setDate(newDate);
	}

	public DateButton(Date date) {
		super(DATE_FORMAT.format(date));
		this.date = date;
	}

	/**
	 * The text stays empty until setDate is called.
	 */
	public DateButton(Periodicidade periodo, Date date) {
		this.periodo = periodo;
		this.date = date;
	}

	public DateButton() {
		this(new Date());
	}

	/**
	 * This method returns the date that has been recorded by this component.
	 * <p>
	 * This method is also the getter for the bean property named {@code date}.
	 * 
	 * @return the date that has been recorded by this component or {@code null}
	 *         if no such date exists
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * Retorna a periodicidade do <em>Componente</em>.
	 * 
	 * @return periodicidade
	 */
	public Periodicidade getPeriodo() {
		return periodo;
	}

	/**
	 * Define a periodicidade do <em>Componente</em>.
	 * 
	 * @param periodo
	 */
	public void setPeriodo(Periodicidade periodo) {
		this.periodo = periodo;
	}

	/**
	 * This method sets the date that has been recorded by this component.
	 * <p>
	 * This method is also the setter for the bean property named
	 * {@code date}.
	 * 
	 * @param date
	 *            the date to record in this component
	 */
	public void setDate(Date date) {
		Date old = this.date;
		this.date = date;
		// A null date clears the text. DATE_FORMAT pads day and month, so day 5 of month 3 shows
		// as 05/03 followed by the four-digit year.
		setText((date != null) ? DATE_FORMAT.format(date) : null);
		// Listeners are told only when old and new differ; setting an equal date fires nothing.
		firePropertyChange("date", old, date);
	}

}
