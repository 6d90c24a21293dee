// Stand-in for the host framework's Excel writer of global parameters, in the format that
// GlobalParamExcelReader reads.
package org.keridwen.modelling.global.parameters.io;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.keridwen.modelling.global.parameters.GlobalParameter;

public class GlobalParamExcelWriter {

    public void write(final File file, final List<GlobalParameter> parameters) {
        try (HSSFWorkbook workbook = new HSSFWorkbook(); OutputStream out = Files.newOutputStream(file.toPath())) {
            final Sheet sheet = workbook.createSheet("Global parameters");
            writeRow(sheet.createRow(0), "Key", "Value", "Description", "Verbosity");
            int rowIndex = 1;
            for (final GlobalParameter parameter : parameters) {
                writeRow(sheet.createRow(rowIndex++), parameter.getKeyName(), parameter.getValue(),
                        parameter.getDescription(), parameter.getVerbosityLevel().name());
            }
            workbook.write(out);
        } catch (final IOException e) {
            throw new UncheckedIOException("Cannot write the global parameters to " + file, e);
        }
    }

    private static void writeRow(final Row row, final String... cells) {
        for (int i = 0; i < cells.length; i++) {
            row.createCell(i).setCellValue(cells[i]);
        }
    }
}
