/*
 * Runs Console on the default profile's rule file with System.in swapped for the query lines and
 * System.out captured, then checks the printed answers.
 */
package com.esri.ogc.filter.translator.parser;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The rule Console loads the profile's translation rules and answers queries read from standard
 * input.
 */
public class ConsoleTest {

    @Test
    public void loadsTheRulesAndAnswersQueries() throws Exception {
        String got = query("tag(Title, v:T)\ntag(Abstract, v:T)\nbye\n");
        // Title has a tag rule, answered yes with its path; Abstract has none, answered no.
        assertTrue(got, got.matches("(?s).*yes\\..*metadata/idinfo/citation/citeinfo/title.*no\\..*"));
    }

    /** Runs the queries on the profile's rules; returns what the Console printed. */
    static String query(String lines) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(lines.getBytes("UTF-8")));
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        // The finally block puts the real streams back even when Console throws, so later tests do
        // not read or print through the buffers.
        try {
            Console.main(new String[] {"src/main/webapp/WEB-INF/profiles/default/transforms/FilterToArcXML.txt"});
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return buf.toString("UTF-8");
    }

    @Test
    public void answersMaybeListAndTupleQueries() throws Exception {
        String got = query("ec:maybe(tag(Title, v:T))\nes:unify([a], [a, [], b])\nes:unify([a, [], b], [a])\nes:unify(p({}), p({}))\n");
        // Each answer follows a ?> prompt: the maybe query binds T, [a] and [a, [], b] fail to
        // unify in either order, and two p({}) terms unify.
        assertTrue(got, got.endsWith("?>yes.\nT => \"metadata/idinfo/citation/citeinfo/title\", ?>no.\n?>no.\n?>yes.\n?>"));
    }
}
