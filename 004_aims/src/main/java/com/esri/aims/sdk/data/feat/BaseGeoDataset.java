package com.esri.aims.sdk.data.feat;

/**
 * Base class of the datasets with a coordinate system.
 */
public abstract class BaseGeoDataset extends BaseDataset implements GeoDataset
{
    private String[] coordSysInfo;

    public String[] getCoordSysInfo()
    {
        return coordSysInfo;
    }

    public void setCoordSysInfo(String[] refData)
    {
        coordSysInfo = refData;
    }
}
