package com.esri.aims.sdk.data.feat;

/**
 * Cursor passing through the data of the wrapped cursor whose ids are in the selection set
 * (in = true) or not in it (in = false).
 */
public class BaseSelectionFilterCursor extends BaseFilterCursor {

	private SelectionSet selection;
	private boolean in;

	public BaseSelectionFilterCursor(Cursor cursor, SelectionSet selection, boolean in) {
		if (cursor == null || selection == null) {
			throw new IllegalArgumentException();
		}
		_cursor = cursor;
		this.selection = selection;
		this.in = in;
		peek();
	}

	protected boolean accept(Data data) {
		return selection.in(((Identifiable)data).getDataID()) == in;
	}
}
