package com.esri.aims.sdk.data.feat;

/**
 * Abstract base cursor: keeps the next item ahead, which <code>peek</code> fetches.
 */
public abstract class BaseCursor implements Cursor
{
    /**
     * Subclasses load the next item into _next here, or set it to null when nothing is left.
     */
    protected abstract void  peek();

    /**
     * Null means the cursor is exhausted. It stays null, so hasMore is false, until a subclass
     * first calls peek.
     */
    protected Data _next = null;


    public void  dispose()
    {

    }

    protected void finalize()
    {
        dispose();
    }


    public Data  next()
    {
        Data result;

        result = _next;
        // The look-ahead is refilled before returning, so hasMore describes the item after this
        // one.
        peek();
        return result;
    }

    public boolean hasMore()
    {
        return _next != null;
    }




}
