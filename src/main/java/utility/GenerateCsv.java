/*
 * Turns a list of ReportModel records into a report file under the ReportsHum folder on external
 * storage, as either a CSV (generateCSV) or an A4 PDF (generatePDF). The report type string is
 * compared, ignoring case, against a fixed set of names, and the match decides which getters
 * become columns and in what order. generateCSV collects three row lists in fields: the caller's
 * header in data, the per-record rows from addData in data1, and for HISTORY a total-distance line
 * in data2. It writes them as data2, then data, then data1. generatePDF writes a heading and an
 * optional summary line, then calls addDataToPdf, which leaves its table in the my_first_table
 * field for generatePDF to add. That call therefore has to come before the table is added.
 */
package utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.VerticalPositionMark;
import com.opencsv.CSVWriter;

import entity.ReportModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * data, data1, my_pdf_data and my_first_table are replaced or refilled on each export, while data2
 * and lnNum are created once and carry over between exports on the same instance.
 */
public class GenerateCsv {

    Context context;
    /**
     * CSV header rows; generateCSV replaces this with a new list that holds only rvalue on each
     * call.
     */
    List<String[]> data;
    /**
     * CSV data rows, one String[] per record. addData only appends, so generateCSV must create a
     * fresh list before calling it.
     */
    List<String[]> data1;
    /**
     * Set by generatePDF to a leading space, the readable name and " Report.". For fileName "a_b"
     * it becomes " a b Report.".
     */
    String title;
    /**
     * The iText document being built. generatePDF creates a new one on each call and closes it
     * after the table has been added.
     */
    Document my_pdf_data;
    /**
     * my_first_table is built by addDataToPdf with a column count fixed by the report type, and is
     * read back by generatePDF right after that call.
     */
    PdfPTable my_first_table,my_first_table1;
    /**
     * Scratch cell reused while filling the table; each addCell call takes the cell that was built
     * just before it.
     */
    PdfPCell table_cell;
    /**
     * Counts records placed in PDF tables: one increment per record, never reset, so it keeps
     * counting across exports on one instance.
     */
    int lnNum = 0;
    ProgressDialog pd;
    /**
     * Holds at most one row, the HISTORY total-distance line, which goes above the header in the
     * CSV.
     */
    List<String[]> data2;
    Font mainFont,subFont;

    /**
     * Allocates data2 once for the life of the instance, unlike data and data1, which generateCSV
     * re-creates per call. The two Courier fonts are also built here.
     */
    public GenerateCsv(Context context) {
        this.context = context;
        data2 = new ArrayList<String[]>();
        mainFont = new Font(Font.FontFamily.COURIER);
        subFont = new Font(Font.FontFamily.COURIER);
    }

    /**
     * Returns true only when the path names an existing directory. A missing path gives false, and
     * so does a regular file at that path.
     */
    public boolean dir_exists(String dir_path) {
        File dir = new File(dir_path);
        return dir.exists() && dir.isDirectory();
    }

    /**
     * Writes a CSV report to ReportsHum/<fileName>.csv on external storage and returns that path.
     * The path is returned even if writing failed, so callers should check that the file exists.
     */
    public String generateCSV(ArrayList<ReportModel> reportdata, String[] rvalue, String fileName, String selectedTypeValue, String mode) throws IOException {
        showProgressINbuilt();

        // Both CSV and PDF exports go into this folder, directly under the external storage root.
        String csv = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/ReportsHum";

        boolean folder_exist = dir_exists(csv);
        // mkdirs creates the folder together with any missing parents. Its boolean result is not
        // checked, so a failure surfaces later as an IOException from FileWriter, which the catch
        // below handles.
        if (!folder_exist) {
            File reportsDirectory = new File(csv);
            reportsDirectory.mkdirs();
        }
        // The file name comes from fileName alone. A second report with the same name overwrites
        // the first, whatever its type.
        String csv_file_path =
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/ReportsHum/" + fileName + ".csv";
        try {
            // FileWriter creates the file or truncates an existing one. If it cannot be opened,
            // control jumps straight to the catch and none of the rows are written.
            CSVWriter writer = new CSVWriter(new FileWriter(csv_file_path));
            // The header is the caller's rvalue array as given. It lines up with the data only if
            // it has as many entries as the row width addData builds for this type.
            data = new ArrayList<String[]>();
            data.add(rvalue);
            data1 = new ArrayList<String[]>();
            // Rows are built before anything is written. For a type name that addData does not
            // know, nothing is appended and the file gets only the header row.
            addData(reportdata, selectedTypeValue);
            if (selectedTypeValue.equalsIgnoreCase("HISTORY")) {
                // data2 lives as long as this instance, so it must hold only this export's line.
                data2.clear();
                // Total distance is the last record's mileage minus the first record's, so it
                // depends on the list order. Example: first "1200.5" and last "1350.25" give
                // 149.75, written as "149.75".
                double totaldistnace=0.0;
                // An empty list, or a mileage that is null or not a number, throws inside this
                // try. The catch leaves data2 empty, so the CSV simply has no distance line.
                try {
                    totaldistnace = Double.parseDouble(reportdata.get(reportdata.size() - 1).getMilage()) -
                            Double.parseDouble(reportdata.get(0).getMilage());
                    // String.format with "%.2f" uses the default locale, so the decimal separator
                    // follows the device setting.
                    data2.add(new String[]{"Total Distance : "
                            + String.format("%.2f", (totaldistnace))
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Written first, so the distance line sits above the header row in the file.
                writer.writeAll(data2);
            }
            // Header first, then the records. close() also flushes the buffered output, so without
            // it the file could end up short or empty.
            writer.writeAll(data);
            writer.writeAll(data1);
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The existence check only drives a log message; the returned path is the same either way.
        boolean csv_exist = new File(csv_file_path).exists();
        if (csv_exist) {
            try {
                Log.d("generatecsv", "File Generated !");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return csv_file_path;
    }

    /**
     * Builds an A4 PDF at ReportsHum/<fileName>.pdf: a title line, an optional summary line, then
     * the table from addDataToPdf. Returns the path, or an empty string if opening the file
     * failed.
     */
    public String generatePDF(ArrayList<ReportModel> reportdata, String[] rvalue, String fileName, String selectedTypeValue, String mode) {
        String pdf_file_path = "";
        try {

            // A fresh A4 document on every call; any document from a previous call is simply
            // replaced.
            my_pdf_data = new Document(PageSize.A4);

            pdf_file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ReportsHum/" + fileName + ".pdf";
            // mkdirs creates ReportsHum when it is missing and just returns false when it already
            // exists, so no separate existence check is needed here.
            new File(pdf_file_path).getParentFile().mkdirs();
            // The writer is bound to the document before open() so that iText sends the content to
            // this file. A path that cannot be opened throws FileNotFoundException, handled below.
            PdfWriter.getInstance(my_pdf_data, new FileOutputStream(pdf_file_path));
            my_pdf_data.open();
              // Underscores in fileName become spaces in the visible title. For example,
              // "12_05_Trip" becomes "12 05 Trip".
              String name = fileName.replace("_", " ");

            title = " "+name+" Report.";
            // A chunk wrapping a VerticalPositionMark; the same chunk c is copied into each
            // heading paragraph that follows.
            VerticalPositionMark mark = new VerticalPositionMark();
            com.itextpdf.text.Chunk c = new Chunk(mark);
            // The visible heading is the tab-prefixed readable name, not the title field.
            Paragraph p = new Paragraph("\t"+name);
            p.add(new Chunk(c));
            my_pdf_data.add(p);
            // Only HISTORY and DRIVING get a second heading line; every other type goes straight
            // to the table.
            if (selectedTypeValue.equalsIgnoreCase("HISTORY")) {
                try {
                    Log.d("reportType","reportType=>"+selectedTypeValue);
                    double totaldistnace=0.0;
                    // Same distance rule as generateCSV. An empty list or an unparsable mileage is
                    // caught just below, and the PDF is still built, without this line.
                    totaldistnace = Double.parseDouble(reportdata.get(reportdata.size() - 1).getMilage()) -
                            Double.parseDouble(reportdata.get(0).getMilage());
                    // The two newlines leave a blank gap between this line and the table.
                    p = new Paragraph("\t"+"Total Distance: " + String.format("%.2f", (totaldistnace))+"\n"+"\n");
                    p.add(new Chunk(c));
                    my_pdf_data.add(p);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(selectedTypeValue.equalsIgnoreCase("DRIVING"))
            {
                String nameRegNum="";
                // Only the first record is examined. A null, a single space or the text "null" in
                // any case gives the fallback text. On an empty list get(0) throws
                // IndexOutOfBoundsException, which none of the catch clauses below handle, so it
                // reaches the caller.
                if((reportdata.get(0).getVEHICLENO() ==null)||(reportdata.get(0).getVEHICLENO().equalsIgnoreCase(" "))||(reportdata.get(0).getVEHICLENO().equalsIgnoreCase("null"))){
                    nameRegNum="Not Availabel" ;
                }else
                    nameRegNum="Vehicle No : "+reportdata.get(0).getVEHICLENO()+" "+reportdata.get(0).getDRIVERNAME();
                p = new Paragraph("\t"+nameRegNum+"\n"+"\n");
                p.add(new Chunk(c));
                my_pdf_data.add(p);
            }
            // Must run before the next line, because this call is what assigns my_first_table for
            // the current type.
            addDataToPdf(reportdata, rvalue, selectedTypeValue);
            my_pdf_data.add(my_first_table);
            // close() completes the PDF file; the path is returned only after that succeeds.
            my_pdf_data.close();
            Log.d("Generate", "odf_file_exist=>" + pdf_file_path);
            return pdf_file_path;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException f) {
            f.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pdf_file_path;
    }

    /**
     * Builds my_first_table for the type. The first cells are rvalue's headers, then one cell per
     * field for each record, in the same column order addData uses for the CSV. Values are the raw
     * getter results, with no NA placeholders and no unit suffixes. FUEL differs from the CSV in
     * its first column.
     */
    public void addDataToPdf(ArrayList<ReportModel> reportdata, String[] rvalue, String selectedTypeValue) throws IOException {
        if (selectedTypeValue.equalsIgnoreCase("TRIP")) {
            // Cells fill the table left to right and wrap every 8 cells. So rvalue needs exactly 8
            // entries for the headers to fill one row, and each record below adds 8 more cells.
            my_first_table = new PdfPTable(8);
            for (String value : rvalue) {
                table_cell = new PdfPCell(new Phrase(value));
                my_first_table.addCell(table_cell);
            }

            for (ReportModel rm : reportdata) {
                lnNum++;
                // If a step in this try throws, the record's cells already added stay and its
                // remaining cells are not added. The next record's cells then continue from that
                // position in the grid.
                try {
                    table_cell = new PdfPCell(new Phrase(rm.getStartdatetime()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getStopDateTime()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getDuration()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getEventName()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getDistance()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getFuel()));
                    my_first_table.addCell(table_cell);

                    table_cell = new PdfPCell(new Phrase(rm.getLocation()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getLastLocation()));
                    my_first_table.addCell(table_cell);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (selectedTypeValue.equalsIgnoreCase("HISTORY")) {
            // Seven columns: event, event time, speed, mileage, fuel, then the from and to parts
            // of the location.
            my_first_table = new PdfPTable(7);
            for (String value : rvalue) {
                table_cell = new PdfPCell(new Phrase(value));
                my_first_table.addCell(table_cell);
            }
            for (ReportModel rm : reportdata) {
                lnNum++;
                // These are reset for each row. A row with no '#' in its location gets empty
                // from/to cells here, as in the CSV.
                String fromlocation = "";
                String tolocation = "";
                // Appending "." keeps a segment after a trailing '#'. "A#" becomes "A#.", which
                // splits into ["A", "."]. Without it, split drops the empty last piece and
                // loObj[1] would not exist.
                String locationArry= rm.getLocation()+".";
                if(locationArry.contains("#"))
                {
                    // Only the first two segments are used. Example: "A#B" becomes "A#B.", giving
                    // from " A" and to " B."; "A#B#C" gives to " B" and drops C.
                    String[] loObj =locationArry.split("#");
                    String fro=loObj[0];
                    String too= loObj[1];
                    String locationfrom=fro;
                    String locationto = too;
                    locationfrom=locationfrom.replace("#"," ");
                    locationto=locationto.replace("#"," ");
                    // Both parts get a leading space before they go into their cells.
                    fromlocation=" "+locationfrom;
                    tolocation=" "+locationto;

                }
                try {
                    table_cell = new PdfPCell(new Phrase(rm.getEventName()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getEventDateTime()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getSPEED()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getMilage()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getFuel()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(fromlocation));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(tolocation));
                    my_first_table.addCell(table_cell);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (selectedTypeValue.equalsIgnoreCase("DRIVING")) {
            // Five columns: event, event time, speed, mileage, location.
            my_first_table = new PdfPTable(5);
            for (String value : rvalue) {
                table_cell = new PdfPCell(new Phrase(value));
                my_first_table.addCell(table_cell);
            }

            for (ReportModel rm : reportdata) {
                lnNum++;
                try {
                    table_cell = new PdfPCell(new Phrase(rm.getEventName()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getEventDateTime()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getSPEED()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getMilage()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getLocation()));
                    my_first_table.addCell(table_cell);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (selectedTypeValue.equalsIgnoreCase("IDLE")) {
            // Four columns: start time, stop time, duration, location. STOP below uses the same
            // layout.
            my_first_table = new PdfPTable(4);
            for (String value : rvalue) {
                table_cell = new PdfPCell(new Phrase(value));
                my_first_table.addCell(table_cell);
            }

            for (ReportModel rm : reportdata) {
                lnNum++;
                try {

                    table_cell = new PdfPCell(new Phrase(rm.getStartdatetime()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getStopDateTime()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getDuration()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getLocation()));
                    my_first_table.addCell(table_cell);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (selectedTypeValue.equalsIgnoreCase("STOP")) {
            Log.d("Generate", "odf_file_exist=>into_stop");
            // Same four-column layout as IDLE.
            my_first_table = new PdfPTable(4);
            for (String value : rvalue) {
                table_cell = new PdfPCell(new Phrase(value));
                my_first_table.addCell(table_cell);
            }

            for (ReportModel rm : reportdata) {
                lnNum++;
                try {

                    table_cell = new PdfPCell(new Phrase(rm.getStartdatetime()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getStopDateTime()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getDuration()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getLocation()));
                    my_first_table.addCell(table_cell);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (selectedTypeValue.equalsIgnoreCase("OVERSPEED")) {
            // Four columns: event, event time, speed, location.
            my_first_table = new PdfPTable(4);
            for (String value : rvalue) {
                table_cell = new PdfPCell(new Phrase(value));
                my_first_table.addCell(table_cell);
            }

            for (ReportModel rm : reportdata) {
                lnNum++;
                try {

                    table_cell = new PdfPCell(new Phrase(rm.getEventName()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getEventDateTime()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getSPEED()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getLocation()));
                    my_first_table.addCell(table_cell);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (selectedTypeValue.equalsIgnoreCase("AC")) {

            // Same eight-column layout and field order as TRIP.
            my_first_table = new PdfPTable(8);
            for (String value : rvalue) {
                table_cell = new PdfPCell(new Phrase(value));
                my_first_table.addCell(table_cell);
            }

            for (ReportModel rm : reportdata) {
                lnNum++;
                try {

                    table_cell = new PdfPCell(new Phrase(rm.getStartdatetime()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getStopDateTime()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getDuration()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getEventName()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getDistance()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getFuel()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getLocation()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getLastLocation()));
                    my_first_table.addCell(table_cell);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (selectedTypeValue.equalsIgnoreCase("FUEL")) {

            // Three columns: GPS time, AI1, event time. The CSV instead puts GPS date and time
            // together in its first column.
            my_first_table = new PdfPTable(3);
            for (String value : rvalue) {
                table_cell = new PdfPCell(new Phrase(value));
                my_first_table.addCell(table_cell);
            }

            for (ReportModel rm : reportdata) {
                lnNum++;
                try {

                    table_cell = new PdfPCell(new Phrase(rm.getGPSTIME()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getAI1()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getEventDateTime()));
                    my_first_table.addCell(table_cell);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (selectedTypeValue.equalsIgnoreCase("POWERCUT")) {

            // Eleven columns, so rvalue needs eleven headers for one full header row.
            my_first_table = new PdfPTable(11);
            for (String value : rvalue) {
                table_cell = new PdfPCell(new Phrase(value));
                my_first_table.addCell(table_cell);
            }

            for (ReportModel rm : reportdata) {
                lnNum++;
                try {

                    table_cell = new PdfPCell(new Phrase(rm.getGPSDATE()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getGPSTIME()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getSPEED()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getLocation()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getEventName()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getVEHICLENO()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getDRIVERNAME()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getEventDateTime()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getMilage()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getAI1()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getTemp()));
                    my_first_table.addCell(table_cell);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (selectedTypeValue.equalsIgnoreCase("TEMPE")) {

            // Five columns: event time, event, temperature, speed, location.
            my_first_table = new PdfPTable(5);
            for (String value : rvalue) {
                table_cell = new PdfPCell(new Phrase(value));
                my_first_table.addCell(table_cell);
            }

            for (ReportModel rm : reportdata) {
                lnNum++;
                try {

                    table_cell = new PdfPCell(new Phrase(rm.getEventDateTime()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getEventName()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getTemp()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getSPEED()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getLocation()));
                    my_first_table.addCell(table_cell);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (selectedTypeValue.equalsIgnoreCase("SPEEDG")) {

            // SPEEDG, VPS and OVERIDLE share one four-column layout: GPS date, GPS time, event
            // time, speed.
            my_first_table = new PdfPTable(4);
            for (String value : rvalue) {
                table_cell = new PdfPCell(new Phrase(value));
                my_first_table.addCell(table_cell);
            }

            for (ReportModel rm : reportdata) {
                lnNum++;
                try {

                    table_cell = new PdfPCell(new Phrase(rm.getGPSDATE()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getGPSTIME()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getEventDateTime()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getSPEED()));
                    my_first_table.addCell(table_cell);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (selectedTypeValue.equalsIgnoreCase("VPS")) {

            my_first_table = new PdfPTable(4);
            for (String value : rvalue) {
                table_cell = new PdfPCell(new Phrase(value));
                my_first_table.addCell(table_cell);
            }

            for (ReportModel rm : reportdata) {
                lnNum++;
                try {

                    table_cell = new PdfPCell(new Phrase(rm.getGPSDATE()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getGPSTIME()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getEventDateTime()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getSPEED()));
                    my_first_table.addCell(table_cell);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (selectedTypeValue.equalsIgnoreCase("OVERIDLE")) {

            // There is no final else. A type name matched by no branch leaves my_first_table as
            // the previous call left it, or null on a new instance.
            my_first_table = new PdfPTable(4);
            for (String value : rvalue) {
                table_cell = new PdfPCell(new Phrase(value));
                my_first_table.addCell(table_cell);
            }

            for (ReportModel rm : reportdata) {
                lnNum++;
                try {

                    table_cell = new PdfPCell(new Phrase(rm.getGPSDATE()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getGPSTIME()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getEventDateTime()));
                    my_first_table.addCell(table_cell);
                    table_cell = new PdfPCell(new Phrase(rm.getSPEED()));
                    my_first_table.addCell(table_cell);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends one String[] per record to data1 for the type. A null or empty value becomes "NA",
     * while a value made only of spaces is kept as it is. A type name matched by no branch appends
     * nothing. Column order comes from the array at the end of each branch, not from the numbering
     * of the local variables.
     */
    public void addData(ArrayList<ReportModel> reportdata, String selectedTypeValue) {
        if (selectedTypeValue.equalsIgnoreCase("TRIP")) {
            for (ReportModel rm : reportdata) {
                String today1 = rm.getStartdatetime();
                if (today1 == null || today1.equalsIgnoreCase("")) {
                    today1 = "NA";
                }
                String today2 = rm.getStopDateTime();
                if (today2 == null || today2.equalsIgnoreCase("")) {
                    today2 = "NA";
                }
                String today3 = rm.getDuration();
                if (today3 == null || today3.equalsIgnoreCase("")) {
                    today3 = "NA";
                }

                String today4 = rm.getEventName();
                if (today4 == null || today4.equalsIgnoreCase("")) {
                    today4= "NA";
                }
                String today5 = rm.getDistance();
                if (today5 == null || today5.equalsIgnoreCase("")) {
                    today5 = "NA";
                }
                String today6 = rm.getFuel();
                if (today6 == null || today6.equalsIgnoreCase("")) {
                    today6 = "NA";
                }
                String today7 = rm.getLocation();
                if (today7 == null || today7.equalsIgnoreCase("")) {
                    today7 = "NA";
                }
                String today8 = rm.getLastLocation();
                if (today8 == null || today8.equalsIgnoreCase("")) {
                    today8 = "NA";
                }
                // Same column order as the TRIP table in addDataToPdf.
                data1.add(new String[]{today1, today2, today3, today4, today5, today6, today7,today8});
            }
        } else if (selectedTypeValue.equalsIgnoreCase("HISTORY")) {
            // These are declared outside the loop but reset for each row, so a row whose location
            // has no '#' gets empty from/to cells, as in addDataToPdf.
            String fromlocation=null;
            String tolocation=null;
            for (ReportModel rm : reportdata) {
                // Reset at the top of each iteration so one row's locations cannot carry into the
                // next.
                fromlocation = "";
                tolocation = "";
                String today1 = rm.getEventName();
                if (today1 == null || today1.equalsIgnoreCase("")) {
                    today1 = "NA";
                }
                String today2 = rm.getEventDateTime();
                if (today2 == null || today2.equalsIgnoreCase("")) {
                    today2 = "NA";
                }
                String today3 = rm.getSPEED();
                if (today3 == null || today3.equalsIgnoreCase("")) {
                    today3 = "NA";
                }else
                    today3 =(rm.getSPEED()+"  km/hr");

                String today4 = rm.getMilage();
                if (today4 == null || today4.equalsIgnoreCase("")) {
                    today4 = "NA";
                }else
                    today4 = (rm.getMilage()+" km");
                String today5 = rm.getFuel();
                if (today5 == null || today5.equalsIgnoreCase("")) {
                    today5 = "NA";
                }


                // Same split rule as addDataToPdf, so both exports show the same from and to text.
                // A null location becomes "null.", which has no '#' and leaves both cells empty.
                String locationArry= rm.getLocation()+".";
                if(locationArry.contains("#"))
                {
                    String[] loObj =locationArry.split("#");
                    String fro=loObj[0];
                    String too= loObj[1];
                    String locationfrom=fro;
                    String locationto = too;
                    locationfrom=locationfrom.replace("#"," ");
                    locationto=locationto.replace("#"," ");
                    fromlocation=" "+locationfrom;
                    tolocation=" "+locationto;

                }

                // Seven columns, matching the HISTORY table: event, time, speed, mileage, fuel,
                // from, to.
                data1.add(new String[]{today1, today2, today3, today4, today5, fromlocation,tolocation});
            }
        } else if (selectedTypeValue.equalsIgnoreCase("DRIVING")) {
            for (ReportModel rm : reportdata) {
                String today1 = rm.getEventName();
                if (today1 == null || today1.equalsIgnoreCase("")) {
                    today1 = "NA";
                }
                String today2 = rm.getEventDateTime();
                if (today2 == null || today2.equalsIgnoreCase("")) {
                    today2 = "NA";
                }
                String today3 = rm.getSPEED();
                if (today3 == null || today3.equalsIgnoreCase("")) {
                    today3 = "NA";
                }else
                    today3 =(rm.getSPEED()+"  km/hr");
                String today4 = rm.getMilage();
                if (today4 == null || today4.equalsIgnoreCase("")) {
                    today4 = "NA";
                }else
                    today4 = (rm.getMilage()+" km");
                String today5 = rm.getLocation();
                if (today5 == null || today5.equalsIgnoreCase("")) {
                    today5 = "NA";
                }
                // Same order as the DRIVING table, but speed and mileage carry unit suffixes here.
                data1.add(new String[]{today1, today2, today3, today4, today5});
            }
        } else if (selectedTypeValue.equalsIgnoreCase("IDLE")) {
            for (ReportModel rm : reportdata) {
                String today1 = rm.getStartdatetime();
                if (today1 == null || today1.equalsIgnoreCase("")) {
                    today1 = "NA";
                }
                String today2 = rm.getStopDateTime();
                if (today2 == null || today2.equalsIgnoreCase("")) {
                    today2 = "Na";
                }
                String today3 = rm.getDuration();
                if (today3 == null || today3.equalsIgnoreCase("")) {
                    today3 = "NA";
                }
                String today4 = rm.getLocation();
                if (today4 == null || today4.equalsIgnoreCase("")) {
                    today4 = "NA";
                }
                // Four columns: start, stop, duration, location, as in the PDF.
                data1.add(new String[]{today1, today2, today3, today4});
            }
        } else if (selectedTypeValue.equalsIgnoreCase("STOP")) {
            for (ReportModel rm : reportdata) {
                String today1 = rm.getStartdatetime();
                if (today1 == null || today1.equalsIgnoreCase("")) {
                    today1 = "NA";
                }
                String today2 = rm.getStopDateTime();
                if (today2 == null || today2.equalsIgnoreCase("")) {
                    today2 = "NA";
                }
                String today3 = rm.getDuration();
                if (today3 == null || today3.equalsIgnoreCase("")) {
                    today3 = "NA";
                }
                String today4 = rm.getLocation();
                if (today4 == null || today4.equalsIgnoreCase("")) {
                    today4 = "NA";
                }
                data1.add(new String[]{today1, today2, today3, today4});
            }
        } else if (selectedTypeValue.equalsIgnoreCase("OVERSPEED")) {
            for (ReportModel rm : reportdata) {
                String today1 = rm.getEventName();
                if (today1 == null || today1.equalsIgnoreCase("")) {
                    today1 = "NA";
                }
                String today2 = rm.getEventDateTime();
                if (today2 == null || today2.equalsIgnoreCase("")) {
                    today2 = "NA";
                }
                String today3 = rm.getSPEED();
                if (today3 == null || today3.equalsIgnoreCase("")) {
                    today3 = "NA";
                }else
                    today3 = (rm.getSPEED()+ " km");


                String today4 = rm.getLocation();
                if (today4 == null || today4.equalsIgnoreCase("")) {
                    today4 = "NA";
                }
                data1.add(new String[]{today1, today2, today3, today4});
            }
        } else if (selectedTypeValue.equalsIgnoreCase("AC")) {
            for (ReportModel rm : reportdata) {
                String today1 = rm.getStartdatetime();
                if (today1 == null || today1.equalsIgnoreCase("")) {
                    today1 = "NA";
                }
                String today2 = rm.getStopDateTime();
                if (today2 == null || today2.equalsIgnoreCase("")) {
                    today2 = rm.getStopDateTime();
                }
                String today3 = rm.getDuration();
                if (today3 == null || today3.equalsIgnoreCase("")) {
                    today3 = rm.getDuration();
                }
                String today4 = rm.getEventName();
                if (today4 == null || today4.equalsIgnoreCase("")) {
                    today4 = "NA";
                }
                String today7 = rm.getDistance();
                if (today7 == null || today7.equalsIgnoreCase("")) {
                    today7 = "NA";
                }
                String today5 = rm.getFuel();
                if (today5 == null || today5.equalsIgnoreCase("")) {
                    today5 = "NA";
                }
                String today6 = rm.getLocation();
                if (today6 == null || today6.equalsIgnoreCase("")) {
                    today6 = "NA";
                }
                String today8 = rm.getLastLocation();
                if (today8 == null || today8.equalsIgnoreCase("")) {
                    today8 = "NA";
                }
                // today7 (distance) is placed fifth and today5 (fuel) sixth. This gives the AC
                // order start, stop, duration, event, distance, fuel, location, last location.
                data1.add(new String[]{today1, today2, today3,today4,today7, today5, today6, today8});
            }
        } else if (selectedTypeValue.equalsIgnoreCase("FUEL")) {
            for (ReportModel rm : reportdata) {
                String today1 = rm.getGPSDATE();
                if (today1 == null || today1.equalsIgnoreCase("")) {
                    // When GPSDATE is present, the cell joins date and time with a space, so "d1"
                    // and "t1" give "d1 t1". A null GPSTIME is appended as the text "null". If
                    // GPSDATE is missing, the cell is "NA" even when GPSTIME is set.
                    today1 = "NA";
                }else
                    today1 = rm.getGPSDATE() + " " + rm.getGPSTIME();
                String today5 = rm.getAI1();
                if (today5 == null || today5.equalsIgnoreCase("")) {
                    today5 = "NA";
                }
                String today6 = rm.getEventDateTime();
                if (today6 == null || today6.equalsIgnoreCase("")) {
                    today6 = "NA";
                }
                // Three columns: the combined GPS date and time, AI1, and the event time.
                data1.add(new String[]{today1,today5,today6});
            }
        } else if (selectedTypeValue.equalsIgnoreCase("POWERCUT")) {
            for (ReportModel rm : reportdata) {
                String today1 = rm.getGPSDATE();
                if (today1 == null || today1.equalsIgnoreCase("")) {
                    today1 = "NA";
                }
                String today2 = rm.getGPSTIME();
                if (today2 == null || today2.equalsIgnoreCase("")) {
                    today2 = rm.getGPSTIME();
                }
                String today3 = rm.getSPEED();
                if (today3 == null || today3.equalsIgnoreCase("")) {
                    today3 = "NA";
                }else
                    today3 = (rm.getSPEED()+" km");
                String today4 = rm.getLocation();
                if (today4 == null || today4.equalsIgnoreCase("")) {
                    today4 = "NA";
                }
                String today5 = rm.getEventName();
                if (today5 == null || today5.equalsIgnoreCase("")) {
                    today5 = "NA";
                }
                String today6= rm.getVEHICLENO();
                if (today6 == null || today6.equalsIgnoreCase("")) {
                    today6= "NA";
                }
                String today7= rm.getDRIVERNAME();
                if (today7 == null || today7.equalsIgnoreCase("")) {
                    today7= "NA";
                }
                String today8= rm.getEventDateTime();
                if (today8 == null || today8.equalsIgnoreCase("")) {
                    today8 = "NA";
                }
                String today9= rm.getMilage();
                if (today9 == null || today9.equalsIgnoreCase("")) {
                    today9 = "NA";
                }else
                    today9 =(rm.getMilage()+"  km/hr");
                String today10 = rm.getAI1();
                if (today10 == null || today10.equalsIgnoreCase("")) {
                    today10 = "NA";
                }
                String today11= rm.getTemp();
                if (today11 == null || today11.equalsIgnoreCase("")) {
                    today11 = "NA";
                }
                // Eleven columns in the same order as the POWERCUT table in addDataToPdf.
                data1.add(new String[]{today1, today2, today3, today4, today5, today6,today7,today8,today9,today10,today11});
            }
        }else if (selectedTypeValue.equalsIgnoreCase("TEMPE")) {
            for (ReportModel rm : reportdata) {
                String today1 = rm.getEventDateTime();
                if (today1 == null || today1.equalsIgnoreCase("")) {
                    today1 = "NA";
                }
                String today2 = rm.getEventName();
                if (today2 == null || today2.equalsIgnoreCase("")) {
                    today2 = "NA";
                }
                String today3 = rm.getTemp();
                if (today3 == null || today3.equalsIgnoreCase("")) {
                    today3 = "NA";
                }
                String today4 = rm.getSPEED();
                if (today4 == null || today4.equalsIgnoreCase("")) {
                    today4 = "NA";
                }else
                    today4 =(rm.getSPEED()+" km");

                String today5 = rm.getLocation();
                if (today5 == null || today5.equalsIgnoreCase("")) {
                    today5 = "NA";
                }

                // Five columns, matching the TEMPE table: event time, event, temperature, speed,
                // location.
                data1.add(new String[]{today1, today2,today3, today4, today5});
            }
        }else if (selectedTypeValue.equalsIgnoreCase("SPEEDG")) {
            for (ReportModel rm : reportdata) {
                String today1 = rm.getGPSDATE();

                if (today1 == null || today1.equalsIgnoreCase("")) {
                    today1 = "NA";
                }
                String today2 = rm.getGPSTIME();
                if (today2 == null || today2.equalsIgnoreCase("")) {
                    today2 = "NA";
                }
                String today3 = rm.getEventDateTime();
                if (today3 == null || today3.equalsIgnoreCase("")) {
                    today3 = "NA";
                }
                String today4 = rm.getSPEED();
                if (today4 == null || today4.equalsIgnoreCase("")) {
                    today4 = "NA";
                }else
                    today4 =(rm.getSPEED()+" km");
                // SPEEDG, VPS and OVERIDLE rows share one shape: GPS date, GPS time, event time,
                // and speed with " km" appended.
                data1.add(new String[]{today1, today2,today3, today4});
            }
        }else if (selectedTypeValue.equalsIgnoreCase("VPS")) {
            for (ReportModel rm : reportdata) {
                String today1 = rm.getGPSDATE();

                if (today1 == null || today1.equalsIgnoreCase("")) {
                    today1 = "NA";
                }
                String today2 = rm.getGPSTIME();
                if (today2 == null || today2.equalsIgnoreCase("")) {
                    today2 = "NA";
                }
                String today3 = rm.getEventDateTime();
                if (today3 == null || today3.equalsIgnoreCase("")) {
                    today3 = "";
                }
                String today4 = rm.getSPEED();
                if (today4 == null || today4.equalsIgnoreCase("")) {
                    today4 = "NA";
                }else
                    today4 =(rm.getSPEED()+" km");
                data1.add(new String[]{today1, today2,today3, today4});
            }
        }else if (selectedTypeValue.equalsIgnoreCase("OVERIDLE")) {
            for (ReportModel rm : reportdata) {
                String today1 = rm.getGPSDATE();

                if (today1 == null || today1.equalsIgnoreCase("")) {
                    today1 = "NA";
                }
                String today2 = rm.getGPSTIME();
                if (today2 == null || today2.equalsIgnoreCase("")) {
                    today2 = "NA";
                }
                String today3 = rm.getEventDateTime();
                if (today3 == null || today3.equalsIgnoreCase("")) {
                    today3 = "NA";
                }
                String today4 = rm.getSPEED();
                if (today4 == null || today4.equalsIgnoreCase("")) {
                    today4 = "NA";
                }else
                    today4 =(rm.getSPEED()+" km");
                // Same four columns as SPEEDG and VPS, in the same order as the OVERIDLE table.
                data1.add(new String[]{today1, today2,today3, today4});
            }
        }
    }

    public void showProgressINbuilt() {
    }
}
