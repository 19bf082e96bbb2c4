package com.esri.aims.sdk.ui.bean;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

/**
 * <code>RendererEditor</code> is a base class that allows custom editing using third-party objects. 
 * Example objects include XML-based renderers or layer descriptors from databases.
 */
public class RendererEditor extends PropertyEditorSupport 
{
	private final String quote = "\"";
	private String text;

	String getText()
	{
		return text;
	}

	void setText(String text)
	{
		// A null text throws here; listeners are notified only when the value actually changes.
		if (false == text.equals(this.text))
		{
			this.text = text;
			firePropertyChange();
		}
	}
	
	/*
	** A textual representation of the value being edited.
	*/
	public String getAsText()
	{
		return getText();
	}

	/*
	** Setting the value as text is not supported.
	*/
	public void setAsText(String text) 
		throws IllegalArgumentException 
	{
		// Text entry is always refused; values come through setValue or the custom editor.
		throw new IllegalArgumentException(text);
	}
	/*
	** The current value of the property.
	*/
	public Object getValue()
	{
		// The value is always the text, so it is a String or null.
		return getAsText();
	}
	/*
	** Set the property value. Only String values are accepted.
	*/
	public void setValue(Object object)
	{
		try 
		{
			// Non-String values are ignored and the current text is kept.
			if (object instanceof String)
			{
				// Stored directly, so this assignment by itself fires no property change.
				text = (String)object;
				
				CustomRendererEditor editor=getCustomRendererEditor();
				editor.setProperty(text);
			}
		} 
		catch (Exception ex) 
		{
			// Failures are printed, not passed to the caller.
			ex.printStackTrace();
		}
	}

	private final  CustomRendererEditor getCustomRendererEditor()
	{
		return (CustomRendererEditor) getCustomEditor();
	}
	/*
	** A java language representation of the current value to use when generating source code of the value. 
	*/
	public String getJavaInitializationString()
	{
		String str=null;
		String text = getText();
		// A null text gives no initialization string.
		if (text!=null)
		{
			StringBuffer stringBuffer = new StringBuffer(quote);
			
			// Backslashes, quotes and line breaks are escaped so the generated Java literal
			// holds the same value, e.g. C:\data\r.xml becomes "C:\\data\\r.xml".
			stringBuffer.append(text.replace("\\", "\\\\").replace(quote, "\\" + quote)
				.replace("\n", "\\n").replace("\r", "\\r"));
			stringBuffer.append(quote);

			str = stringBuffer.toString();
		}
		return str;
	}

	private CustomRendererEditor customEditor;

	/*
	** A configuration component that allows the user to configure and change a new value.
	*/
	public Component getCustomEditor()
	{
		// Created on first request and reused afterwards.
		if (customEditor==null)
		{
			customEditor = new CustomRendererEditor(this);
		}
		return customEditor;
	}

	/*
	** Returns true if this object provides its own configuration component.
	*/
	public boolean supportsCustomEditor()
	{
		return true;
	}
}
