/*
 * Dialog holding a JColorChooser above a centered row of two buttons for the color combo box.
 * Changes in the chooser are copied into the initial color by ColorChooserChangeListener, and each
 * button's listener sets the use-selected flag and disposes the dialog. getColor returns the
 * selected color when the flag is set and the initial color otherwise. The static accessors give
 * those listener classes access to the private fields.
 */
package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**@invisible*/
class ColorChooserDialog2 extends JDialog
{

    private final JColorChooser _chooser;
    private Color _initialColor;
    private Color _selectedColor;

    private JButton _okButton;
    private JButton _cancelButton;

    private boolean _useSelectedColor;
    private final ColorComboBox combo;

    static boolean setUseSelectedColor( ColorChooserDialog2 dialog, boolean b )
    {
        dialog._useSelectedColor = b;
        return b;
    }

    static JColorChooser getChooser( ColorChooserDialog2 dialog )
    {
        return dialog._chooser;
    }

    static Color setInitialColor( ColorChooserDialog2 dialog, Color color )
    {
        dialog._initialColor = color;
        return color;
    }

    /**
     * The flag starts false, so a dialog closed without either button reports the initial color,
     * which follows the chooser's changes.
     */
    public Color getColor( )
    {
        if ( _useSelectedColor )
        {
            return _selectedColor;
        }
        return _initialColor;
    }

    private void layoutDialog( )
    {
        getContentPane( ).setLayout( new BorderLayout( ) );


        // The chooser is seeded before the change listener is attached, so this first setColor
        // does not loop back through setInitialColor.
        _chooser.setColor( _initialColor );

        _chooser.getSelectionModel( ).addChangeListener(
                new ColorChooserChangeListener( this ) );

        _okButton.addActionListener( new ColorDialogCancelListener( this ) );
        _cancelButton.addActionListener( new ColorDialogOkListener2( this ) );

        JPanel button_panel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
        button_panel.add( _okButton );
        button_panel.add( _cancelButton );

        getContentPane( ).add( _chooser, BorderLayout.CENTER );
        getContentPane( ).add( button_panel, BorderLayout.SOUTH );
    }

    public ColorChooserDialog2( ColorComboBox combo, Color initial_color )
    {
        super( );
        this.combo = combo;

        _okButton = new JButton( Resource.getBundleText( "OK" ) );


        _cancelButton = new JButton( Resource.getBundleText( "Cancel" ) );

        // Everything that layoutDialog reads (the buttons, the chooser and the initial color) is
        // assigned before the call.
        _useSelectedColor = false;
        _chooser = new JColorChooser( );
        _initialColor = initial_color;
        _selectedColor = initial_color;

        layoutDialog( );
        setSize( 440, 500 );
    }

}
