package com.esri.aims.sdk.ui.dlg;

import com.esri.aims.sdk.ui.qry.QueryBuilder;

import java.awt.BorderLayout;

import javax.swing.JDialog;

/**
 *  A frame to hold a QueryBuilder.
 */
public class SimpleQueryBuilderDialog extends JDialog {
    
    /**
     * Get the query builder.
     *
     * @return the query builder currently associated with this query builder dialog
     */
    public QueryBuilder getQueryBuilder() {
        // Never null: the field starts with a new builder and the setter rejects null.
        return queryBuilder;
    }
    
    /**
     * Set the query builder.
     *
     * @param queryBuilder assign a new query builder to this query builder dialog.
     */
    public void setQueryBuilder(QueryBuilder queryBuilder) {
        // The new builder takes the old one's place in the content pane.
        if(queryBuilder == null) {
            throw new IllegalArgumentException();
        }
        getContentPane().remove(this.queryBuilder);
        this.queryBuilder = queryBuilder;
        getContentPane().add(queryBuilder, BorderLayout.CENTER);
        validate();
    }
    
    //////////////////////////////////////////////
    //Private
    //////////////////////////////////////////////
    private QueryBuilder queryBuilder = new QueryBuilder();
    
    ///////////////////////////////////////
    //Constructor
    ///////////////////////////////////////
    /**
     * Create a new query builder dialog.
     */
    public SimpleQueryBuilderDialog() {
        // The more-samples button is shown and the dialog starts at 520 by 300 pixels.
        queryBuilder.setMoreSampleButtonVisible(true);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(queryBuilder, BorderLayout.CENTER);
        setSize(520,300);
    }
}
