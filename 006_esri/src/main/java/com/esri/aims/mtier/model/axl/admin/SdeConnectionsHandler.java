/*
 * Reads an SDE connection list with SAX into an SdeConnections collection. A CONNECTION start tag
 * builds an SdeConnection from its attributes and the matching end tag adds it; an ERROR tag stops
 * parsing at once by throwing an ErrorAndWarningException with code 999 and the tag's message. Tag
 * names are matched ignoring case.
 */
package com.esri.aims.mtier.model.axl.admin;

import com.esri.aims.mtier.model.admin.SdeConnection;
import com.esri.aims.mtier.model.admin.SdeConnections;
import com.esri.aims.mtier.model.axl.ErrorAndWarningException;

import java.text.DateFormat;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SdeConnectionsHandler extends DefaultHandler
{
    private SdeConnections connections = new SdeConnections();

    /**
     * Holds the connection between its start and end tags and is null otherwise, so an end tag
     * with no start adds nothing.
     */
    private SdeConnection currentConnection = null;

    /**
     * Rewritten on each formatStartTime call; nothing else uses them.
     */
    private Date serverStartDate = null;
    private DateFormat dateFormat = null;

    public SdeConnections getSdeConnections()
    {
        return connections;
    }

    public void startElement(String uri, String localName, String qName,
            Attributes atts) throws SAXException
    {
        if (qName != null)
        {
            if (qName.equalsIgnoreCase("CONNECTION"))
            {
                currentConnection = parseConnection(atts);
            }

            if (qName.equalsIgnoreCase("ERROR"))
            {
                ErrorAndWarningException exception = new ErrorAndWarningException();
                // A null message is still stored as an entry but leaves the exception's summary
                // empty.
                exception.addError(999, atts.getValue("message"));
                throw exception;
            }
        }
    }
    
    public void endElement(String uri, String localName, String qName) {
        
        if (qName.equalsIgnoreCase("CONNECTION"))
        {
            if (currentConnection != null)
            {
                storeConnection(currentConnection);
                
                //Clean up if needed
                currentConnection = null;
            }
        }
    }

    private void storeConnection(SdeConnection con)
    {
        connections.addConnection(con);
    }

    private SdeConnection parseConnection(Attributes atts)
    {
        SdeConnection conn = new SdeConnection();

        conn.setNode(atts.getValue("node"));
        conn.setPid(atts.getValue("serverpid"));
        conn
                .setServerStartTime(formatStartTime(atts
                        .getValue("serverstarttime")));
        conn.setSysName(atts.getValue("systemname"));
        conn.setUser(atts.getValue("username"));

        return conn;
    }

    /**
     * Turns an epoch-seconds string into long-style date and time text in the default locale and
     * time zone, e.g. "60" becomes a Date 60000 ms after the epoch; a missing or non-numeric value
     * yields null.
     */
    private String formatStartTime(String time)
    {
        try
        {
            //the value is in seconds; a Java Date is constructed from milliseconds
            serverStartDate = new Date(new Long(time).longValue() * 1000);
            dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG,
                    DateFormat.LONG);
            return dateFormat.format(serverStartDate).toString();
        } catch (Exception e)
        {
        }
        return null;
    }
}
