package com.esri.wfs;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 *  Base interface for servlet client initiated commands
 * <P>
 */

public interface Command {

    /**
     * Command Interface abstract doRequest method
     */
    public Reply doRequest( ExceptionReply errorReply, ParamContainer pContainer) throws IOException, ServletException;
	public void setVersion(String ver);
	public void setServiceName(String svcName);
}
