/*
 * Runs the XercesValidation command line on documents written to a temporary directory and judges
 * the result by what it prints to System.err. A valid document must print nothing, and an invalid
 * one must print text starting with [error]. Each test builds its own directory holding lib.xsd.
 */
package com.esri.csw.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The validation command line: a schema given by namespace and location, or named in the
 * document; a valid and an invalid document.
 */
public class XercesValidationTest {
    static final String NS = "urn:test:lib";

    /** Validates the document against lib.xsd, named on the command line unless it names the schema itself. */
    static String validate(File dir, String doc) throws Exception {
        File xml = new File(dir, "doc.xml");
        Files.write(xml.toPath(), doc.getBytes("UTF-8"));
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.err is swapped for an autoflushing UTF-8 stream and restored in finally, so later
        // output reaches the console even if main throws.
        System.setErr(new PrintStream(buf, true, "UTF-8"));
        try {
            // A document that names its schema gets only its path; otherwise the namespace and the
            // schema's file URI follow, pairing NS with lib.xsd.
            XercesValidation.main(doc.contains("schemaLocation") ? new String[] {xml.getPath()}
                : new String[] {xml.getPath(), NS, new File(dir, "lib.xsd").toURI().toString()});
        } finally {
            System.setErr(err);
        }
        return buf.toString("UTF-8");
    }

    static File schemaDir() throws Exception {
        File dir = Files.createTempDirectory("xv").toFile();
        // The schema allows a book holding exactly one title. elementFormDefault qualified puts
        // title in NS as well, which the test documents' default namespace supplies.
        Files.write(new File(dir, "lib.xsd").toPath(), ("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='" + NS
            + "' elementFormDefault='qualified'><xs:element name='book'><xs:complexType><xs:sequence>"
            + "<xs:element name='title' type='xs:string'/></xs:sequence></xs:complexType></xs:element></xs:schema>").getBytes("UTF-8"));
        return dir;
    }

    @Test
    public void reportsOnlyTheInvalidDocument() throws Exception {
        File dir = schemaDir();
        assertEquals("", validate(dir, "<book xmlns='" + NS + "'><title>Maps</title></book>"));
        String got = validate(dir, "<book xmlns='" + NS + "'><author>Anon</author></book>");
        assertTrue(got, got.startsWith("[error]"));
    }

    @Test
    public void validatesAgainstTheSchemaTheDocumentNames() throws Exception {
        File dir = schemaDir();
        // The relative location lib.xsd resolves against doc.xml, which sits in the same directory
        // as the schema.
        String book = "<book xmlns='" + NS + "' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xsi:schemaLocation='" + NS + " lib.xsd'>";
        assertEquals("", validate(dir, book + "<title>Maps</title></book>"));
        String got = validate(dir, book + "<author>Anon</author></book>");
        assertTrue(got, got.startsWith("[error]") && got.contains("author"));
    }
}
