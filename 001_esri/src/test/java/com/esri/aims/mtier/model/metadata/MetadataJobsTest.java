/*
 * Tests browsing, searching and publishing against the metadata service. metadata() opens an admin
 * connection, and browse() wraps it in a Browse. The search test stacks text, value and subset
 * queries on Clause objects. Some tests swap in a proxy whose sendGetStream returns XML cut off
 * after its first tags, and each Browse call must then fail with SAXException. The publish test
 * creates, renames, hands over and deletes one document, checking each step with a new browse. The
 * last two tests set static flags and reset them in finally.
 */
package com.esri.aims.mtier.model.metadata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.aims.mtier.JobSite;
import com.esri.aims.mtier.io.ConnectionProxy;
import com.esri.aims.mtier.model.axl.metadata.MetadataElementFactory;
import com.esri.aims.mtier.model.axl.metadata.PublishMetadataBuilder;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;
import com.esri.aims.mtier.model.metadata.publish.Publish;
import com.esri.aims.mtier.model.metadata.publish.UUID;
import com.esri.aims.mtier.model.metadata.query.Browse;
import com.esri.aims.mtier.model.metadata.query.Clause;
import com.esri.aims.mtier.model.metadata.query.CollectionInfo;
import com.esri.aims.mtier.model.metadata.query.Subset;
import com.esri.aims.mtier.model.metadata.query.SubsetCollection;
import com.esri.aims.mtier.model.metadata.query.TextQuery;
import com.esri.aims.mtier.model.metadata.query.TextQueryCollection;
import com.esri.aims.mtier.model.metadata.query.ValueQuery;
import com.esri.aims.mtier.model.metadata.query.ValueQueryCollection;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.xml.sax.SAXException;

/**
 * Metadata browse, search and publish (model.metadata) against the metadata service of the
 * spatial-server stand-in.
 */
public class MetadataJobsTest
{
  /**
   * Doc IDs of the catalogue root and of the Regions document. They are used for browsing, subsets
   * and the relationship check.
   */
  static final String ROOT = "{6B1E6F40-0001-4A6C-9A0B-1F2E3D4C5B01}";
  static final String REGIONS = "{6B1E6F40-0002-4A6C-9A0B-1F2E3D4C5B02}";

  /**
   * Returns a new proxy with admin credentials on every call, so tests do not share one.
   */
  static ConnectionProxy metadata() throws Exception
  {
    ConnectionProxy cp = JobSite.service(ConnectionProxy.TCP, "metadata");
    cp.setUsername("admin");
    cp.setPassword("admin");
    return cp;
  }

  static Browse browse() throws Exception
  {
    Browse browse = new Browse();
    browse.setConnectionProxy(metadata());
    return browse;
  }

  static List names(DatasetCollection found)
  {
    List names = new ArrayList();
    for (int i = 0; i < found.size(); i++) names.add(found.item(i).getName());
    return names;
  }

  @Test
  public void browsesTheCatalogue() throws Exception
  {
    Browse browse = browse();
    Dataset root = browse.getRootDataset();
    assertEquals(ROOT, root.getDocID());
    List children = names(browse.getSubset(root));
    assertTrue(children.toString(), children.contains("Regions of Valdoria") && children.contains("Harbour survey"));
    Dataset regions = browse.getMetadataDocument(REGIONS);
    assertEquals("Regions of Valdoria", regions.getName());
    assertEquals("Downloadable Data", regions.getCustomAttributeValue("contenttype"));
    assertFalse(browse.getContentInfoValidation());
    boolean child = false;
    List relationships = browse.getRelationships();
    for (int i = 0; i < relationships.size(); i++)
    {
      Relationship r = (Relationship)relationships.get(i);
      // |= keeps the flag true once any relationship links the root to Regions.
      child |= r.getFromDocid().equals(ROOT) && r.getToDocid().equals(REGIONS);
    }
    assertTrue(child);
  }

  @Test
  public void searchesByTextValueAndSubset() throws Exception
  {
    Clause clause = new Clause();
    TextQuery word = new TextQuery();
    word.useFullText(true);
    word.setWord("hydrography");
    TextQueryCollection words = new TextQueryCollection();
    words.addQuery(word);
    clause.setTextQueryCollection(words);
    List found = names(clause.execute(metadata()));
    // The full-text search for one word must find exactly these two documents.
    assertTrue(found.toString(), found.contains("Rivers of Valdoria") && found.contains("Harbour survey") && found.size() == 2);

    ValueQuery after = new ValueQuery();
    after.setTag("metadata/idinfo/citation/citeinfo/pubdate");
    after.setLowerBound("20040101", true);
    ValueQueryCollection values = new ValueQueryCollection();
    values.addValueQuery(after);
    // The value query is added to the same clause, which narrows the text search to the one
    // document whose pubdate passes the lower bound.
    clause.setValueQueryCollection(values);
    assertEquals("[Rivers of Valdoria]", names(clause.execute(metadata())).toString());

    Clause under = new Clause();
    Subset subset = new Subset();
    subset.setDocID(ROOT);
    subset.setType("child");
    SubsetCollection subsets = new SubsetCollection();
    subsets.addSubset(subset);
    under.setSubsetCollection(subsets);
    // A child subset of the root yields three documents.
    assertEquals(3, under.execute(metadata()).size());
  }

  @Test
  public void reportsAMalformedRootReply() throws Exception
  {
    Browse browse = new Browse();
    // The override ignores the request and returns truncated XML, so parsing must throw
    // SAXException. The empty catch is the pass.
    browse.setConnectionProxy(new ConnectionProxy()
    {
      public InputStream sendGetStream(String request)
      {
        return new ByteArrayInputStream("<ARCXML><RESPONSE>".getBytes());
      }
    });
    try
    {
      browse.getRootDataset();
      fail();
    }
    catch (SAXException e)
    {
    }
  }

  @Test
  public void reportsAMalformedSubsetReply() throws Exception
  {
    Browse browse = new Browse();
    browse.setConnectionProxy(new ConnectionProxy()
    {
      public InputStream sendGetStream(String request)
      {
        return new ByteArrayInputStream("<ARCXML><RESPONSE><METADATA>".getBytes());
      }
    });
    Dataset root = new Dataset();
    // A Dataset with only its doc ID set is enough to build the subset request.
    root.setDocID(ROOT);
    try
    {
      browse.getSubset(root);
      fail();
    }
    catch (SAXException e)
    {
    }
  }

  /** A browse whose service answers every request with a cut-off reply. */
  static Browse cutOff()
  {
    Browse browse = new Browse();
    browse.setConnectionProxy(new ConnectionProxy()
    {
      public InputStream sendGetStream(String request)
      {
        return new ByteArrayInputStream("<ARCXML><RESPONSE><METADATA>".getBytes());
      }
    });
    return browse;
  }

  @Test
  public void reportsCutOffBrowseReplies() throws Exception
  {
    // Each call gets a new cut-off browse, so every method's parse failure is checked on its own.
    try
    {
      cutOff().getMetadataDocument(REGIONS);
      fail();
    }
    catch (SAXException e)
    {
    }
    try
    {
      cutOff().getContentInfoValidation();
      fail();
    }
    catch (SAXException e)
    {
    }
    try
    {
      cutOff().getDeletedDocuments(null, null);
      fail();
    }
    catch (SAXException e)
    {
    }
    try
    {
      cutOff().getCollectionInfoValues(new CollectionInfo());
      fail();
    }
    catch (SAXException e)
    {
    }
    try
    {
      cutOff().getUsers();
      fail();
    }
    catch (SAXException e)
    {
    }
    try
    {
      cutOff().getDeletedRelationships();
      fail();
    }
    catch (SAXException e)
    {
    }
    try
    {
      cutOff().getRelationships();
      fail();
    }
    catch (SAXException e)
    {
    }
  }

  @Test
  public void publishesRenamesHandsOverAndDeletes() throws Exception
  {
    ConnectionProxy cp = metadata();
    // getUUID returns a Vector of new IDs. The count is passed as the string "1", and the first
    // element is taken.
    String docId = (String)new UUID().getUUID(cp, "1").elementAt(0);
    assertTrue(docId, docId.startsWith("{"));
    Dataset doc = new Dataset();
    doc.setDocID(docId);
    doc.setName("Mills of Valdoria");
    doc.setContent("Documents");
    doc.setDocumentContent("<metadata><idinfo><citation><citeinfo><title>Mills of Valdoria</title></citeinfo></citation></idinfo></metadata>");
    Envelope env = new Envelope();
    env.setMinX(2);
    env.setMinY(41);
    env.setMaxX(19);
    env.setMaxY(54);
    doc.setEnvelope(env);
    Publish publish = new Publish();
    publish.setDataset(doc);
    // The reply must contain the new doc ID past its first character.
    assertTrue(publish.addMetadata(cp).indexOf(docId) > 0);
    publish.changeMetadataName(cp, docId, "Watermills of Valdoria");
    publish.changeOwner(cp, docId, "editor");
    // A new browse reads the stored document, so the rename and the owner change are checked on
    // the service.
    Dataset stored = browse().getMetadataDocument(docId);
    assertEquals("Watermills of Valdoria", stored.getName());
    assertEquals("editor", stored.getOwner());
    publish.deleteMetadata(cp);
    // After deletion, the same lookup must return null.
    assertNull(browse().getMetadataDocument(docId));
  }

  @Test
  public void encodesABinaryThumbnailByteForByte() throws Exception
  {
    // The bytes include values above 0x7f, a carriage return, a line feed and a zero, which a text
    // conversion could change. Base64 decoding must return every one of them unchanged.
    byte[] image = {(byte)0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', (byte)0xff, 0};
    File file = File.createTempFile("thumb", ".png");
    file.deleteOnExit();
    Files.write(file.toPath(), image);
    assertArrayEquals(image, Base64.getDecoder().decode(Dataset.encodeThumbnail(file)));
  }

  @Test
  public void buildsEveryTextQueryWhileTheDebugFlagIsSet() throws Exception
  {
    TextQueryCollection words = new TextQueryCollection();
    for (String w : new String[] {"rivers", "harbour"})
    {
      TextQuery word = new TextQuery();
      word.useFullText(true);
      word.setWord(w);
      words.addQuery(word);
    }
    // debugFlag is static, so finally resets it even if the assertion fails. Index 1 checks that
    // the second query is built, not just the first.
    Clause.debugFlag = true;
    try { assertNotNull(words.getTextQueryElements()[1]); } finally { Clause.debugFlag = false; }
  }

  @Test
  public void buildsEachPublishRequestWithAnEnvelopeWhileTheSymbolToggleIsSet() throws Exception
  {
    // Symbol.toggled and MetadataElementFactory.failureFlag are static, and finally resets both
    // whatever the loop does.
    Symbol.toggled = true;
    try
    {
      for (String id : new String[] {"{A}", "{B}"})
      {
        Dataset doc = new Dataset();
        doc.setDocID(id);
        doc.setName(id);
        // An empty Envelope must still yield an ENVELOPE element in each of the two requests.
        doc.setEnvelope(new Envelope());
        assertTrue(PublishMetadataBuilder.constructPublishRequest(doc).indexOf("<ENVELOPE") > 0);
      }
    }
    finally
    {
      Symbol.toggled = false;
      MetadataElementFactory.failureFlag = 0;
    }
  }
}
