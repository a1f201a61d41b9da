/*
 * Both writers take the header row as rvalue and get the data rows from rows(). rows() chooses the
 * column set by rpType, so the header must list the same columns in the same order. folder()
 * creates the directory on every call, before the file path is built.
 */
package utility;

import android.content.Context;
import android.os.Environment;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.opencsv.CSVWriter;

import entity.SummaryModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the all-vehicle summary (ALL_VEHICLE_SUMMARY) and the vehicle distance per day (VDR)
 * to ReportsHum/<fileName>.csv or .pdf on external storage, like GenerateCsv does for the other
 * reports, and returns the file's path.
 */
public class GenerateCsv_Vehicle_Summary {

    Context context;

    public GenerateCsv_Vehicle_Summary(Context context) {
        this.context = context;
    }

    public String generateCSV(ArrayList<SummaryModel> reportdata, String[] rvalue, String fileName, String rpType, String mode) throws IOException {
        String path = folder() + "/" + fileName + ".csv";
        // FileWriter replaces any existing file of the same name in the folder.
        CSVWriter writer = new CSVWriter(new FileWriter(path));
        writer.writeNext(rvalue);
        writer.writeAll(rows(reportdata, rpType));
        writer.close();
        return path;
    }

    public String generatePDF(ArrayList<SummaryModel> reportdata, String[] rvalue, String fileName, String rpType, String mode) throws IOException, DocumentException {
        String path = folder() + "/" + fileName + ".pdf";
        Document document = new Document(PageSize.A4);
        PdfWriter.getInstance(document, new FileOutputStream(path));
        document.open();
        // The title is the file name with underscores replaced by spaces. For example,
        // "Vehicle_Summary" becomes "Vehicle Summary".
        document.add(new Paragraph("\t" + fileName.replace("_", " ") + "\n\n"));
        // The column count comes from the header. PdfPTable fills cells left to right and starts a
        // new row after that many, so each data row must match it: 9 cells for the summary or 3
        // for VDR.
        PdfPTable table = new PdfPTable(rvalue.length);
        for (String header : rvalue) {
            table.addCell(new PdfPCell(new Phrase(header)));
        }
        for (String[] row : rows(reportdata, rpType)) {
            for (String cell : row) {
                table.addCell(new PdfPCell(new Phrase(cell)));
            }
        }
        document.add(table);
        document.close();
        return path;
    }

    static String folder() {
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ReportsHum";
        // mkdirs returns false when the folder already exists. Its result is ignored, so an
        // existing folder is simply reused.
        new File(folder).mkdirs();
        return folder;
    }

    /** One row of cells per model, in the header's order; none for a null list. */
    static List<String[]> rows(ArrayList<SummaryModel> reportdata, String rpType) {
        List<String[]> rows = new ArrayList<>();
        if (reportdata == null) {
            return rows;
        }
        for (SummaryModel sm : reportdata) {
            // rpType is compared ignoring case, so "vdr" also selects the three-column row. Any
            // other type gets the nine summary columns.
            if (rpType.equalsIgnoreCase("VDR")) {
                rows.add(new String[]{sm.getVehicleNo(), sm.getTotalMileage(), sm.getDateStamp()});
            } else {
                rows.add(new String[]{sm.getVehicleNo(), sm.getMaxSpeed(), sm.getTotalDistance(), sm.getTotalTravelTime(),
                        sm.getTotalIdleTime(), sm.getTotalStopTime(), sm.getEngineOnTime(), sm.getTotalStop(), sm.getAverageSpeed()});
            }
        }
        return rows;
    }
}
