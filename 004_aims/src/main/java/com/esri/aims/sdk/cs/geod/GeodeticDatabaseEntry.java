package com.esri.aims.sdk.cs.geod;

/**
 * This is a low-level class that just holds the generic tokens
 * read from the database.
 * 
 */
public class GeodeticDatabaseEntry
{
    /** The empty token */
    private static String emptyString = new String("");

    /** The handle of the next entry */
    protected long _nextHandle;

    /** The handle of this entry */
    protected long _handle;

    /** The String array of tokens. */
    protected String _columns[];

    /** Constructs an empty entry to which tokens can be added */
    public GeodeticDatabaseEntry()
    {
    }

    /** Sets values in the private token table */
    public void parse(String p_string)
    {
        // Tokens are separated by commas outside quotes. Leading '[' and spaces are skipped, and
        // ']' also ends a token. For example, [1,"a,b", c] gives 1, a,b and c.
        try
        {
            boolean l_openQuote = false;
            int l_start = 0;
            int l_commaCount = 1;
            int l_tokenIndex = 0;
            int l_length = p_string.length();
            int l_terminal = -1;

            // Count the separating commas outside quotes to size the token table
            for (int l_pos = 0; l_pos < p_string.length(); l_pos += 1)
            {
                switch (p_string.charAt(l_pos))
                {
                case '\"':
                    l_openQuote = !l_openQuote;
                    break;

                case ',':
                    if (!l_openQuote)
                    {
                        l_commaCount += 1;
                    }
                    break;
                }
            }

            // There is one slot per comma outside quotes plus one. A ']' ends a token but adds no
            // slot.
            _columns = new String[l_commaCount];
            
            for (int l_pos = 0; l_pos < p_string.length(); l_pos += 1)
            {
                switch (p_string.charAt(l_pos))
                {
                // Handle quotes
                case '\"':
                    if (l_openQuote)
                    {
                        // The closing quote marks the token end, so anything between it and the
                        // separator is dropped.
                        l_terminal = l_pos;
                    }
                    else if (l_pos == l_start)
                    {
                        l_start += 1;
                    }

                    l_openQuote = !l_openQuote;
                    break;

                case '[':
                case ' ':

                    // Skip to the first interesting item
                    if (l_pos == l_start && !l_openQuote)
                    {
                        l_start += 1;
                    }

                    break;

                case ',':
                case ']':
                    if (!l_openQuote)
                    {
                        // set the terminal index
                        int l_terminalIndex = l_pos;
                        if (l_terminal != -1)
                        {
                            l_terminalIndex = l_terminal;
                        }

                        // Blank = just set to empty string
                        if (l_start >= l_terminalIndex)
                        {
                            // A blank token or an empty quoted token shares the single empty
                            // string.
                            _columns[l_tokenIndex] = emptyString;
                        }
                        else
                        {
                            _columns[l_tokenIndex] = p_string.substring(l_start, l_terminalIndex).trim();
                        }

                        l_tokenIndex += 1;
                        l_start = l_pos + 1;
                        l_length = p_string.length();
                        l_terminal = -1;
                    }

                    break;
                }
            }

            // This handles the final token when it has no trailing separator.
            if (l_terminal != -1)
            {
                l_length = l_terminal;
            }

            if (l_start < l_length)
            {
                _columns[l_tokenIndex] = p_string.substring(l_start, l_length).trim();
            }
        }
        catch (Exception l_e)
        {
            // Parse errors are printed but not thrown, so _columns may be only partly filled.
            System.out.println(p_string);
            l_e.printStackTrace();
        }
    }

    /** Return the next handle */
    public long getNextHandle()
    {
        return _nextHandle;
    }

    /** Return the information handle for this entry */
    public long getHandle()
    {
        return _handle;
    }

    /** Return the number of tokens in this entry */
    public int getLength()
    {
        return _columns.length;
    }

    /** Set a particular token */
    public void setColumn(int p_index, String p_value)
    {
        // An index past the end is ignored, and a null value throws.
        if (p_index < _columns.length)
        {
            _columns[p_index] = p_value.toString();
        }
    }

    /** Return the p_index'th token */
    public String getColumn(int p_index)
    {
        // Unset slots read as the empty string; an out-of-range index throws.
        if (_columns[p_index] == null)
        {
            return emptyString;
        }
        else
        {
            return _columns[p_index];
        }
    }
}
