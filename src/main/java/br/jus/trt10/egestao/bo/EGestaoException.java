package br.jus.trt10.egestao.bo;

/**
 * Checked exception of the business layer. RemessaoDao.geraRemessa wraps every failure in it, and
 * RemessaBo.gerarRemessa throws it when the start date is rejected.
 */
public class EGestaoException extends Exception {

    /**
     * Creates a new instance of <code>EGestaoException</code> without detail message.
     */
    public EGestaoException() {
    }

    /**
     * Constructs an instance of <code>EGestaoException</code> with the specified detail message.
     *
     * @param msg the detail message.
     */
    public EGestaoException(String msg) {
        super(msg);
    }

    public EGestaoException(String message, Throwable cause) {
        super(message, cause);
    }

    public EGestaoException(Throwable cause) {
        super(cause);
    }

    public EGestaoException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
    
    
}
