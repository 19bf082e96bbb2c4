package com.esri.csw.xml.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esri.csw.util.xml.XMLWriterFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.Test;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * A pipeline read from its XML definition with a filterscript stage: the JavaScript handlers get
 * each event with the next handler and the pipeline context.
 */
public class FilterScriptTest {

    @Test
    public void runsTheScriptOfAPipeline() throws Exception {
        File dir = Files.createTempDirectory("pipeline").toFile();
        Files.write(new File(dir, "in.xml").toPath(), "<a><b>x</b><c/></a>".getBytes("UTF-8"));
        PipelineManagerImpl manager = new PipelineManagerImpl();
        manager.setBasePath(dir.getPath());
        manager.read(new ByteArrayInputStream(("<pipelines xmlns='http://www.esri.com/metadata/pipeline/'><pipeline id='upper'>"
            + "<generate file='in.xml'/><filterscript>"
            + "function startElement(uri, local, qname, atts, out) {\n"
            + "  if (local == 'b') context.setParameter('seen', 'b');\n"
            + "  out.startElement(uri, local.toUpperCase(), qname.toUpperCase(), atts);\n"
            + "}\n"
            + "function endElement(uri, local, qname, out) { out.endElement(uri, local.toUpperCase(), qname.toUpperCase()); }\n"
            + "</filterscript></pipeline></pipelines>").getBytes("UTF-8")));

        StringWriter out = new StringWriter();
        XMLFilterImpl writer = XMLWriterFactory.newWriter(out);
        PipelineContext context = PipelineContextFactory.newContext();
        PipelineExe pipeline = manager.getExePipeline("upper");
        pipeline.execute(context, writer);
        XMLWriterFactory.flush(writer);

        assertTrue(out.toString(), out.toString().endsWith("<A><B>x</B><C/></A>"));
        assertEquals("b", context.getParameter("seen"));
    }
}
