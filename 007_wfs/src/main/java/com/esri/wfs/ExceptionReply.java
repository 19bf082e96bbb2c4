package com.esri.wfs;

import javax.servlet.http.HttpServletRequest;

/**
 *  base interface for processing replies from arcims appl server
 * and constructing valid servlet error
 <P>
*/

public interface ExceptionReply extends Reply
{

  /** Sets the Parameter to Request String.
  *@param request the request.
  */
    public void setParameter(HttpServletRequest request);
    public void setErrorString(String errorStr);
    public void setCodeString(String codeStr);

}
