/*
 * Checks three utilities: an integer percentage, a PDF file filter, and saving the configuration
 * back to config/configuracao.properties while keeping its other keys. The save test changes the
 * real file, so it keeps the original bytes and writes them back in finally.
 */
package br.jus.trt10.util;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class UtilitariosTest {

    @Test
    void percentualContaAParteAPartirDeZero() {
        // The part is counted from zero: (4+1)*100/10 gives 50 and (9+1)*100/10 gives 100.
        assertEquals(50, MathUtil.getPercent(4, 10));
        assertEquals(100, MathUtil.getPercent(9, 10));
    }

    @Test
    void filtroPdfAceitaPastasEPdfsVisiveis(@TempDir Path dir) throws Exception {
        FiltroPdf filtro = new FiltroPdf();
        // Directories are accepted, so a chooser can still move into them.
        assertTrue(filtro.accept(dir.toFile()));
        // The extension is matched without regard to case.
        assertTrue(filtro.accept(Files.createFile(dir.resolve("Manual.PDF")).toFile()));
        assertFalse(filtro.accept(Files.createFile(dir.resolve("notas.txt")).toFile()));
        // A hidden file is rejected even when it ends in .pdf.
        assertFalse(filtro.accept(Files.createFile(dir.resolve(".oculto.pdf")).toFile()));
        assertEquals("Arquivos PDF", filtro.getDescription());
    }

    /** O caminho que a tela de configuração usa ao salvar: o arquivo do programa principal. */
    @Test
    void salvarGravaOArquivoDoProgramaPrincipalMantendoAsOutrasChaves() throws Exception {
        Path arq = Paths.get("config/configuracao.properties");
        // The bytes are read first so the finally block puts the file back exactly as it was, even
        // when an assertion fails.
        byte[] original = Files.readAllBytes(arq);
        try {
            Configuracao conf = new Configuracao();
            conf.carregar();
            // Another key is read before saving, so the test can check that it survives the
            // rewrite.
            String indicador = conf.obtemPropriedade("INDICADOR_SEGUNDO_GRAU");
            conf.adicionaPropriedade("TRT_NUMERO", "99");
            conf.salvar();

            // The new value is written as a plain key=value line.
            assertTrue(Files.readAllLines(arq).contains("TRT_NUMERO=99"));
            Configuracao relida = new Configuracao();
            relida.carregar();
            assertEquals("99", relida.obtemPropriedade("TRT_NUMERO"));
            assertEquals(indicador, relida.obtemPropriedade("INDICADOR_SEGUNDO_GRAU"));
        } finally {
            Files.write(arq, original);
        }
    }
}
