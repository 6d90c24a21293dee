// Stand-in for the host framework's Excel reader of global parameters: an .xls sheet with a header
// row, then one row a parameter (key, value, description, verbosity), read through Apache POI.
package org.keridwen.modelling.global.parameters.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.keridwen.modelling.global.parameters.GlobalParameter;
import org.keridwen.modelling.global.parameters.GlobalParameter.VerbosityLevel;
import org.keridwen.modelling.global.parameters.GlobalParametersList;

public class GlobalParamExcelReader {

    public GlobalParametersList read(final File file) {
        final GlobalParametersList parameters = new GlobalParametersList();
        final DataFormatter formatter = new DataFormatter();
        try (InputStream in = Files.newInputStream(file.toPath()); HSSFWorkbook workbook = new HSSFWorkbook(in)) {
            final Sheet sheet = workbook.getSheetAt(0);
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                final Row row = sheet.getRow(i);
                if (row != null) {
                    final String verbosity = formatter.formatCellValue(row.getCell(3));
                    parameters.add(new GlobalParameter(formatter.formatCellValue(row.getCell(0)),
                            formatter.formatCellValue(row.getCell(1)), formatter.formatCellValue(row.getCell(2)),
                            verbosity.isEmpty() ? VerbosityLevel.BASIC : VerbosityLevel.valueOf(verbosity)));
                }
            }
        } catch (final IOException e) {
            throw new UncheckedIOException("Cannot read the global parameters of " + file, e);
        }
        return parameters;
    }
}
