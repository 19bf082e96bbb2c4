package com.esri.aims.sdk.ui.dlg;

import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This class encapsulates a text frame so messages can be logged to the Java Console.
 * <p>There are three ways exceptions can be displayed: with the full stack trace only
 * for {@link java.lang.RuntimeException} objects, with the full stack trace for all
 * exceptions, or without any stack trace.</p>
 */
public class MessageDialog extends JFrame {
	private int level;
	private int stacktraceDisplayType;
	private int maxLines;

	private JTextArea textArea;
	
	private static final int defaultHeight = 400;
	private static final int defaultWidth = 700;
	
	/** Display the full stack trace of every exception.
	 */
    public static final int DISPTYPE_ALL = 2;  
    /** Display the full stack trace of runtime exceptions only.
	 */
	public static final int DISPTYPE_RUNTIME = 1;
	/** Display no stack traces; exceptions are shown by their description only.
	 */
	public static final int DISPTYPE_NONE = 0;

	static JTextArea getTextArea( MessageDialog x ) { return x.textArea; }
	
	/**
	 * Moves the caret to the end so the scroll pane follows the newest line.
	 */
	private final void appendLine(String s) {
		textArea.append(s);
		textArea.append("\n");
		textArea.setCaretPosition(textArea.getText().length());
	}
	
	/**
	 * Exceptions are always logged at level 2, so they are hidden only when the level is above 2.
	 */
	private synchronized void writeException(String sender, Exception ex) {
		boolean writeFullStack = false;

		switch (getStacktraceDisplayType()) {
		case DISPTYPE_NONE:
			writeFullStack = false;
			break;
		case DISPTYPE_RUNTIME:
			// Runtime exceptions whose class name contains that SDE name are still shown by
			// description only.
			writeFullStack = (ex instanceof RuntimeException)
					&& (ex.getClass().getName().indexOf(
							"com.esri.sde.client.SdeExn") < 0);
			break;
		case DISPTYPE_ALL:
			writeFullStack = true;
		}

		if (writeFullStack) {
			StringWriter stackTrace = new StringWriter();
			PrintWriter stackTraceWriter = new PrintWriter(stackTrace);
			ex.printStackTrace(stackTraceWriter);
			stackTraceWriter.flush();
			writeEntry(sender, stackTrace.toString(), 2);
			stackTraceWriter.close();
		} else {
			writeEntry(sender, ex.toString(), 2);
		}
	}
	
	/**
	 * Messages below the current level are dropped; level 2 and above get a timestamp header, plus
	 * the sender when it is non-empty.
	 */
	private void writeEntry(String sender, String msg, int level) {
		if (level >= this.level) {
			if (level >= 2) {
				String timestamp = DateFormat.getDateTimeInstance( 
						DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date());

				if (sender.length() > 0) {
					timestamp += ":    " + sender;
				}

				appendLine("> " + timestamp);
			}

			// write the message line by line
			int pos = 0;
			int msgLen = msg.length();
			int nextPos;

			// Splits on newlines; e.g. "a\nb" gives lines "a" and "b", and an empty message still
			// appends one blank line.
			do {
				nextPos = msg.indexOf('\n', pos);

				if (nextPos < 0) {
					nextPos = msgLen;
				}

				appendLine(msg.substring(pos, nextPos));
				pos = nextPos + 1;
			} while (pos < msgLen);
		}

	}
	
	private void initTextArea() {
		// maxLines is only used here as the initial text area height; nothing trims old lines.
		setMaxLines(50);
		textArea = new JTextArea();
		textArea.setSize(new Dimension(300,this.maxLines));
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		JScrollPane scr = new JScrollPane(textArea);
		this.getContentPane().add( scr );
	}
	
	private void buildMenuBar() {
		JMenuBar bar = new JMenuBar();
		
		this.setJMenuBar( bar );
		JMenu fileMenu = new JMenu( Resource.getBundleText("File"), false );
		MessageCloseListener mcl = new MessageCloseListener(this);
		MessageSaveListener msl = new MessageSaveListener(this);
		
		JMenuItem closeItem = new JMenuItem( Resource.getBundleText("Close") );
		closeItem.addActionListener(mcl);
		fileMenu.add(closeItem);
		
		JMenuItem saveItem = new JMenuItem( Resource.getBundleText("SaveAs") );
		saveItem.addActionListener(msl);
		fileMenu.add(saveItem);
		
		JMenu viewMenu = new JMenu( Resource.getBundleText("View"), false );

		JMenu levelMenu = new JMenu( Resource.getBundleText("MessageLevel"));
		levelMenu.setEnabled(true);
		viewMenu.add(levelMenu);
		
		ButtonGroup bg = new ButtonGroup();
		
		MessageLevelListener mll = new MessageLevelListener(this);

		JRadioButtonMenuItem errorItem = new JRadioButtonMenuItem( Resource.getBundleText("Error") );
		errorItem.addItemListener(mll);
		// Levels 2, 1 and 0 match the Error, errors-and-warnings and All items; any other level
		// leaves none selected.
		if( getLevel() == 2 ) {
			errorItem.setSelected(true);
		}
		bg.add(errorItem);
		levelMenu.add( errorItem );

		JRadioButtonMenuItem errAndWarnItem = new JRadioButtonMenuItem( Resource.getBundleText("ErrAndWarn"));
		errAndWarnItem.addItemListener(mll);
		if( getLevel() == 1 ) {
			errAndWarnItem.setSelected(true);
		}
		bg.add(errAndWarnItem);
		levelMenu.add( errAndWarnItem );
		
		JRadioButtonMenuItem allItem = new JRadioButtonMenuItem( Resource.getBundleText("All"));
		allItem.addItemListener(mll);
		if( getLevel() == 0 ) {
			allItem.setSelected(true);
		}
		bg.add(allItem);
		levelMenu.add( allItem );
		
		
		MessageOptionsListener ool = new MessageOptionsListener(this);
		JMenuItem clearConsole = new JMenuItem( Resource.getBundleText("ClearConsole") );
		clearConsole.addActionListener(ool);
		viewMenu.add(clearConsole);
		
		bar.add(fileMenu);
		bar.add(viewMenu);
		
	}
	
	private void initListeners() {
		this.addWindowListener(new MessageWindowCloseAdapter(this));
	}
	
	private void setDefaults() { 
		setLevel( 2 ); //DEFAULT
		setStacktraceDisplayType( MessageDialog.DISPTYPE_NONE ); //DEFAULT 
	}
	
	/**
	 * This method displays a file chooser dialog and saves the contents of the Java
	 * console to the location requested by the user.
	 */
	public void saveAsFile() {
		String saveFileName = null;
		JFileChooser fileDlg = new JFileChooser();
		
		// 0 is JFileChooser.APPROVE_OPTION; cancel or error leaves the name null and nothing is
		// written.
		if( 0 == fileDlg.showSaveDialog( this ) ) {
			saveFileName = fileDlg.getSelectedFile().getPath();
		}
		
		if( saveFileName == null ) return;
		
		// Write failures are reported to the user, and the writer is always closed.
		try {
			File f = new File( saveFileName );
			FileWriter writer = new FileWriter( f );
			try {
				writer.write( textArea.getText() );
			}
			finally {
				writer.close();
			}
		}
		catch( IOException ioex ) {
			JOptionPane.showMessageDialog( this, ioex.toString(),
					Resource.getBundleText("SaveAs"), JOptionPane.ERROR_MESSAGE );
		}
	}
	
	/**
	 * Property modifier: this method sets the minimum level a message must have
	 * to be displayed on the Java Console.  The default value is "Error".
	 * @param level minimum message level to display
	 */
	public void setLevel( int level ) {
		this.level = level;
	}

	/**
	 * Property accessor: this method returns the minimum level a message must have
	 * to be displayed on the Java Console.  The default value is "Error".
	 * @return int message level which is currently reported
	 */
	public int getLevel() {
		return this.level;
	}

	/**
	 * Property modifier: this method sets for which exceptions the full stack trace
	 * is displayed.  Default value is {@link #DISPTYPE_NONE}.
	 * @param type int one of the DISPTYPE constants
	 */
	public void setStacktraceDisplayType(int type) {
		this.stacktraceDisplayType = type;
	}

	/**
	 * Property accessor: this method returns for which exceptions the full stack trace
	 * is displayed.  Default value is {@link #DISPTYPE_NONE}.
	 * @return int one of the DISPTYPE constants
	 */
	public int getStacktraceDisplayType() {
		return stacktraceDisplayType;
	}

	/**
	 * Property modifier: this method sets the number of lines to display in the
	 * Java Console.
	 * @param max int number of lines to display
	 */
	public void setMaxLines(int max) {
		// Negative values are ignored and keep the previous value.
		if (max >= 0) {
			this.maxLines = max;
		}
	}

	/**
	 * Property accessor: this method returns the number of lines to display in the
	 * Java Console.
	 * @return int number of lines to display
	 */
	public int getMaxLines() {
		return maxLines;
	}

	/**
	 * This method adds an exception to the Java Console.  The exception has a 
	 * custom locator string that describes the "container" or section of code in 
	 * which the exception happened.  
	 * @param sender String describing the section of code in which the Exception originated
	 * @param ex Exception that was thrown and caught in the component/class
	 */
	public synchronized void append(String sender, Exception ex) {
		writeException(sender, ex);
	}

	/**
	 * This method adds a message to the Java Console.  The message has a priority level.
	 * @param sender String describing the origin of the message
	 * @param msg String describing the message which has occurred
	 * @param type int describing the type or priority level of the message
	 */
	public synchronized void append(String sender, String msg, int type) {
		writeEntry(sender, msg, type);
	}
	
	/**
	 * Constructor: creates an instance of the console with a custom icon.  
	 * @param img Icon image to use for the console
	 */
	public MessageDialog( Image img ) {
		this();
		try {
			this.setIconImage(img);
		}
		catch( Exception ex ) {
			// swallow
		}
	}
	
	/**
	 * Constructor: creates an instance, initializes members and layout info.
	 */
	public MessageDialog() {
		super( "Java Console" );
		// Defaults must be set before buildMenuBar, which reads the level to preselect a radio
		// item.
		setDefaults();
		getContentPane().setLayout(new BorderLayout());
		initListeners();
		buildMenuBar();
		initTextArea();
		setSize( defaultWidth,defaultHeight );
		setResizable(true);
	}
	
	
}
