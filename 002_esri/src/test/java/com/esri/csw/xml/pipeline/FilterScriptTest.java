/*
 * Builds a one-pipeline definition in memory around the stages under test, runs it into an XML
 * writer, and checks the written text by its ending or by substrings. The script tests show that
 * events a script has no function for pass on unchanged, and that each filterscript uses only its
 * own functions. The other tests cover ParameterFilter and RequestGenerator, with parameters taken
 * from the given PipelineContext.
 */
package com.esri.csw.xml.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esri.csw.util.xml.XMLWriterFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Pipelines read from their XML definition: a filterscript stage, whose JavaScript handlers get
 * each event with the next handler and the pipeline context; the parameter filter; the request
 * generator.
 */
public class FilterScriptTest {

    /** Runs pipeline "p" of the given stages, with in.xml holding the given text; returns its output. */
    static String run(String in, String stages, PipelineContext context) throws Exception {
        File dir = Files.createTempDirectory("pipeline").toFile();
        // Each run gets a fresh temporary directory, set as the base path below, where stages such
        // as generate file='in.xml' find their input.
        Files.write(new File(dir, "in.xml").toPath(), in.getBytes("UTF-8"));
        PipelineManagerImpl manager = new PipelineManagerImpl();
        manager.setBasePath(dir.getPath());
        manager.read(new ByteArrayInputStream(("<pipelines xmlns='http://www.esri.com/metadata/pipeline/'><pipeline id='p'>" + stages
            + "</pipeline></pipelines>").getBytes("UTF-8")));

        StringWriter out = new StringWriter();
        XMLFilterImpl writer = XMLWriterFactory.newWriter(out);
        manager.getExePipeline("p").execute(context, writer);
        // Flushed before the text is read, since the writer may hold output back.
        XMLWriterFactory.flush(writer);
        return out.toString();
    }

    @Test
    public void runsTheScriptOfAPipeline() throws Exception {
        PipelineContext context = PipelineContextFactory.newContext();
        // No characters function is given, yet x is expected in the output, so unhandled events
        // reach the next stage as they are.
        String out = run("<a><b>x</b><c/></a>", "<generate file='in.xml'/><filterscript>"
            + "function startElement(uri, local, qname, atts, out) {\n"
            + "  if (local == 'b') context.setParameter('seen', 'b');\n"
            + "  out.startElement(uri, local.toUpperCase(), qname.toUpperCase(), atts);\n"
            + "}\n"
            + "function endElement(uri, local, qname, out) { out.endElement(uri, local.toUpperCase(), qname.toUpperCase()); }\n"
            + "</filterscript>", context);

        assertTrue(out, out.endsWith("<A><B>x</B><C/></A>"));
        // The script's context variable is the context passed to run, so the parameter it sets is
        // visible here afterwards.
        assertEquals("b", context.getParameter("seen"));
    }

    @Test
    public void runsEachScriptWithItsOwnHandlersOnly() throws Exception {
        String out = run("<a>x</a>", "<generate file='in.xml'/><filterscript>"
            + "function startElement(uri, local, qname, atts, out) { out.startElement(uri, local + '1', qname + '1', atts); }\n"
            + "function endElement(uri, local, qname, out) { out.endElement(uri, local + '1', qname + '1'); }\n"
            + "</filterscript><filterscript>function characters(ch, start, length, out) { out.characters(ch, start, length); }"
            + "</filterscript>", PipelineContextFactory.newContext());
        // a1 rather than a11 shows that the second script has no element functions of its own and
        // passes those events through, while its characters function copies the text.
        assertTrue(out, out.endsWith("<a1>x</a1>"));
    }

    @Test
    public void dropsOnlyTheContentOfAnExistsWhoseParameterIsAbsent() throws Exception {
        String out = run("<a xmlns:p='http://www.esri.com/metadata/pipeline/params/'><p:exists name='absent' output='no'>hidden</p:exists>"
            + "<b>x</b><c/></a>", "<generate file='in.xml'/><filter class='com.esri.csw.xml.pipeline.filter.ParameterFilter'/>",
            PipelineContextFactory.newContext());
        // The exists element, whose parameter is absent and whose output is no, loses its tags and
        // content. The other elements stay, with c now written with a separate end tag.
        assertTrue(out, out.endsWith("><b>x</b><c></c></a>"));
    }

    @Test
    public void leavesOutTheTagsOfParameterElements() throws Exception {
        String out = run("<a xmlns:p='http://www.esri.com/metadata/pipeline/params/'><p:output name='absent' alt='y'/>"
            + "<b><p:exists name='absent' output='no'>hidden</p:exists></b></a>",
            "<generate file='in.xml'/><filter class='com.esri.csw.xml.pipeline.filter.ParameterFilter'/>", PipelineContextFactory.newContext());
        // The output element for an absent parameter is replaced by its alt text y, and the exists
        // inside b vanishes, leaving b empty.
        assertTrue(out, out.endsWith(">y<b></b></a>"));
    }

    @Test
    public void generatesTheServletRequestOfTheContext() throws Exception {
        PipelineContext context = PipelineContextFactory.newContext();
        // The dynamic proxy answers the request URI with /csw/discovery. Methods whose names end
        // in Names give the single name request, parameter values give GetCapabilities, and any
        // other method gives the string CSW.
        context.setParameter("httpRequest", Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {HttpServletRequest.class},
            (proxy, method, args) -> "getRequestURI".equals(method.getName()) ? "/csw/discovery"
                : method.getName().endsWith("Names") ? Collections.enumeration(Arrays.asList("request"))
                : "getParameterValues".equals(method.getName()) ? new String[] {"GetCapabilities"} : "CSW"));
        // The input text is empty because the generator builds its events from the request held in
        // the context.
        String out = run("", "<generate class='com.esri.csw.xml.pipeline.filter.RequestGenerator'/>", context);
        assertTrue(out, out.contains(" target=\"/csw/discovery\""));
        assertTrue(out, out.contains("<req:parameter name=\"request\"><req:value>GetCapabilities</req:value></req:parameter>"));
    }
}
