package com.esri.ogc.filter.translator.parser;

import com.esri.ogc.filter.translator.DefaultModel;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.model.IPredicate;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import org.xml.sax.helpers.NamespaceSupport;

public class Console {
  private final static int MODE_QUERY = 0;

  private final static int MODE_ASSERT = 1;

  /** The mode this Console is in: MODE_QUERY or MODE_ASSERT. */
  private int mode = MODE_ASSERT;

  /** The default model: empty to start. */
  private DefaultModel stmts = null;

  /** Namespaces known to the Console. */
  private NamespaceSupport ns;

  /**
   * Create an instance of this class, optionally load the statements in the file named by the
   * first argument, and get the Console user's commands.
   * 
   * @param args
   *          optionally, the name of the file to load for this session.
   * @throws IOException
   */
  public static void main(String[] args) throws IOException {
    if (0 < args.length) {
      System.out.println("Reading from " + args[0]);
      new Console(args[0]);
    } else {
      new Console();
    }
  }

  /**
   * Instantiate a Console to read expressions from System.in
   * 
   * @throws IOException
   */
  public Console() throws IOException {
    Init();
    // prompt the Console user
    GetCommand();
  }

  /**
   * Initialize this newly constructed Console.
   */
  private void Init() {
    stmts = new DefaultModel();
    ns = new NamespaceSupport();
    // These prefixes are declared before any file is loaded, so loaded statements and queries can
    // use v, es and ec without declaring them.
    ns.declarePrefix("v", "http://www.esri.com/metadata/translator/var/");
    ns.declarePrefix("es", "http://www.esri.com/metadata/translator/schema/");
    ns.declarePrefix("ec", "http://www.esri.com/metadata/translator/ctrl/");
  }

  /**
   * Create an instance of this Console, load the statements in <tt>fileName</tt> and get the
   * Console user's commands.
   * 
   * @param fileName
   *          the name of the file to load for this session.
   * @throws IOException
   */
  public Console(String fileName) throws IOException {
    Init();
    // The file is loaded in assert mode before switching, so its lines are added as statements,
    // not run as queries.
    load(fileName);
    // prompt the Console user
    mode = MODE_QUERY;
    GetCommand();
  }

  /**
   * Reads the entire contents of a file into the default model, one line at a time.
   * 
   * @param fileName
   *          the name of the file to read.
   */
  private void load(String fileName) throws IOException {
    // Each line is asserted on its own, so a statement cannot span lines; a #load line inside the
    // file loads other files recursively.
    BufferedReader reader = new BufferedReader(new FileReader(fileName));
    try {
      String fileLine;
      // read the file one line at a time
      while ((fileLine = reader.readLine()) != null) {
        AssertLine(fileLine);
      }
    } finally {
      reader.close();
    }
  }

  /**
   * Get the Console user's commands to perform actions on the default model.
   */
  public void GetCommand() throws IOException {
    boolean done = false;
    /* get a message from the Console user */
    BufferedReader br = new BufferedReader(new InputStreamReader(System.in));

    while (done == false) {
      // prompt the Console user
      NewLine();
      // readLine returns null at end of input, which ends the session the same way as "bye".
      String line = br.readLine();
      // end of input ends the session
      if (line == null)
        done = true;
      else if (line.equals("")) {}
      // end the session
      else if (line.equals("bye"))
        done = true;
      // toggle the mode
      else if (line.equals("\\"))
        ToggleMode();
      // assert line
      else if (mode == MODE_ASSERT) {
        try {
          AssertLine(line);
        } catch (Exception e) {
          System.err.println(new StringBuffer().append("ERROR: ").append(e.getMessage()).toString());
          e.printStackTrace();
        }
      }
      // queries
      else if (mode == MODE_QUERY) {
        try {
          Scanner scanner = new Scanner(line);
          Parser parser = new Parser(scanner, ns);
          Solutions bindings = new Solutions();
          IPredicate pp = null;
          boolean eval = false;
          try {
            // If parsing fails pp stays null and is still passed to eval; the outer catch reports
            // any resulting error.
            pp = parser.parsePredicate();
          } catch (Exception e) {
            e.printStackTrace();
            System.err.println(new StringBuffer().append("ERROR: ").append(e.getMessage()).toString());
          }
          // Fresh bindings are created for each query, so no results carry over between lines.
          eval = stmts.eval(pp, bindings);
          if (eval) {
            Yes();
            bindings.dump(System.out);
          } else {
            No();
          }
        } catch (Throwable e) {
          e.printStackTrace();
          System.err.println(new StringBuffer().append("ERROR: ").append(e.getMessage()).toString());
        }
      }
    }
  }

  /**
   * Print that the answer was yes.
   */
  private void Yes() {
    System.out.println("yes.");
  }

  /**
   * Print that the answer was no.
   */
  private void No() {
    System.out.println("no.");
  }

  /**
   * Start a new line.
   */
  private void NewLine() {
    if (MODE_ASSERT == mode)
      System.out.print(">");
    else if (MODE_QUERY == mode)
      System.out.print("?>");
  }

  /**
   * Toggle this Console's mode between MODE_ASSERT and MODE_QUERY.
   */
  private void ToggleMode() {
    if (mode == MODE_QUERY)
      mode = MODE_ASSERT;
    else
      mode = MODE_QUERY;
  }

  /**
   * Handle the specified pragma.
   * 
   * @param line
   *          the pragma to parse.
   * @throws IOException
   */
  private void pragma(String line) throws IOException {
    // "#load " is 6 characters long, so substring(6) is the path; the rest of the line is used as
    // is, spaces included.
    if (line.startsWith("#load ")) {
      // a path follows
      load(line.substring(6));
    } else if (line.startsWith("#nsdecl ")) {
      StringTokenizer tokenizer = new StringTokenizer(line, " ");
      // we must have a keyword and two entries
      if (3 != tokenizer.countTokens()) {
        throw new IOException("Expected #nsdecl <prefix> <namespace>. Found: " + line);
      } else {
        // skip the keyword
        tokenizer.nextToken();
        String prefix = tokenizer.nextToken();
        String namespace = tokenizer.nextToken();
        ns.declarePrefix(prefix, namespace);
      }
    }
  }

  /**
   * Add the statement in <tt>line</tt> to the set. This is called for either assert statements or
   * for every line in a file specified at the Console's instantiation.
   */
  private void AssertLine(String line) throws IOException {
    try {
      if (null == line || 0 == line.length()) {
        return;
      } else if (line.charAt(0) == '#') {
        pragma(line);
      } else {
        /* feed it all to the scanner */
        Scanner scanner = new Scanner(line);
        Parser parser = new Parser(scanner, ns);
        IPredicate pp = null;
        try {
          pp = parser.parsePredicate();
        } catch (Exception e) {
          e.printStackTrace();
          System.err.println(new StringBuffer().append("ERROR: ").append(e.getMessage()).append("\n").append("line:\n")
              .append(line).toString());
          return;
        }
        stmts.addExpression(pp);
      }
    } catch (Throwable e) {
      e.printStackTrace();
      System.out.println(new StringBuffer().append("ERROR: ").append(e.getMessage()).toString());
    }
  }
}
