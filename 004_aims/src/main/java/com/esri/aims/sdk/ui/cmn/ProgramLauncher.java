package com.esri.aims.sdk.ui.cmn;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;

public class ProgramLauncher {

private Process process=null;

public ProgramLauncher() {
super();
}

/**
 * Start another process, catch it's output and wait until it's exited
 * @param cmd the command to run
 * @return the output of the command, as an array of lines
 */
public static String[] runCommandandWait(String cmd) throws java.io.IOException {
	String[] output=null;
    ArrayList linelist=new ArrayList();
    // The single-string exec splits cmd on whitespace and runs it without a shell.
    java.lang.Process xprocess=Runtime.getRuntime().exec(cmd);
    final java.io.InputStream xes=xprocess.getErrorStream();
    new Thread() {
        public void run() {
            try { byte[] b=new byte[1024]; while(xes.read(b)!=-1){} }
            catch (java.io.IOException e) {}
            finally { try { xes.close(); } catch (java.io.IOException e) {} }
        }
    }.start();
    java.io.InputStream xis=xprocess.getInputStream();
    java.io.BufferedReader br=new java.io.BufferedReader(new java.io.InputStreamReader(xis));
    String line;
    // Output is read to end-of-stream before waitFor, and the error stream is drained alongside,
    // so the child is not left blocked on a full pipe.
    try {
    ;while(true){
   		line=br.readLine();
   		if(line==null)break;
   		linelist.add(line);
    }
    } finally {
        try { br.close(); } finally { xprocess.getOutputStream().close(); }
    }
	try {
		xprocess.waitFor();
	}
	catch (InterruptedException e) {
		System.err.println("process was interrupted");
		Thread.currentThread().interrupt();
	}
    // A non-zero exit is only logged, and the captured lines are still returned.
    if(!Thread.currentThread().isInterrupted() && xprocess.exitValue()!=0)System.err.println("exit value was non-zero");
    br.close();
	output=(String[])linelist.toArray(new String[0]);
	return output;
}

/**
 * Runs the given command-line command but doesn't wait on or capture the output of the program
 * @param cmd the command to run
 * @return the Process object associated with the running of the program
 */
public static Process runCommand(String cmd) throws java.io.IOException{
	// Returns at once; the caller owns the Process and its streams.
	java.lang.Process xprocess=Runtime.getRuntime().exec(cmd);
	return xprocess;
}

public static void main(String[] args) {

	new ProgramLauncher();
	Properties defaults=new Properties();
	try {
		// A missing or unreadable file only prints a stack trace.
		defaults.load(new FileInputStream(new File(System.getProperty("user.home"),"aimsdefaults.properties")));
	}
	catch (Exception e) {
		e.printStackTrace();
	}
	
}



}
