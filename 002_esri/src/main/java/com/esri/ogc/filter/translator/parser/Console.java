/*
 * Runs an interactive prompt over a DefaultModel. In assert mode each line is parsed as a
 * predicate and added to the model; in query mode it is parsed and evaluated, printing "yes." with
 * the dumped solutions, or "no.". Both modes parse with one shared NamespaceSupport, preloaded
 * with three prefixes and extendable by #nsdecl. With a file argument its lines are asserted first
 * and the prompt starts in query mode; otherwise it starts in assert mode.
 */
package com.esri.ogc.filter.translator.parser;

import com.esri.csw.util.xml.XMLWriterFactory;
import com.esri.ogc.filter.translator.DefaultModel;
import com.esri.ogc.filter.translator.Solutions;
import com.esri.ogc.filter.translator.model.IPredicate;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.StringTokenizer;

import org.xml.sax.helpers.NamespaceSupport;
import org.xml.sax.helpers.XMLFilterImpl;

public class Console 
{
  private static final int MODE_QUERY = 0;
  private static final int MODE_ASSERT = 1;

  public static void main(String[] args) throws IOException 
  {
    if(0<args.length) {
      System.out.println(new StringBuffer().append("Reading from ").append(args[0]).toString());
      new Console(args[0]);
    } else {
      new Console();
    }
  }
  
  public Console() throws IOException 
  { 
    // Init must run before any parsing, since stmts and ns are null until then.
    Init();
    GetCommand();
  }
  
  private void Init() {
    stmts = new DefaultModel();
    ns = new NamespaceSupport();
    
    ns.declarePrefix("v", "http://www.esri.com/metadata/translator/var/");
    ns.declarePrefix("es", "http://www.esri.com/metadata/translator/schema/");
    ns.declarePrefix("ec", "http://www.esri.com/metadata/translator/ctrl/");      
  }
  
  public Console(String fname) throws IOException 
  { 
    Init();    
    load(fname);
    // Field initializers have already set assert mode, so the file's lines were asserted before
    // this switch to querying.
    mode = MODE_QUERY;
    GetCommand();
  }
  
  /**
   * Each line goes through AssertLine, which reports its own errors, so one bad line does not stop
   * the load; only opening or reading the file throws.
   */
  private void load(String fname) throws IOException {  
    BufferedReader r = new BufferedReader(new FileReader(fname));     
    String ln= "";
    try {
    while ((ln = r.readLine()) != null)
    {    
      AssertLine(ln);
    }
    } finally {
      r.close();
    }
    
  }
  
  public void GetCommand() throws IOException {
    boolean done = false;

    // get a character stream for System.in
    BufferedReader r = new BufferedReader(new InputStreamReader(System.in));  
    
    while (!done)
    {       
       NewLine(); 
       String ln = r.readLine();
             
       // A null line means end of input, which ends the loop just like "bye".
       if (ln == null)
       {
         done = true;
       }
       else if (ln.equals(""))
       {
         // if the return key is pressed and there isn't anything
         // keep looping
       }
       else if (ln.equals("bye"))
       {
         done = true ;           
       }
       else if (ln.equals("\\"))
       {
         ToggleMode();  
       }
       else if (mode == MODE_ASSERT)
       {
    	   try {
    		   AssertLine(ln);
    	   } catch (Exception ex) {
               System.err.println(new StringBuffer().append("ERROR: ").append(ex.getMessage()).toString());
    		   ex.printStackTrace();
    	   }       
       }
       else if (mode == MODE_QUERY)
       {
         try {
           // Query output events go to an XML writer over an in-memory StringWriter; the printed
           // answer comes from solutions.dump.
           XMLFilterImpl out = XMLWriterFactory.newWriter(new StringWriter());
           
           Scanner scanner = new Scanner(ln);
           Parser parser = new Parser(scanner, ns);
           Solutions solutions = new Solutions();
           solutions.setContentHandler(out);
             IPredicate predicate = null;
             try {
               predicate = parser.parsePredicate();
             } catch(Exception e) {
               e.printStackTrace();
               System.err.println(new StringBuffer()
                 .append("ERROR: ").append(e.getMessage()).toString());                
             }
             // A parse error was already reported above, so evaluation is skipped and the prompt
             // shows again.
             if (predicate == null) {
               continue;
             }
             boolean b = stmts.eval(predicate, solutions);
             if (b) {
               Yes();
               solutions.dump(System.out);
             } else {
               No();
             }
         } catch (Throwable ex) { ex.printStackTrace();
        	 System.err.println(new StringBuffer().append("ERROR: ").append(ex.getMessage()).toString());   
         }
       }
     }
  }
  
  private void Yes()
  {
    System.out.println("yes.");
  }
  
  private void No()
  {
    System.out.println("no.");
  }
  
  private void NewLine()
  {    
    if (MODE_ASSERT == mode) {
      System.out.print(">");
    } else if (MODE_QUERY == mode) {
      // The prompt shows the mode: ">" for asserting, "?>" for querying.
      System.out.print("?>");
    }
  }
  
  private void ToggleMode()
  {
    if (mode == MODE_QUERY)
    {
      mode = MODE_ASSERT;
    }
    else
    {
      mode = MODE_QUERY;
    }
  }
  
  /**
   * #load asserts the named file, which may itself contain further #load lines. #nsdecl needs
   * exactly three space-separated tokens, e.g. "#nsdecl p someNamespace" declares prefix p. Any
   * other line starting with '#' is ignored.
   */
  private void pragma(String line) throws IOException {
    if(line.startsWith("#load ")) {
      load( line.substring(6) );
    } else if(line.startsWith("#nsdecl ")) {
      StringTokenizer lexemes = new StringTokenizer(line, " ");
      int count = lexemes.countTokens();
      if(3!=count) { 
        throw new IOException(new StringBuffer()
          .append("Expected #nsdecl <prefix> <namespace>. Found: ") 
          .append(line)
          .toString());
      }
      // skip the "#nsdecl" token
      lexemes.nextToken();
      String acro = lexemes.nextToken();
      String ns = lexemes.nextToken();
      this.ns.declarePrefix(acro, ns);
    }
  }
  
  private void AssertLine(String line) throws IOException 
  {
	  try { 
	  if((null==line) || (0==line.length()) ) { 
		  return;
	  }
	  if(line.charAt(0) == '#') {  
		  pragma(line);
		  return;
      }
      Scanner scan = new Scanner(line);
      Parser parser = new Parser(scan, ns);
      IPredicate predicateParts = null;      
      try { 
        predicateParts = parser.parsePredicate(); 
      } catch(Exception e) {
        e.printStackTrace();
        System.err.println(new StringBuffer()
          .append("ERROR: ").append(e.getMessage())
          .append("\nline:\n").append(line)
          .toString());
        return;
      }
      stmts.addExpression(predicateParts);
    } catch(Throwable e) { 
      e.printStackTrace();
      System.out.println(new StringBuffer()
        .append("ERROR: ").append(e.getMessage())
        .toString());
    }
  }
  
  /**
   * Assert is the starting mode unless the file constructor switches it.
   */
  private int mode = MODE_ASSERT;
  private DefaultModel stmts = null;

  private NamespaceSupport ns = null;
}
