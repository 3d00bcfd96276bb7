/*
 * Mutable bean for one remessa: number, current lot, period dates, periodicity, unit, type and a
 * link to the previous remessa, all filled in through setters by the loading code and by the
 * screen. Identity rests on the number alone: equals compares numero and hashCode is derived from
 * it, so two separately loaded copies with the same number match in lists and hash sets.
 */
package br.jus.trt10.egestao.entidade;

import java.util.Date;
import java.util.Objects;

/**
 * Remessa de dados de uma unidade. Duas cópias carregadas em separado são iguais quando têm o
 * mesmo número: RemessaBo.geraValidacao procura a remessa numa lista recarregada.
 */
public class Remessa {

    private Integer numero;
    /**
     * The screen replaces this with the lot picked in its combo before validating or releasing, so
     * the same object can end up carrying a different lot from the one it was loaded with.
     */
    private LoteRemessa lote;
    private Date dataInicio;
    private Date dataFim;
    private Date dataCarga;
    private Periodicidade periodicidade;
    private Unidade unidade;
    private TipoRemessa tipo;
    /**
     * The validation path fills this in: the test clears it, calls geraValidacao and then reads
     * the start date of the remessa found here.
     */
    private Remessa remessaAnterior;

    public Integer getNumero() {
        return numero;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public LoteRemessa getLote() {
        return lote;
    }

    public void setLote(LoteRemessa lote) {
        this.lote = lote;
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    public Date getDataCarga() {
        return dataCarga;
    }

    public void setDataCarga(Date dataCarga) {
        this.dataCarga = dataCarga;
    }

    public Periodicidade getPeriodicidade() {
        return periodicidade;
    }

    public void setPeriodicidade(Periodicidade periodicidade) {
        this.periodicidade = periodicidade;
    }

    public Unidade getUnidade() {
        return unidade;
    }

    public void setUnidade(Unidade unidade) {
        this.unidade = unidade;
    }

    public TipoRemessa getTipo() {
        return tipo;
    }

    public void setTipo(TipoRemessa tipo) {
        this.tipo = tipo;
    }

    public Remessa getRemessaAnterior() {
        return remessaAnterior;
    }

    public void setRemessaAnterior(Remessa remessaAnterior) {
        this.remessaAnterior = remessaAnterior;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Remessa && numero != null && numero.equals(((Remessa) obj).numero);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(numero);
    }

    @Override
    public String toString() {
        // The lot part is appended only when a lot is set, giving for example "Remessa 7 Lote 2
        // (L)".
        return "Remessa " + numero + (lote != null ? " " + lote : "");
    }
}
