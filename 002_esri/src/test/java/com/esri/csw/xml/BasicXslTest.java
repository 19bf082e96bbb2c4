/*
 * Tests BasicXsl directly. Its static stylesheet source can be built before any instance exists,
 * and a file-to-file transform must release its output file. An identity transform run between two
 * stylesheet transforms on one instance must not change what the stylesheet does afterwards.
 */
package com.esri.csw.xml;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

/** BasicXsl's static sources, and transforms with a stylesheet and identity transforms on one BasicXsl. */
public class BasicXslTest {

    @Test
    public void readsAStylesheetStreamBeforeAnyInstanceIsMade() throws Exception {
        assertNotNull(BasicXsl.getSourceForXSL(new ByteArrayInputStream("<a/>".getBytes("UTF-8"))));
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void closesTheOutputFileOfAFileToFileTransform() throws Exception {
        File in = folder.newFile("in.xml"), xsl = folder.newFile("b.xsl"), out = new File(folder.getRoot(), "out.xml");
        Files.write(in.toPath(), "<a/>".getBytes("UTF-8"));
        Files.write(xsl.toPath(), ("<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
            + "<xsl:template match='/'><b/></xsl:template></xsl:stylesheet>").getBytes("UTF-8"));
        new BasicXsl().transform(in, out.getPath(), xsl.toURI().toString());
        // Each entry of /proc/self/fd, present on Linux, links to a file this process has open.
        // exists skips descriptors closed while listing, and isSameFile follows the link to
        // compare it with out.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.exists() && Files.isSameFile(fd.toPath(), out.toPath()));
        }
    }

    @Test
    public void appliesTheStylesheetAgainAfterAnIdentityTransform() throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed so the xsl: elements are seen in the XSLT namespace when
        // the DOM is used as a stylesheet.
        dbf.setNamespaceAware(true);
        Source xsl = new DOMSource(dbf.newDocumentBuilder().parse(new InputSource(new StringReader(
            "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
            + "<xsl:template match='/'><b/></xsl:template></xsl:stylesheet>"))));
        BasicXsl basicXsl = new BasicXsl();
        StringWriter out = new StringWriter();
        basicXsl.transform(new StreamSource(new StringReader("<a/>")), new StreamResult(out), xsl);
        // The identity transform writes to a separate writer, so out holds only the two stylesheet
        // results. Ending in <b/> with no <a/> shows the third call applied the stylesheet rather
        // than copying the input.
        basicXsl.transform(new StreamSource(new StringReader("<a/>")), new StreamResult(new StringWriter()));
        basicXsl.transform(new StreamSource(new StringReader("<a/>")), new StreamResult(out), xsl);
        assertTrue(out.toString(), out.toString().endsWith("<b/>") && !out.toString().contains("<a/>"));
    }
}
