package com.esri.csw.util.xml;

/**
 * A factory for getting handlers instances for generating XML
 * documents.
 * <p>
 * The access mechanisim is intended to be pluggable, in that the
 * target writers mechanisims for serialization may be attached/plugged-in.
 */
public class XMLWriterFactory
{
  /**
   * A writer whose output writer and prolog handling can be configured.
   */
  public static interface ConfigurableXMLWriter
  {
    public abstract void setOmitXMLProlog(boolean omit);
    public abstract void setWriter(java.io.Writer writer);
    public abstract java.io.Writer getWriter();
    public abstract void flush() throws java.io.IOException;
    public abstract void close() throws java.io.IOException;
  } //-- ConfigurableXMLWriter

  /**
   * The property key (system property) which is used to lookup and find
   * the class which implements the XML writer.
   */
  public static final String PROPERTY =
      "com.esri.csw.xml.XMLWriterFactory";

  /**
   * Loaded during class initialization to compute DEFAULT_IMPL. If the default writer class is
   * missing, this factory class itself fails to initialize.
   */
  static Class xercesWriterClass;

  /**
   * The default implementation class of the XML writer.
   */
  public static final String DEFAULT_IMPL = ((xercesWriterClass == null) ?
      (xercesWriterClass = loadClass("com.esri.csw.util.xml.XercesWriter")) : xercesWriterClass).getName();

  /**
   * The class name for configuration.
   */
  private static String configureClassName = null;  

  /**
   * Allows different runtime environments to configure the XMLWriterFactory
   * during intialization.
   */
  public static void configure(String factoryClassName)
  {
	// Used only when the system property is not set. The name is not checked until a writer is
	// created.
	configureClassName = factoryClassName;
  }
  
  /**
   * Create a new XMLWriter (i.e. XMLFilter) using the specified output
   * Writer (i.e. the instream is our internal generated simpleDOM api events)
   */
  public static org.xml.sax.helpers.XMLFilterImpl newWriter(java.io.Writer output)
    throws RuntimeException
  {
    return newWriter(output, false);
  }

  /**
   * Create a new XMLWriter (i.e. XMLFilter) using the specified output
   * Writer (i.e. the instream is our internal generated simpleDOM api events)
   */
  public static org.xml.sax.helpers.XMLFilterImpl newWriter(java.io.Writer output,
                                                            boolean omitProlog)
    throws RuntimeException
  {
    Object writer = null;

    // Looked up on every call in this order: system property, then the name given to configure,
    // then the default.
    String className =
        System.getProperty(PROPERTY,
                           (null != configureClassName) ? configureClassName : DEFAULT_IMPL);

    try
    {
      // The class needs a no-argument constructor. A new instance is created on every call.
      writer = Class.forName(className).newInstance();

      if (!(writer instanceof ConfigurableXMLWriter))
      {
        throw new InstantiationException("object does not implement " +
                                         "com.esri.csw.xml.ConfigurableXMLWriter, found: " +
                                         writer);
      }
      ((ConfigurableXMLWriter)writer).setWriter(output);
      ((ConfigurableXMLWriter)writer).setOmitXMLProlog(omitProlog);

      // This check runs after the writer has been configured. An object that is not an
      // XMLFilterImpl is rejected even though it received the output writer.
      if (!(writer instanceof org.xml.sax.helpers.XMLFilterImpl))
      {
        throw new InstantiationException("object does not implement org.xml.sax.XMLFilter, found: " + writer);
      }
    }
    catch (InstantiationException iex)
    {
      // Reflection failures become unchecked exceptions, keeping only the message.
      throw new RuntimeException(iex.getMessage());
    }
    catch (IllegalAccessException iac)
    {
      throw new RuntimeException(iac.getMessage());
    }
    catch (ClassNotFoundException cnf)
    {
      throw new RuntimeException(cnf.getMessage());
    }

    return (org.xml.sax.helpers.XMLFilterImpl)writer;
  } //-- newWriter

  /**
   * Flush the contents of the specified serializer.
   *
   * @param writer the serializer to flush
   * @throw java.io.IOException
   */
  public static void flush(Object writer)
    throws java.io.IOException
  {
    // Objects that are not configurable writers, and null, are ignored.
    if (writer instanceof ConfigurableXMLWriter)
    {
      ((ConfigurableXMLWriter)writer).flush();
    }
  } //-- flush

  /**
   * Load the named class, turning a missing class into an error.
   */
  static Class loadClass(String classname)
  {
    try
    {
      return Class.forName(classname);
    }
    catch (ClassNotFoundException cfe)
    {
      // Turns a missing class into an Error, so callers need no checked handling.
      throw new NoClassDefFoundError(cfe.getMessage());
    }

  }

} //-- XMLWriterFactory
