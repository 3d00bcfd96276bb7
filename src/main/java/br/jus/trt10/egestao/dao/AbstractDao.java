package br.jus.trt10.egestao.dao;

import br.jus.trt10.egestao.entidade.Remessa;
import br.jus.trt10.egestao.util.Configuracao;
import br.jus.trt10.egestao.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public abstract class AbstractDao {

    /**
     * Este metodo Junta todas as linhas do aquivo SQL para ser executado em banco de dados.
     *
     * @param arq
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     */
    protected String abreArqSQL(File arq) throws FileNotFoundException, IOException {
        // FileReader uses the platform default charset. Every line gets a trailing "\n", even the
        // last one.
        FileReader fr = new FileReader(arq);
        BufferedReader br = new BufferedReader(fr);
        StringBuilder ret = new StringBuilder();
        String linha;
        while ((linha = br.readLine()) != null) {
            ret.append(linha);
            ret.append("\n");
        }
        br.close();
        return ret.toString();
    }

    /**
     * Inclui o valor dos parametros da remessa em um sql.
     *
     * @param sql Sql em que ser feito a troca das variáveis pelo conteudo.
     * @param rem Remessa que contem os parametros.
     * @return
     */
    protected String substituiVariavelConsulta(String sql, Remessa rem) {
        Remessa remAnt = rem.getRemessaAnterior();
        // replaceAll reads its first argument as a regex, and '$' and '\' in replacement values
        // are special. Order matters: &remessa_ant and &lote_ant must be replaced before &remessa
        // and &lote. Otherwise "&remessa_ant" with remessa 42 would become "42_ant". A remessa
        // without a unit uses the second-degree indicator.
        return sql.replaceAll("&sq_setor", rem.getUnidade() != null ? rem.getUnidade().getCodigo().toString() : String.valueOf(Configuracao.getIndicadorSegundoGrau()))
                .replaceAll("&remessa_ant", remAnt != null ? remAnt.getNumero().toString() : "")
                .replaceAll("&lote_ant", remAnt != null && remAnt.getLote().getNumLote() != null ? remAnt.getLote().getNumLote().toString() : "")
                .replaceAll("&remessa", rem.getNumero() != null ? rem.getNumero().toString() : "")
                .replaceAll("&lote", rem.getLote() != null && rem.getLote().getNumLote() != null ? rem.getLote().getNumLote().toString() : "")
                .replaceAll("&periodicidade", rem.getPeriodicidade() != null ? rem.getPeriodicidade().getCodigo().toString() : "")
                .replaceAll("&data_inicio", Util.formataData(rem.getDataInicio()))
                .replaceAll("&data_final", Util.formataData(rem.getDataFim()))
                .replaceAll("&num_tribunal", Configuracao.getTRTNumero()); //NUM_TRIBUNAL
    }

}
