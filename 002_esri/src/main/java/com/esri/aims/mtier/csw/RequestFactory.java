package com.esri.aims.mtier.csw;

import com.esri.aims.mtier.csw.model.CSWRequest;
import com.esri.aims.mtier.csw.model.DescribeRecordRequest;
import com.esri.aims.mtier.csw.model.DescribeRecordRequestBase;
import com.esri.aims.mtier.csw.model.GetCapabilitiesRequestBase;
import com.esri.aims.mtier.csw.model.GetRecordByIdRequest;
import com.esri.aims.mtier.csw.model.GetRecordByIdRequestBase;
import com.esri.aims.mtier.csw.model.GetRecordsRequest;
import com.esri.aims.mtier.csw.model.GetRecordsRequestBase;

/**
 * Maps a request operation name to an empty request object; the service argument is not consulted.
 */
public class RequestFactory {
	/**
	 * Simple factory to allow creating a CSWRequest based upon
	 * the service and request parameters.
	 * @param aService
	 * @param aRequest
	 * @return the new request, or null for an unknown request name
	 */
	public CSWRequest createRequest(final String aService,
			final String aRequest) {
		CSWRequest request = null;

		// Matching is case sensitive, so "getrecords" yields null and callers must handle a null
		// result.
		if (GetRecordsRequest.OPERATION.equals(aRequest)) {
			request = new GetRecordsRequestBase();
		} else if (DescribeRecordRequest.OPERATION.equals(aRequest)) {
			request = new DescribeRecordRequestBase();
		} else if ("GetCapabilities".equals(aRequest)) {
			request = new GetCapabilitiesRequestBase();
		} else if (GetRecordByIdRequest.OPERATION.equals(aRequest)) {
			request = new GetRecordByIdRequestBase();
		}

		return request;
	}
}
