package br.jus.trt10.egestao.util;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

/**
 * Operações com datas usadas nas regras de remessa. Aceita também java.sql.Date, que o banco
 * devolve.
 */
public class Util {

    private static Calendar getCalendario(Date data) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(data);
        return cal;
    }

    public static int getDia(Date data) {
        return getCalendario(data).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 1 = domingo ... 7 = sábado.
     */
    public static int getDiaSemana(Date data) {
        return getCalendario(data).get(Calendar.DAY_OF_WEEK);
    }

    public static Date adicionaDias(Date data, int dias) {
        Calendar cal = getCalendario(data);
        cal.add(Calendar.DAY_OF_MONTH, dias);
        return cal.getTime();
    }

    public static Date alterarDia(Date data, int dia) {
        Calendar cal = getCalendario(data);
        cal.set(Calendar.DAY_OF_MONTH, dia);
        return cal.getTime();
    }

    public static int ultimoDiaMes(Date data) {
        return getCalendario(data).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Hoje, à meia-noite.
     */
    public static Date getHoje() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Dias de calendário de inicio até fim; negativo quando inicio é depois de fim.
     */
    public static long diferencaEmDias(Date inicio, Date fim) {
        return ChronoUnit.DAYS.between(getDiaCalendario(inicio), getDiaCalendario(fim));
    }

    private static LocalDate getDiaCalendario(Date data) {
        Calendar cal = getCalendario(data);
        return LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * dd/MM/yyyy, o formato que os arquivos SQL convertem de volta com to_date; texto vazio para
     * null.
     */
    public static String formataData(Date data) {
        return data == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(data);
    }
}
