/*
 * Shows a small dialog for editing a scale range with a minimum and a maximum field, each beside a
 * button that zooms the map to the typed scale. setScaleRange converts the range bounds with
 * map.getCartScale and writes them into the fields. getRange shows the dialog and, unless it was
 * cancelled, converts the field text back with map.getScale and stores it in the same BaseRange
 * object. Each key release in a field re-checks that field and toggles its zoom button. When no
 * range is given, buildUi creates a default 0 to 1 range so getRange has an object to fill.
 */
package com.esri.aims.sdk.ui.renderer;

import com.esri.aims.sdk.map.draw.BaseRange;
import com.esri.aims.sdk.map.draw.Range;
import com.esri.aims.sdk.ui.bean.Map;
import com.esri.aims.sdk.util.MessageCentre;
import com.esri.aims.sdk.util.Resource;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ScaleDependentRenderer extends JDialog
{
	/**
	 * Set by onCancelClicked and cleared by onOkClicked; getRange checks it after setVisible
	 * returns and gives back null when it is true.
	 */
	private boolean cancelled;

	private Double upper;	// cache of current range upper
	/**
	 * Lower bound cached as a Double by setScaleRange, the partner of upper.
	 */
	private Double lower;

	/**
	 * The BaseRange that is edited in place; getRange returns this same object.
	 */
	BaseRange range;		// current range
	Map map;

	JPanel contentPanel = new JPanel();
	JButton maxZoomButton;
	JButton minZoomButton;
	JLabel maxSeparatorLabel;
	JLabel minSeparatorLabel;
	JTextField maxField;
	JTextField minField;
	JLabel maxLabel;
	JPanel rangePanel;
	JLabel minLabel;
	TitledBorder rangeTitledBorder;
	Border rangeBorder;
	TitledBorder maxTitledBorder;
	Border maxBorder;
	TitledBorder minTitledBorder;
	JButton cancelButton;
	JButton okButton;

	public ScaleDependentRenderer(Map m)
	{
		this(m, null);
	}

	/**
	 * A null range leaves buildUi to create a default 0 to 1 range. A non-null range must be a
	 * BaseRange, because the cast below runs outside the try and throws ClassCastException
	 * otherwise.
	 */
	public ScaleDependentRenderer(Map m, Range i)
	{
		// The components are created before buildUi, which then sets their bounds, text and
		// listeners.
		okButton = new JButton();
		cancelButton = new JButton();
		minLabel = new JLabel(Resource.getBundleText("Minimum"));
		rangePanel = new JPanel();
		maxLabel = new JLabel(Resource.getBundleText("Maximum"));
		minField = new JTextField();
		maxField = new JTextField();
		minSeparatorLabel = new JLabel(Resource.getBundleText("1___"));
		maxSeparatorLabel = new JLabel(Resource.getBundleText("1___"));
		minZoomButton =	new JButton();
		maxZoomButton =	new JButton();
		cancelled = false;

		range = (BaseRange)i;
		map = m;

		// Failures while building the UI are only logged, so the constructor still returns a
		// dialog, possibly only partly built.
		try
		{
			buildUi();
			setSize(280, 170);
			setResizable(false);
		}
		catch (Exception e)
		{
			MessageCentre.get().log(this, e);
		}
	}

	/**
	 * Re-checks the field on every key release so the zoom button follows what is typed.
	 */
	void onMinKeyReleased(KeyEvent e)
	{
		validateMinField();
	}

	void onMaxKeyReleased(KeyEvent e)
	{
		validateMaxField();
	}

	/**
	 * Enables the max zoom button when the text parses as a number of zero or more under the
	 * default locale's NumberFormat. Parsing stops at the first character it can't use, so "12abc"
	 * gives 12, while empty or wholly non-numeric text throws and disables the button. A negative
	 * number leaves the button as it was.
	 */
	void validateMaxField()
	{
		String str = maxField.getText();

		if (str != null)
		{
			try
			{
				Number num = NumberFormat.getInstance().parse(str);

				double d = num.doubleValue();

				if (d >= 0)
				{
					maxZoomButton.setEnabled(true);
				}
			}
			catch (Exception ex)
			{
				// catch unparseable input
				maxZoomButton.setEnabled(false);
			}
		}
		else
		{
			maxZoomButton.setEnabled(false);
		}
	}

	/**
	 * Same check as validateMaxField, applied to minField and minZoomButton.
	 */
	void validateMinField()
	{
		String str = minField.getText();

		if (str != null)
		{
			try
			{
				Number num = NumberFormat.getInstance().parse(str);

				double d = num.doubleValue();

				if (d >= 0)
				{
					minZoomButton.setEnabled(true);
				}
			}
			catch (Exception ex)
			{
				// unparseable
				minZoomButton.setEnabled(false);
			}
		}
		else
		{
			minZoomButton.setEnabled(false);
		}
	}

	private Comparable getUpperLimit()
	{
		return range.getUpper();
	}

	private Comparable getLowerLimit()
	{
		return range.getLower();
	}

	/**
	 * After setVisible returns, copies both fields back into range unless the dialog was
	 * cancelled. Each field is parsed, truncated to an int and passed to map.getScale; for example
	 * "1,500.9" in a US locale becomes 1500 before the conversion.
	 */
	public BaseRange getRange()
	{
		setVisible(true);

		if (cancelled)
			return null;

		try
		{
			try
			{
				// Empty or unparseable max text throws here, and the catch stores Double.MAX_VALUE
				// as the upper bound, a value that setScaleRange does not write back into the
				// field.
				Number num = NumberFormat.getInstance().parse(maxField.getText());

				Double d = new Double(map.getScale(num.intValue()));
				range.setUpper(d);
			}
			catch (Exception e)
			{
				range.setUpper(new Double(Double.MAX_VALUE));
			}

			try
			{
				// An empty or unparseable min field likewise stores Double.MIN_VALUE, the smallest
				// positive double, which setScaleRange also skips when filling the field.
				Number num = NumberFormat.getInstance().parse(minField.getText());
				Double d = new Double(map.getScale(num.intValue()));
				range.setLower(d);
			}
			catch (Exception e)
			{
				range.setLower(new Double(Double.MIN_VALUE));
			}

			return range;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Loads a range into the dialog. Both bounds must be non-null Doubles, since they are cast and
	 * then unboxed in the comparisons, and map must be set for the getCartScale conversions. Ends
	 * by re-validating both fields so the zoom buttons match the new text.
	 */
	public void setScaleRange(Range r)
	{
		range = (BaseRange)r;
		// cache
		upper = (Double)range.getUpper();
		lower = (Double)range.getLower();

		Double tdu = new Double(map.getCartScale(upper.doubleValue()));
		Double tdl = new Double(map.getCartScale(lower.doubleValue()));

		try
		{
			// Only a lower bound above Double.MIN_VALUE is written, so the fallback that getRange
			// stores for an empty min field leaves the field's text as it is.
			if (lower > 0 && lower > Double.MIN_VALUE)
				minField.setText(NumberFormat.getInstance().format(tdl));
		}
		catch (Exception e)
		{
			// If formatting fails, the Double's own toString text is shown instead.
			minField.setText(tdl.toString());
		}

		try
		{
			// An upper bound of Double.MAX_VALUE, the fallback for an empty max field, is not
			// written.
			if (upper > 0 && upper < Double.MAX_VALUE)
				maxField.setText(NumberFormat.getInstance().format(tdu));
		}
		catch (Exception e)
		{
			maxField.setText(tdu.toString());
		}

		validateMinField();
		validateMaxField();
	}

	private void zoomToScale(int scale)
	{
		map.zoomToCartScale(scale);
	}

	/**
	 * Zooms the map to the cartographic scale typed in the max field. An empty field does nothing,
	 * unparseable text is dropped without a message, and intValue truncates fractions, so
	 * "12500.7" zooms to 12500.
	 */
	void onMaxZoomClicked(ActionEvent e)
	{
		try
		{
			String str = maxField.getText();

			if (str.length() == 0)
				return;

			int scale = NumberFormat.getInstance().parse(str).intValue();

			zoomToScale(scale);
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Mirror of onMaxZoomClicked, reading the min field.
	 */
	void onMinZoomClicked(ActionEvent e)
	{
		try
		{
			String str = minField.getText();

			if (str.length() == 0)
				return;

			int scale = NumberFormat.getInstance().parse(str).intValue();

			zoomToScale(scale);
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Marks the dialog cancelled so getRange returns null, then closes it.
	 */
	void onCancelClicked(ActionEvent e)
	{
		cancelled = true;
		dispose();
	}

	void onOkClicked(ActionEvent e)
	{
		cancelled = false;
		dispose();
	}

	/**
	 * Places every component with absolute bounds in null-layout panels, then loads the initial
	 * range.
	 */
	void buildUi() throws Exception
	{
		this.setTitle(Resource.getBundleText("Scale_Dependent_Renderer"));
		contentPanel.setLayout(null);
		okButton.setActionCommand("btnOK");
		okButton.setText(Resource.getBundleText("OK"));
	    okButton.setBounds(new Rectangle(43, 112, 79, 27));
		okButton.addActionListener(new ScaleDependentActionListener(this));
		cancelButton.setBounds(new Rectangle(138, 112, 79, 27));
		cancelButton.setActionCommand("btnCancel");
		cancelButton.setText(Resource.getBundleText("Cancel"));
		cancelButton.addActionListener(new ScaleRendererListener(this));
		minLabel.setBounds(new Rectangle(13, 33, 63, 17));
		rangePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),Resource.getBundleText("Scale_Dependent_Range")));
		rangePanel.setBounds(new Rectangle(5, 7, 249, 100));
		rangePanel.setLayout(null);
		maxLabel.setBounds(new Rectangle(12, 69, 63, 17));
		minField.setBounds(new Rectangle(99, 32, 101, 19));
		minField.addKeyListener(new ScaleDependentRendererKeyReleaseAdapter(this));
	    maxField.setBounds(new Rectangle(99, 68, 102, 19));
		minSeparatorLabel.setBounds(new Rectangle(83, 32, 16, 17));
		maxSeparatorLabel.setBounds(new Rectangle(83, 69, 16, 17));

		// If the zoom icon can't be loaded, the failure is logged and both zoom buttons show a
		// text label instead.
		try
		{
			ImageIcon img = new ImageIcon(Resource.getIcon("ren/scalerenderer_zoom.gif"));
			minZoomButton.setIcon(img);
			maxZoomButton.setIcon(img);

		}
		catch (Exception e)
		{
			MessageCentre.get().log(this, e);
			maxZoomButton.setText(Resource.getBundleText("..."));
			minZoomButton.setText(Resource.getBundleText("..."));
		}

		minZoomButton.setBounds(new Rectangle(204, 31, 22, 22));
		minZoomButton.setToolTipText(Resource.getBundleText("ZoomToScale"));
		minZoomButton.addActionListener(new ScaleDependentRendererCommandListener(this));
		// Both zoom buttons start disabled until their field passes validation.
		minZoomButton.setEnabled(false);
		maxZoomButton.setBounds(new Rectangle(204, 59, 22, 22));
		maxZoomButton.setToolTipText(Resource.getBundleText("ZoomToScale"));
		maxZoomButton.addActionListener(new ScaleDependentRendererUpdateListener(this));
		maxZoomButton.setEnabled(false);
		// These bounds replace the ones set earlier for the max row, so the max label, field and
		// separator end up at y 58 to 61 instead of 68 to 69.
		maxLabel.setBounds(new Rectangle(12, 58, 63, 17));
		maxField.setBounds(new Rectangle(98, 60, 102, 19));
		maxField.addKeyListener(new ScaleDependentRendererKeyAdapter(this));
		maxSeparatorLabel.setBounds(new Rectangle(82, 61, 16, 17));
		contentPanel.add(rangePanel, null);
		rangePanel.add(minLabel, null);
		rangePanel.add(minSeparatorLabel, null);
		rangePanel.add(maxLabel, null);
		rangePanel.add(maxField, null);
		rangePanel.add(maxSeparatorLabel, null);
		rangePanel.add(minField, null);
		rangePanel.add(minZoomButton, null);
		rangePanel.add(maxZoomButton, null);
		contentPanel.add(okButton, null);
		contentPanel.add(cancelButton, null);
		this.getContentPane().add(contentPanel);

		// A supplied range fills the fields. Without one, a 0 to 1 range is created so getRange
		// has an object to fill.
		if (range != null)
		{
			setScaleRange(range);
		}
		else
		{
			range = new BaseRange(new Double(0), new Double(1));
		}
	}
}
