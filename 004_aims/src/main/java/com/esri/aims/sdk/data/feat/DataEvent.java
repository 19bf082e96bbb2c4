package com.esri.aims.sdk.data.feat;

import com.esri.aims.sdk.cs.geom.Envelope;

import java.util.EventObject;

/**
 * Event class that supplies {@link com.esri.aims.sdk.data.feat.DataListener}s with the information they need to create a cache of the data in a {@link com.esri.aims.sdk.data.feat.MapDataset}.
 * @see com.esri.aims.sdk.data.feat.DataListener
 * @see com.esri.aims.sdk.data.feat.MapDataset
 */
@SuppressWarnings("serial")
public class DataEvent extends EventObject {

  /**
   * Event type used to mark that fetching data from a MapDataset has begun.
   * @see com.esri.aims.sdk.data.feat.MapDataset
   */
  public static final int BEGUN = 1;

  /**
   * Event type used to mark that new data from a MapDataset is available.
   * @see com.esri.aims.sdk.data.feat.MapDataset
   */
  public static final int NEWDATA = 2;

  /**
   * Event type used to mark that fetching data from a MapDataset has completed successfully.
   * @see com.esri.aims.sdk.data.feat.MapDataset
   */
  public static final int COMPLETED = 3;

  /**
   * Event type used to mark that fetching data from a MapDataset has been cancelled.
   * @see com.esri.aims.sdk.data.feat.MapDataset
   */
  public static final int CANCELLED = 4;

  /**
   * Event type used to mark that the need to fetch data from a MapDataset has been
   * satisfied by grouping the current request with a prior request.
   * @see com.esri.aims.sdk.data.feat.MapDataset
   */
  public static final int GROUPED = 5;

  /**
   * Same object as the event source, kept here with its MapDataset type.
   */
  private MapDataset dataset;

  /**
   * @see com.esri.aims.sdk.data.feat.DataEvent#getID
   */
  private int id;

  /**
   * Null when the two-argument constructor was used.
   */
  private Envelope envelope;

  /**
   * The id should be one of BEGUN, NEWDATA, COMPLETED, CANCELLED or GROUPED. The value is stored
   * without any check.
   */
  public DataEvent(MapDataset source, int id) {

    super(source);
    this.dataset = source;
    this.id = id;
  }

  public DataEvent(MapDataset source, int id, Envelope env) {

    this(source, id);
    this.envelope = env;

  }

  public MapDataset getDataset() { return dataset; }

  /**
   * Gets the ID of this DataEvent.
   * The id field can contain one of the following values:
   * <ul>
   * <li>NEWDATA - new data from the source, most often a {@link com.esri.aims.sdk.data.feat.MapDataset},
   * is available and the DataListener can process it.</li>
   * <li>BEGUN - a request for fetching data from the source, most often a
   * {@link com.esri.aims.sdk.data.feat.MapDataset}, has been issued.</li>
   * <li>GROUPED - a grouped DataEvent is one where the current request for fetching data from the source,
   * most often a {@link com.esri.aims.sdk.data.feat.MapDataset}, is being grouped with a
   * prior request.</li>
   * <li>COMPLETED - fetching data from the source, most often a
   * {@link com.esri.aims.sdk.data.feat.MapDataset}, has completed successfully.
   * The DataListener can process the completed data from the source.
   * It is not unusual to receive a completed event with no
   * data NEWDATA events if data was only required to satisfy the request
   * that generated this event, or the data is cached from the source.</li>
   * <li>CANCELLED - the request for fetching data from the source,
   * most often a {@link com.esri.aims.sdk.data.feat.MapDataset}, has been cancelled.</li>
   * </ul>
   */
  public int getID() { return id; }

  /**
   * Retrieves the original request envelope for the event.
   */
  public Envelope getEnvelope() { return envelope; }

  /**
   * Produces text like "[name: NEWDATA, envelope]". An unknown id adds no label, and the envelope
   * part appears only when an envelope is present.
   */
  public String toString() {
    StringBuffer text = new StringBuffer();

    text.append("[");
    // Requires the dataset to be non-null.
    text.append(getDataset().getName());
    text.append(": ");
    switch(getID()) {
      case BEGUN:
	text.append("BEGUN");
      break;
      case NEWDATA:
	text.append("NEWDATA");
      break;
      case COMPLETED:
	text.append("COMPLETED");
      break;
      case CANCELLED:
	text.append("CANCELLED");
      break;
      case GROUPED:
	text.append("GROUPED");
      break;
    }
    if(getEnvelope() != null) {
      text.append(", ");
      text.append(getEnvelope().toString());
    }
    text.append("]");

    return text.toString();
  }
}
