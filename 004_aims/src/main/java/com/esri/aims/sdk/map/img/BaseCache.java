/*
 * Caches ImageTileTask entries in a linked list that also serves as the lock for every read and
 * write of it, so the private finders, which iterate that list without locking, are called only
 * from inside search and fetch while the lock is held. fetch starts a low-priority thread for a
 * new task unless a matching or similar task is already cached. search answers a
 * BaseMapImageFilter in one of three ways: a single exact match, a similar image whose layer is
 * reconstructed, or a TileList built from available tiles that together cover the requested
 * envelope.
 */
package com.esri.aims.sdk.map.img;

import com.esri.aims.sdk.cs.geom.Envelope;
import com.esri.aims.sdk.data.feat.Cursor;
import com.esri.aims.sdk.data.feat.QueryFilter;
import com.esri.aims.sdk.map.dpy.DisplayArea;
import com.esri.aims.sdk.util.EmptyCursor;
import com.esri.aims.sdk.util.FloatingPointCompare;
import com.esri.aims.sdk.util.IteratorCursor;
import com.esri.aims.sdk.util.LRU;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A minimum implementation of the Cache interface.
 * It caches image tasks.
 */
public class BaseCache implements Cache
{
	private LinkedList entries;

	/**
	 * Least-recently-used structure sized by the constructor's capacity; this class only creates
	 * it and hands it to package code through getLru.
	 */
	private LRU lru;

	private ImageServer imageServer;





/**
 * Caches an image task
 * @param imageTileTask An image task
 */
public void add(ImageTileTask imageTileTask)
{
	synchronized(entries)
	{
		entries.add(imageTileTask);
	}
}

/**
 * Removes an image task from the cache
 * @param imageTileTask An image task
 */
public void remove(ImageTileTask imageTileTask)
{
	if(imageTileTask == null) return;
	synchronized(entries)
	{
		entries.remove(imageTileTask);
	}
}


/**
 * Inserts the given tiles into the sorted list, then walks the list
 * backwards (skipping the last imagesCount entries), subtracting the
 * tile envelopes from the area left. Tiles that do not intersect the
 * area are dropped; once the area is covered, the leading tiles are dropped.
 */
private final Area pruneExcess (
	ArrayList intersectingSources, 
	TileList images, 
	int imagesCount, 
	Area areaLeft)
	{
	// Each tile from the new batch is first placed in sorted position, so the backward walk below
	// sees the combined list in the order TileList keeps.
	for(int i = 0; i<intersectingSources.size();i++)
		images.insertSorted((ImageTileTask)intersectingSources.get(i));

 
// Check for excess images.
	for(int i = images.size()- imagesCount;--i>0;)
	{
		Envelope envlop = ((ImageTileTask)images.get(i)).getProposedImage().getEnvelope();			
		if(areaLeft.intersects(envlop))
		{		

			areaLeft.subtract(new Area(envlop));
					
			if( areaLeft.isEmpty() )
			{								
				// Once the area is fully covered, removing index 0 i times discards every entry in
				// front of the tile that finished the coverage.
				for(int j = 0; j< i;j++)
					images.remove(0);
								
				break;								
			}
		}
		else images.remove(i);

	}
		
	return areaLeft;
}
	
private final ArrayList findSimilarImages(
	Envelope target,
	Dimension imageSize,
	double resolution,
	SubLayerSnapshot snapShot,
	boolean justThisScale)
{
	Iterator iterator = entries.iterator();	
	ArrayList intersectingSources = new ArrayList();
	while(iterator.hasNext())
	{
		ImageTileTask imageTileTask = (ImageTileTask)iterator.next();
		ServerImage image = imageTileTask.getImage();
						
					
		// Only tasks whose size matches exactly, whose envelope matches within resolution, and
		// whose snapshot is similar to the requested one are collected.
		if(	matchesExtent(image,imageSize,target,resolution) )
		{
				SubLayerSnapshot ss = image.getSnapshot();
								
				if( ss.isSimilar(snapShot) )
					intersectingSources.add(imageTileTask);						
		}	
	}
				
	return intersectingSources;
}
	
private final ArrayList findOverlappingImages(
	Envelope target,
	SubLayerSnapshot snapShot,
	boolean justThisScale)
{
	Iterator iterator = entries.iterator();
				
	ArrayList intersectingSources = new ArrayList();
	while(iterator.hasNext())
	{
		ImageTileTask imageTileTask = (ImageTileTask)iterator.next();
		ServerImage proposedImage = imageTileTask.getProposedImage();
					
		Envelope imageExtent  = proposedImage.getEnvelope();

		// With justThisScale true, this keeps only tasks whose snapshot equals the request's. With
		// false, it keeps only tasks whose snapshot differs. In both cases the proposed envelope
		// must not be disjoint from the target.
		if(!imageExtent.clem_disjointEnvelope(target) && justThisScale == snapShot.equals(proposedImage.getSnapshot()) )
			intersectingSources.add(imageTileTask);			
	}

	return intersectingSources;
}
	
private final boolean coversRequest(ServerImage image, Dimension size, Envelope envelope, SubLayerSnapshot snapShot)
	{
		SubLayerSnapshot imageLayerSnapshot = image.getSnapshot();
		
		// A cached image covers a request only if it has the same snapshot, a pixel size at least
		// as large, and an envelope that contains the requested one.
		if( imageLayerSnapshot.equals(snapShot))
			if(new Rectangle(image.getSize()).contains(new Rectangle(size)))
				if(image.getEnvelope().contains(envelope))
					return true;		
		return false;
	}
	
private final boolean matchesExtent (
	ServerImage image,
	Dimension size,
	Envelope envelope,
	double resolution)
	{
		// Pixel size must match exactly, while the envelope comparison allows a tolerance of
		// resolution.
		if(!image.getSize().equals(size))
			return false;
	
		return image.getEnvelope().equals(envelope, resolution);
	}
	
private final boolean matchesExtentAndSnapshot (
	ServerImage image,
	Dimension size,
	Envelope envelope,
	double resolution,
	SubLayerSnapshot snapShot)
	{
		if(false == matchesExtent(image, size, envelope,resolution))
			return false;
		
		return image.getSnapshot().equals(snapShot);
	}

/**
 * Searches the cached image tasks that cover the display area of a
 * BaseMapImageFilter.
 * @return A cursor whose elements represent ImageTileTask instances,
 * or an empty cursor if the filter is not a BaseMapImageFilter or
 * its display area is empty.
 */
public Cursor search(QueryFilter queryFilter)
{
	if(false == queryFilter instanceof BaseMapImageFilter)
		return new EmptyCursor();

	synchronized(entries)
	{
			
		BaseMapImageFilter baseMapImageFilter = (BaseMapImageFilter)queryFilter;

		DisplayArea displayArea = baseMapImageFilter.getDisplayArea();
		Dimension size = displayArea.getSize();
		Envelope envelope = displayArea.getExtent();			

			// An empty or null extent, a null size, or a zero width or height yields the empty
			// cursor at the end.
			if(envelope != null && !envelope.isEmpty() && size != null)
			if(size.width !=0 && size.height !=0)
			{
				SubLayerSnapshot snapShot = baseMapImageFilter.getSubLayerSnapshot();		

				ArrayList intersectingSources = findOverlappingImages(envelope,snapShot,true);

				// The delta is the scale change caused by one extra pixel of width. For example,
				// an envelope width of 1000 over 500 pixels gives scale 2, and 1000/501 is about
				// 1.996, so the delta is about 0.004. It serves as the tolerance for both scale
				// and extent comparisons.
				double requestedScale = envelope.width/size.width;
				double requestedScaleDelta =  requestedScale - 
					envelope.width/(size.width + 1);
	
				int j = intersectingSources.size();
				ArrayList baseList = new ArrayList(j);
				ArrayList excessTiles = new ArrayList(j);
				
				
				// Splits the available images by scale; an exact match is returned alone.
				for (int i = 0; i<j;i++)
				{
					ImageTileTask imageTileTask = (ImageTileTask)intersectingSources.get(i);
					// Tasks whose image is not yet available are skipped, so an unfinished
					// download is never returned.
					if( !imageTileTask.getImage().isAvailable() ) continue;
					ServerImage imageSource = imageTileTask.getProposedImage();
			
					boolean cashedImageScaleIsTheVirtualScale =
						FloatingPointCompare.
							eq(
								imageSource.getScale(), 
								requestedScale, 
								requestedScaleDelta);
				
					
					if( !matchesExtentAndSnapshot(imageSource, size, envelope,requestedScaleDelta, snapShot))
					{
						// Non-exact tiles at the requested scale become base tiles. Tiles at other
						// scales are kept only as fallbacks for pruneExcess.
						if(cashedImageScaleIsTheVirtualScale)
							baseList.add(imageTileTask);
						else excessTiles.add(imageTileTask);
	
						continue;
					}


					// An exact extent, size and snapshot match makes every other candidate
					// unnecessary, so it is returned alone.
					intersectingSources.clear();
		
					intersectingSources.add(imageTileTask);

					return new IteratorCursor(intersectingSources.iterator());
															
				}
				
							
				// This branch runs only for layers that cannot change in general but can change
				// with scale. The first similar image is reused after its layer source is rebuilt
				// from that image's own snapshot.
				if(false == snapShot.getLayer().getCanChange())
				if(	snapShot.getLayer().getCanChangeOnScale() )
				{														
					ArrayList list = findSimilarImages(
						envelope,
						size,
						requestedScaleDelta,
						snapShot,
						false);

					if(list.size()>0)

					{

						ImageTileTask imageTileTask = (ImageTileTask)list.get(0);
						SubLayerSnapshot imageSnapshot = imageTileTask.getImage().getSnapshot();
						ImageLayerSource ils = (ImageLayerSource)imageSnapshot.getLayer().getLayerSource();
							
						ils.reconstructLayer(imageSnapshot);
						list.clear();
						list.add(imageTileTask);
						return new IteratorCursor(list.iterator());						
					}				
				}				
			
				TileList baseImages = new TileList(this, null);
				
				baseImages.setScale(requestedScale);
				
				Area areaLeft = new Area(envelope);
			
				{

					
					j = baseList.size();
					for (int i = 0; i<j;i++)
					{				
						ImageTileTask imageTileTask = (ImageTileTask)baseList.get(i);
						if(!imageTileTask.getImage().isAvailable()) continue;

						ServerImage imageSource1 = imageTileTask.getProposedImage();
						Envelope imageEnvelope1 = imageSource1.getEnvelope();
				
						// Greedy coverage: a base tile is kept only if it still overlaps the
						// uncovered area. The result is returned as soon as nothing is left.
						if(areaLeft.intersects(imageEnvelope1))
						{
							areaLeft.subtract(new Area(imageEnvelope1));
							baseImages.add(imageTileTask);
							
							if(areaLeft.isEmpty()) 
								return baseImages.asCursor();
						}						
					}
				}						
				
				// Passing the current base count makes the walk skip that many entries at the end
				// of the sorted list.
				areaLeft = pruneExcess(excessTiles,baseImages,  baseImages.size(), areaLeft

					);
					
				// texasArea is the part of the envelope already covered. If it is empty,
				// overlapping tiles with a different snapshot are tried as a last resort.
				Area texasArea = new Area(envelope);
				texasArea.subtract(areaLeft);
				if(texasArea.isEmpty())
					areaLeft = pruneExcess(findOverlappingImages(envelope,snapShot,false),baseImages,  baseImages.size(),areaLeft
						
				);
										
				return baseImages.asCursor();
							
							
					
			}
	
	
	
		return new EmptyCursor();
	}
}

/** 
 * Prefetches an image (caches an image request).
 */
public void fetch(Envelope envelope, Dimension imageSize, SubLayerSnapshot snapShot)
{
	
	// A fetch needs a non-empty extent, a non-zero pixel size and a snapshot. Anything less throws
	// instead of queuing a useless task.
	if(envelope == null || envelope.isEmpty() || imageSize == null || imageSize.width == 0
	|| imageSize.height == 0 || snapShot == null)
		throw new IllegalArgumentException();
		
	
	synchronized(entries)
	{

			// This local list shadows the field. The lock taken above is still on the field, and
			// this.add below still writes to the field.
			ArrayList entries = findOverlappingImages(envelope,snapShot,true);

			double proposedScaleDelta = envelope.width/imageSize.width
				- 
				(envelope.width/(imageSize.width + 1));
				
				
			int j = entries.size();
					
			int i = 0;
			
			// Returns if a matching image is already cached
			{
				for(; i<j;i++)
					if(
						matchesExtentAndSnapshot(
							((ImageTileTask)entries.get(i)).getProposedImage(), 
							imageSize, envelope, proposedScaleDelta, 
							snapShot 
						)

					)
					return;

			}

			// For scale-dependent layers, a similar cached image is enough to answer later
			// searches through reconstruction, so no new request is made.
			if(false == snapShot.getLayer().getCanChange())
			if(snapShot.getLayer().getCanChangeOnScale())
			{				
				ArrayList dynamicRequest = findSimilarImages(envelope,imageSize,
				proposedScaleDelta,
				snapShot,
				true);

				if( dynamicRequest.size()>0)
				{
					return;
				}
				
				
			}

			
			ImageTileTask imageTileTask = new ImageTileTask(this, snapShot, envelope, imageSize);
			// The task is cached before its thread starts, so concurrent searches and fetches see
			// it and do not issue a duplicate request.
			this.add(imageTileTask);

			Thread imageTileTaskThread = new Thread(imageTileTask);
			
			final int threadPriority = 1;
			// Thread.MIN_PRIORITY is 1, so fetch threads run at the lowest priority and yield to
			// interactive work.
			imageTileTaskThread.setPriority(Math.max(Thread.MIN_PRIORITY, threadPriority));
			imageTileTaskThread.start();

	}
}


public void cancel()
{

}

public ImageServer getImageServer()
{
	return imageServer;
}

LRU getLru()
{
	return lru;
}

/**
 * The caller supplies the server that tasks query and the capacity passed to the LRU. The entry
 * list starts empty.
 */
public BaseCache(ImageServer imageServer, int capacity)
{
	super();	
	this.imageServer =  imageServer;
	entries = new LinkedList();
	lru = new LRU(capacity);

}
}
