/*
 * Treats a directory as a workspace of shapefiles. Names come from a filtered directory listing
 * sorted without regard to case. Each dataset is opened by building a new ShapefileReader for its
 * name and taking that reader's first feature class.
 */
package com.esri.aims.sdk.file.shp;

import com.esri.aims.sdk.data.feat.Dataset;
import com.esri.aims.sdk.data.feat.Workspace;
import com.esri.aims.sdk.util.MessageCentre;

import java.util.ArrayList;
import java.util.Arrays;

final class ShapefileWorkspace implements Workspace {
  private final ShapefileFolder folder;

  public Dataset getDataset (String name)
  {
    try {
      Dataset[] datasets =
        new ShapefileReader(this,ShapefileFolder.getDirectoryPath(folder),
                            name).getFeatureClasses();
      // Any failure, including a reader with no feature classes, is logged and gives null.
      return datasets[0];
    }
    catch (Exception e) {
      MessageCentre.get().log(this,e);
      return null;
    }
  }

  public Dataset[] getDatasets () {
    String[] names = getDatasetNames();
    if (names == null) return new Dataset[0];
    ArrayList list = new ArrayList(names.length);
    for (int i = 0; i < names.length; i++) {
      // The last four characters are cut off as the extension, so "roads.shp" opens dataset
      // "roads". Names whose dataset fails to open are left out of the result.
      String name =
        names[i].substring(0,names[i].length()-".shp".length());
      Dataset ds = getDataset(name);
      if (ds != null) list.add(ds);
    }
    return (Dataset[]) list.
      toArray(new Dataset[list.size()]);
  }

  public String[] getDatasetNames ()
  {
    String[] result = ShapefileFolder.getDirectoryFile(folder).list
      (new ShpFilenameFilter(this));

    if (result != null && result.length>0)
    {
      Arrays.sort(result,new CaseInsensitiveComparator(this));
      return result;
    }

    // When no files match, or the listing fails, this returns null rather than an empty array;
    // getDatasets turns that null into an empty result.
    return null;
  }

  public String getName ()
  {
    return ShapefileFolder.getDirectoryFile(folder).getName();
  }

  ShapefileWorkspace (ShapefileFolder f) {
    this.folder = f;
  }
}
