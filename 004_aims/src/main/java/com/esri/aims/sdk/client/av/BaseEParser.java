package com.esri.aims.sdk.client.av;

import com.esri.aims.sdk.util.Resource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.Hashtable;
import java.util.Vector;

/**
 * BaseEParser class which implements EParser is used to parse results from server.
 * It is an internal class which you do not need to use directly.
*/
public class BaseEParser implements EParser
{
	/**
	 * States must stay ascending: parseStatement loops while the state is below STATE_DONE.
	 */
	static final private int STATE_OBJECT = 1;
	static final private int STATE_METHOD = 2;
	static final private int STATE_ARGS = 3;
	static final private int STATE_DONE = 4;

	private boolean debug;
	private String parseErrorMessage;
	private Hashtable components;

	/**
	  * Adds a method invocation to a proposed component operations signature table. <P>
	  *
      * @param table Hashtable of proposed request table to get the method.
	  * @param extraCount the index passed to ParserCallback for the request.
	  * @param helpText the name of the method.
	  * @param markedIndex the minimum number of arguments.
	  * @param verbs the argument types.
	  * @exception Exception thrown if there is an inconsistency
	  * between the marked index and the number of arguments, or an argument type is invalid.
	  * @see MethodSignature
	  */
	public void addRequest(Hashtable table, int extraCount, String helpText, int markedIndex, int[] verbs)throws Exception
	{
		// Method names are stored upper-cased, so lookups ignore case. A second addRequest with
		// the same name replaces the first, warning only in debug mode.
		String messageBody = Resource.formatMessage1("AddRequest", helpText);
		if(debug && findRequest(table, helpText))
			System.out.println(Resource.formatMessage1("WarningMethodIsOverridden", messageBody));
        
		MethodSignature signature = new MethodSignature();
		signature.extraCount = extraCount;
		signature.helpText = helpText;

		// verbs.length is the maximum argument count and markedIndex the minimum. With null verbs
		// the method takes no arguments.
		if(verbs != null)
        {
			signature.argCount = verbs.length;
			signature.markedIndex = markedIndex;

			// An empty verbs array, or a minimum above the maximum, is rejected.
			if(signature.argCount <= 0 ||  signature.markedIndex > signature.argCount)
				throw new Exception(Resource.formatMessage1("InconsistentInvalidParameterCount", messageBody));

			for(int i = 0; i < signature.argCount; i++)
			{
				switch(verbs[i])
				{
					// the argument types known to convertArgs
					case 0:
					case 1:
					case 2:
					case 3:

						break;

					default:
						throw new Exception(Resource.formatMessage2("InvalidParamSpec", messageBody, i+" "));
				}
			}

			signature.argTypes = verbs;
		}
		else
		{
			signature.argCount = 0;
			signature.markedIndex = 0;
			signature.argTypes = verbs;
		}

		table.put(helpText.toUpperCase(), signature);
       
	}


	/**
      * @param table a Hashtable to find the method
	  * @param helpText method to find.
      * True if it can locate the method. False if it does not.
	  */
	public boolean findRequest(Hashtable table, String helpText)
	{
		return table.get(helpText.toUpperCase()) != null;
	}

	/**
      * Returns the binding of the component with this name.
	  *
      * @param componentName name of the component you looking for
	  */
    private ComponentBinding findBinding(String componentName)
	{
		return (ComponentBinding)components.get(componentName.toUpperCase());
	}

    /**
      * Returns a component with the specified name. Returns null if there is no such object.
	  *
      * @param componentName name of the component you looking for
	  */
    public EComponent find(String componentName)
	{
		ComponentBinding binding = findBinding(componentName);

		return (binding == null) ? null : binding.component;
	}


	/**
	  * Removes all published components and their method tables.
	  */
	public void kill()
	{
		components.clear();
	}


	/**
	  * Removes the component bound under a given name,
	  * together with its method table.
	  *
	  * @param name the name of component that you want to kill
	  */
	public void kill(String name)throws Exception
	{
		ComponentBinding binding = findBinding(name);

		// Unknown names are ignored.
		if(binding != null)
		{
			components.remove(name.toUpperCase());
			return;
		}

	}

	/**
	  * Associates a name with a component and publishes
	  * all component's operations at once. <P>
	  *
	  * If the published name is already bound to a component,
	  * an exception is thrown.
	  *
      * @exception Exception is thrown if the component has no name or methods table, or its name is already bound
	  * @param c component that will be published in the parser.
	  * @see EComponent
	  */
	public void publish(EComponent c)throws Exception
	{
		// getMethods, and so makeMethods, runs before the name check, even for a component that is
		// then rejected.
		Hashtable methods = c.getMethods(this);
		String messageBody = Resource.formatMessage0("AddObjectMessage");
		if(c.getName() == null || methods == null)
			throw new Exception(Resource.formatMessage1("InvalidNameOrHashTable", messageBody));

		if(findBinding(c.getName()) == null)
			components.put(c.getName().toUpperCase(), new ComponentBinding(c, methods));
        else throw new Exception(Resource.formatMessage1("NameAlreadyExistsMessage", messageBody+c.getName()));
        
	}
	
	public void setParseErrorMessage(String s)
	{
		setErrorPrefix(s);
	}
	public void setErrorPrefix(String errorPrefix)
	{
		parseErrorMessage = errorPrefix;
	}

	public BaseEParser()
	{
		super();
		components = new Hashtable(20);
	}

	/**
	  * Shared syntax error handler.
	  *
	  * Prints the syntax error and returns the configured
	  * parse error message.
	  */
	private final String syntaxError(String offending, String expectedDescription)
	{
		// Only the configured prefix goes into the exception; the offending token and what was
		// expected go to standard output.
		System.out.println(Resource.formatMessage2("MapCafeParserDetectedTheFollowingSyntaxError", offending, expectedDescription));
       		
		return parseErrorMessage;
	}

	private Vector convertArgs(EComponent component, MethodSignature sig, Vector args)throws Exception
	{
		// The argument count must lie between markedIndex and argCount. With no declared arguments
		// the callback receives null.
		int argc = args.size();

		if(argc < sig.markedIndex || argc > sig.argCount)
			throw new Exception(sig.usage(component.getName()));

		if(sig.argCount == 0)
			return null;

		Vector actuals = new Vector(argc);
		
		for(int i = 0; i < argc; i++)
		{
			String actual = (String)args.elementAt(i);
			try
			{
                switch(sig.argTypes[i])
				{
			      case 0: // text
				    actuals.addElement(actual);
					break;

				   // Integers go through Double and round half up: "2.5" gives 3, "-2.5" gives -2.
				   // Numeric tokens such as "12.0" are accepted.
				   case 1: // integer
					actuals.addElement(
					   new Integer((int)Math.round((new Double(actual).doubleValue()))));
				    break;

				   case 2: // number
                    actuals.addElement(new Double(actual));
					break;

				   // Any text other than "true", in any case, becomes false.
				   case 3: // boolean
					actuals.addElement(new Boolean(actual));
				     break;

				  }
			}
			catch(Exception ex)
			{
				throw new Exception(sig.errorMessage(component.getName(), ex, i, actual));
			}
		}

		return actuals;
 }

	public boolean getDebug()
	{
		return debug;
	}

	public void setDebug(boolean on)
	{
		debug = on;
	}
   
	private void debugLog(String message)throws Exception
	{
		if(getDebug())
			System.out.println(Resource.formatMessage1("MapCafeParser", message));
	}

	private String decodeUnicodeEscapes(String token)
	{
		int index = 0;
		int iLast = 0;
		StringBuffer buf = new StringBuffer();

		// Each escape of backslash, u and four hex digits becomes one character; e.g. "a", then
		// the escape with 0041, then "b" gives "aAb".
		while((index = token.indexOf("\\u", index)) >= 0)
		{
			buf.append(token.substring(iLast, index));
			iLast = index;
			index += 2;

			// Fewer than four characters after the escape: stop and copy the rest unchanged.
			if(index + 4 > token.length())
				break;

			try
			{
				String sHex = token.substring(index, index + 4);

				buf.append((char)Integer.parseInt(sHex, 16));
				iLast = index + 4;
			}
			catch(Exception ex)
			{
				iLast = index - 2;
			}
		}

		// Nothing was decoded, so the token is returned as it came.
		if(iLast == 0)
			return token;

		buf.append(token.substring(iLast, token.length()));

		return buf.toString();
	}

	/**
      * Method that parses a statement.
      * @param st configuration statements to tokenize the stream.
      * @return -1 at the end of the input, 10 after a statement.
      */
	private int parseStatement(StreamTokenizer st)throws Exception
	{
		// A statement is one line: object name, method name, then zero or more arguments. An empty
		// line or a line with only an object name is a syntax error. EOF before an object name
		// ends parsing.
		int state = STATE_OBJECT;
		String objectName = null;
		String methodName = null;
		Vector args = new Vector();

		try
		{
			// A read failure is treated as end of input, like EOF.
			st.nextToken();
		}
		catch(IOException ioex)
		{
			// Parsed all the lines...
			return -1;
		}

		while(state < STATE_DONE)
		{
			switch (st.ttype)
			{
			    case StreamTokenizer.TT_EOL:
                if(debug)
				  System.out.print("\n");
				switch (state)
				{
			         case STATE_OBJECT:
					throw new IOException(syntaxError("EOL", Resource.formatMessage0("ObjectName")));

				   case STATE_METHOD:
				     throw new IOException(syntaxError("EOL", Resource.formatMessage0("Method")));

				   case STATE_ARGS:
					state = STATE_DONE;
					// the statement is complete; the next token stays unread
				      continue;
				}
				break;
		
            case StreamTokenizer.TT_EOF:
				switch (state)
				{
				  case STATE_OBJECT:
					return -1;

				  case STATE_METHOD:
					throw new IOException(syntaxError("EOF", Resource.formatMessage0("Method")));

				  // EOF after the method name ends the statement; the next call reads EOF again
				  // and returns -1.
				  case STATE_ARGS:
					state = STATE_DONE;
					continue;
			    }
				break;

			// Quoted strings arrive here too, without their quotes, so an argument may hold
			// spaces.
			default:
			case StreamTokenizer.TT_WORD:
				String token = decodeUnicodeEscapes(st.sval);
				if(debug)
					System.out.print(" "+ token);

				switch(state)
				{
					case STATE_OBJECT:
						objectName = token;
						state = STATE_METHOD;
						break;

					case STATE_METHOD:
						methodName = token;
						state = STATE_ARGS;
						break;

					case STATE_ARGS:
						args.addElement(token);
						break;
				}
				break;

			// The tokenizer still parses numbers, so numeric tokens arrive as a double and are
			// passed on in String.valueOf form, e.g. 5 becomes "5.0".
			case StreamTokenizer.TT_NUMBER:
				if(debug)
                    System.out.print(" "+ st.nval);
				switch(state)
				{
					case STATE_OBJECT:
						throw new IOException(syntaxError(Resource.formatMessage0("Number")+" ("+st.nval+")", Resource.formatMessage0("ObjectName")));

					case STATE_METHOD:
						methodName = String.valueOf(st.nval);
						state = STATE_ARGS;
						break;

					case STATE_ARGS:
						args.addElement(String.valueOf(st.nval));
						break;
				}
				break;
			}

			st.nextToken();
		}

		// objectName is set here, since STATE_DONE is only reached from STATE_ARGS.
		ComponentBinding binding = (ComponentBinding)components.get(objectName.toUpperCase());

		if(binding == null)
		{
			// A reply starting with '<' or "HTTP/" is taken as an HTML page rather than
			// statements.
			if((objectName.charAt(0) == '<') || objectName.startsWith("HTTP/"))
				throw new EParserHtmlException();

			// Unknown objects and methods are skipped, logged only in debug mode, and parsing goes
			// on.
			debugLog(Resource.formatMessage1("ThereIsNoObjectNamed", objectName));
			return 10;
		}

		MethodSignature sig = (MethodSignature)binding.table.get(methodName.toUpperCase());

		if(sig == null)
			debugLog(Resource.formatMessage2("ThereIsNoMethodNamed", methodName, objectName));
        else
		{  
			// The signature's extraCount is the index the component receives.
			binding.component.ParserCallback(sig.extraCount, convertArgs(binding.component, sig, args));
		}

		return 10;
	}

 /**
  * Synchronized so this parser handles only one stream at a time.
  */
 public synchronized void process(InputStream in)throws Exception
	{
		// Bytes are decoded with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StreamTokenizer st = new StreamTokenizer(reader);
		int statementCount = 0;

		// Configuration statements
        st.eolIsSignificant(true);
		// All printable ASCII except space forms words, so names may hold punctuation. Double
		// quotes delimit strings with spaces, and line ends are tokens because they end
		// statements.
		st.wordChars('!', '~');
		st.quoteChar('\"');

		while(true)
			if(-1 == parseStatement(st))
				break;
            else statementCount++;
    }
}
