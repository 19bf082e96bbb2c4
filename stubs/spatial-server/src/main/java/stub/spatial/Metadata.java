/*
 * Part of the spatial-server stand-in: stands in for the metadata server behind the application
 * server. It keeps the fixture's metadata documents (and those published to it) in memory and
 * answers GET_METADATA (SEARCH_METADATA with TAGTEXT, TAGVALUE, FULLTEXT, ENVELOPE, DOCUMENTINFO,
 * UPDATED, SUBSET and nested searches; GET_METADATA_DOCUMENT, GET_ROOT_DATASET, GET_RELATIONSHIPS,
 * GET_DELETED_*, GET_USER(S), GET_CONTENT_INFO, GET_COLLECTION_INFO) and PUBLISH_METADATA
 * (PUT/DELETE/RENAME_METADATA, CHANGE_OWNER, CHANGE_METADATA_ACCESS, PUT/DELETE_METADATA_RELATIONSHIP,
 * PUT_METADATA_SEMANTIC, ADD_RELEVANCE_FEEDBACK, GET_UUID).
 */
package stub.spatial;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.w3c.dom.Comment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class Metadata {

  static class Doc {
    Map<String, String> attrs = new HashMap<String, String>();
    double[] env;
    Element content;
    boolean deleted;
    String deletedAt;

    String get(String name) {
      String v = attrs.get(name);
      return v == null ? "" : v;
    }
  }

  private final List<Doc> docs = new ArrayList<Doc>();
  /** Relationships as {fromdocid, todocid, type}, type child or sibling. */
  private final List<String[]> relations = new ArrayList<String[]>();
  private final List<String[]> deletedRelations = new ArrayList<String[]>();
  private final Map<String, String> semantics = new HashMap<String, String>();

  /**
   * Documents, relationships and semantic pairs live only in this object's lists and maps, so
   * anything published, renamed or deleted is lost when the process ends, unlike the metadata
   * server this imitates, which keeps its documents in a database.
   */
  Metadata(Element fixture) {
    for (Element d : Fixture.children(fixture, "DOCUMENT")) {
      Doc doc = new Doc();
      for (String a : new String[] { "docid", "name", "owner", "folder", "updated", "contenttype" })
        doc.attrs.put(a, Fixture.attr(d, a));
      doc.attrs.put("private", "false");
      doc.content = Fixture.children(d, null).get(0);
      doc.env = bounding(doc.content);
      docs.add(doc);
      if (Fixture.attr(d, "parent").length() > 0)
        relations.add(new String[] { Fixture.attr(d, "parent"), doc.get("docid"), "child" });
    }
  }

  /** westbc/southbc/eastbc/northbc of the document, or null. */
  private static double[] bounding(Element content) {
    try {
      return new double[] { Double.parseDouble(text(content, "westbc")), Double.parseDouble(text(content, "southbc")),
          Double.parseDouble(text(content, "eastbc")), Double.parseDouble(text(content, "northbc")) };
    } catch (RuntimeException e) {
      return null;
    }
  }

  private static String text(Element e, String tag) {
    Element f = Fixture.find(e, tag);
    return f == null ? "" : f.getTextContent().trim();
  }

  private synchronized Doc doc(String docid) {
    for (Doc d : docs)
      if (!d.deleted && d.get("docid").equalsIgnoreCase(docid)) return d;
    return null;
  }

  private Doc required(String docid) {
    Doc d = doc(docid);
    if (d == null) throw new IllegalArgumentException("Document " + docid + " not found");
    return d;
  }

  // ---------------------------------------------------------------- GET_METADATA

  synchronized String get(Element req) {
    StringBuilder b = new StringBuilder();
    for (Element r : Fixture.children(req, null)) {
      String tag = r.getTagName().toUpperCase();
      if (tag.equals("SEARCH_METADATA")) {
        List<Doc> all = new ArrayList<Doc>();
        for (Doc d : docs)
          if (!d.deleted && matches(d, r)) all.add(d);
        java.util.Collections.sort(all, order(Fixture.attr(r, "sort2")));
        java.util.Collections.sort(all, order(Fixture.attr(r, "sort")));
        int start = Math.max(0, Features.intAttr(r, "startresult", 0));
        int max = Features.intAttr(r, "maxresults", 100);
        List<Doc> page = all.subList(Math.min(start, all.size()), Math.min(all.size(), start + Math.max(max, 0)));
        b.append(datasets(page, start, all.size(), "true".equalsIgnoreCase(Fixture.attr(r, "fulloutput"))));
      } else if (tag.equals("GET_METADATA_DOCUMENT")) {
        List<Doc> one = new ArrayList<Doc>();
        one.add(required(Fixture.attr(r, "docid")));
        b.append(datasets(one, 0, 1, true));
      } else if (tag.equals("GET_ROOT_DATASET")) {
        List<Doc> roots = new ArrayList<Doc>();
        for (Doc d : docs)
          if (!d.deleted && related(d.get("docid"), "parents").isEmpty()) roots.add(d);
        b.append(datasets(roots, 0, roots.size(), false));
      } else if (tag.equals("GET_RELATIONSHIPS") || tag.equals("GET_DELETED_RELATIONSHIPS")) {
        boolean del = tag.equals("GET_DELETED_RELATIONSHIPS");
        String el = del ? "DELETED_RELATIONSHIP" : "METADATA_RELATIONSHIP";
        for (String[] rel : del ? deletedRelations : relations)
          b.append("<").append(el).append(" fromdocid=\"").append(rel[0]).append("\" todocid=\"").append(rel[1])
              .append("\" type=\"").append(rel[2]).append("\"/>\n");
      } else if (tag.equals("GET_DELETED_DOCUMENTS")) {
        List<Doc> gone = new ArrayList<Doc>();
        String after = Fixture.attr(r, "after"), before = Fixture.attr(r, "before");
        for (Doc d : docs)
          if (d.deleted && (after.length() == 0 || d.deletedAt.compareTo(after) >= 0)
              && (before.length() == 0 || d.deletedAt.compareTo(before) <= 0)) gone.add(d);
        b.append(datasets(gone, 0, gone.size(), false));
      } else if (tag.equals("GET_USERS") || tag.equals("GET_USER")) {
        Set<String> users = new LinkedHashSet<String>();
        for (Doc d : docs)
          if (!d.deleted) users.add(d.get("owner"));
        String only = Fixture.attr(r, "username");
        for (String u : users)
          if (only.length() == 0 || only.equalsIgnoreCase(u)) b.append("<USER name=\"").append(Fixture.esc(u)).append("\"/>\n");
      } else if (tag.equals("GET_CONTENT_INFO")) {
        Set<String> types = new LinkedHashSet<String>();
        for (Doc d : docs)
          if (d.get("contenttype").length() > 0) types.add(d.get("contenttype"));
        b.append("<CONTENT_INFO validate=\"false\">");
        for (String t : types) b.append("<CONTENT_TYPE value=\"").append(Fixture.esc(t)).append("\"/>");
        b.append("</CONTENT_INFO>\n");
      } else if (tag.equals("GET_COLLECTION_INFO")) {
        b.append(collectionInfo(r));
      } else {
        throw new IllegalArgumentException("Unsupported request: " + tag);
      }
    }
    return b.toString();
  }

  /** Sort keys: name, contenttype, date, date_desc, relevance (highest first), local_area, global_area. */
  private static java.util.Comparator<Doc> order(final String sort) {
    return (x, y) -> {
      if (sort.equals("name") || sort.equals("contenttype")) return x.get(sort).compareToIgnoreCase(y.get(sort));
      if (sort.equals("date")) return x.get("updated").compareTo(y.get("updated"));
      if (sort.equals("date_desc")) return y.get("updated").compareTo(x.get("updated"));
      if (sort.equals("relevance")) return Double.compare(number(y.get("relevance")), number(x.get("relevance")));
      if (sort.endsWith("_area")) {
        int c = Double.compare(area(x), area(y));
        return sort.startsWith("local") ? c : -c;
      }
      return 0;
    };
  }

  private static double number(String s) {
    return s.length() == 0 ? 0 : Double.parseDouble(s);
  }

  private static double area(Doc d) {
    return d.env == null ? 0 : (d.env[2] - d.env[0]) * (d.env[3] - d.env[1]);
  }

  private String datasets(List<Doc> page, int start, int total, boolean full) {
    StringBuilder b = new StringBuilder("<METADATA numresults=\"").append(page.size()).append("\" startresult=\"")
        .append(start).append("\" total=\"").append(total).append("\">\n");
    for (Doc d : page) {
      b.append("<METADATA_DATASET");
      for (Map.Entry<String, String> a : d.attrs.entrySet())
        if (a.getValue().length() > 0) b.append(' ').append(a.getKey()).append("=\"").append(Fixture.esc(a.getValue())).append('"');
      b.append(" content=\"").append(Fixture.esc(d.get("contenttype"))).append("\" children=\"")
          .append(!related(d.get("docid"), "children").isEmpty()).append("\">");
      if (d.env != null) b.append(Fixture.envelopeXml(d.env, null));
      if (full) b.append(ServiceInfo.serialize(d.content));
      b.append("</METADATA_DATASET>\n");
    }
    return b.append("</METADATA>\n").toString();
  }

  /** The docids related to docid: children, parents, siblings, ancestors, descendants. */
  private List<String> related(String docid, String type) {
    List<String> out = new ArrayList<String>();
    String t = type.toLowerCase();
    if (t.startsWith("child") || t.startsWith("parent")) {
      boolean down = t.startsWith("child");
      for (String[] r : relations)
        if (r[2].equals("child") && r[down ? 0 : 1].equalsIgnoreCase(docid)) out.add(r[down ? 1 : 0]);
    } else if (t.startsWith("sibling")) {
      for (String[] r : relations)
        if (r[2].equals("sibling") && (r[0].equalsIgnoreCase(docid) || r[1].equalsIgnoreCase(docid)))
          out.add(r[0].equalsIgnoreCase(docid) ? r[1] : r[0]);
      for (String p : related(docid, "parents"))
        for (String c : related(p, "children"))
          if (!c.equalsIgnoreCase(docid) && !out.contains(c)) out.add(c);
    } else if (t.startsWith("ancestor") || t.startsWith("descendant")) {
      String step = t.startsWith("ancestor") ? "parents" : "children";
      for (String n : related(docid, step)) {
        if (out.contains(n)) continue;
        out.add(n);
        out.addAll(related(n, t));
      }
    }
    return out;
  }

  /** All clauses of the search combined with its operator (and by default). */
  private boolean matches(Doc d, Element search) {
    boolean or = "or".equalsIgnoreCase(Fixture.attr(search, "operator"));
    boolean any = false;
    for (Element c : Fixture.children(search, null)) {
      boolean m = clause(d, c);
      if (or && m) return true;
      if (!or && !m) return false;
      any = true;
    }
    return !or || !any;
  }

  private boolean clause(Doc d, Element c) {
    String tag = c.getTagName().toUpperCase();
    if (tag.equals("SEARCH_METADATA")) return matches(d, c);
    if (tag.equals("FULLTEXT")) {
      String all = d.content.getTextContent().toLowerCase() + " " + d.get("name").toLowerCase();
      for (String w : Fixture.attr(c, "word").toLowerCase().split("\\s+"))
        if (w.length() > 0 && !like(all, "*" + w + "*")) return false;
      return true;
    }
    if (tag.equals("TAGTEXT") || tag.equals("TAGVALUE")) {
      String path = Fixture.attr(c, "tag");
      if (path.length() == 0) path = semantics.containsKey(Fixture.attr(c, "zcode")) ? semantics.get(Fixture.attr(c, "zcode")) : "";
      String attribute = Fixture.attr(c, "attribute");
      for (Element e : path(d.content, path)) {
        String v = (attribute.length() > 0 ? e.getAttribute(attribute) : e.getTextContent()).trim();
        if (tag.equals("TAGTEXT") ? like(v.toLowerCase(), "*" + Fixture.attr(c, "word").toLowerCase() + "*") : value(v, c)) return true;
      }
      return false;
    }
    if (tag.equals("ENVELOPE")) {
      if (d.env == null) return false;
      double[] q = Fixture.envelope(c);
      if ("within".equalsIgnoreCase(Fixture.attr(c, "spatialoperator")))
        return d.env[0] >= q[0] && d.env[1] >= q[1] && d.env[2] <= q[2] && d.env[3] <= q[3];
      return Fixture.intersects(d.env, q);
    }
    if (tag.equals("DOCUMENTINFO")) {
      for (String a : new String[] { "name", "owner", "content" }) {
        String want = Fixture.attr(c, a);
        String have = d.get(a.equals("content") ? "contenttype" : a);
        if (want.length() > 0 && !like(have.toLowerCase(), want.toLowerCase())) return false;
      }
      return true;
    }
    if (tag.equals("UPDATED")) {
      String u = d.get("updated"), after = Fixture.attr(c, "after"), before = Fixture.attr(c, "before");
      return (after.length() == 0 || u.compareTo(after) >= 0) && (before.length() == 0 || u.compareTo(before) <= 0);
    }
    if (tag.equals("SUBSET")) return related(Fixture.attr(c, "docid"), Fixture.attr(c, "type")).contains(d.get("docid"));
    throw new IllegalArgumentException("Unsupported search clause: " + tag);
  }

  /** TAGVALUE comparisons, numeric when both sides are numbers. */
  private static boolean value(String v, Element c) {
    String[][] ops = { { "lessthan", "<" }, { "greaterthan", ">" }, { "lessthanorequalto", "<=" },
        { "greaterthanorequalto", ">=" }, { "equalto", "=" }, { "notequalto", "<>" } };
    for (String[] op : ops) {
      String w = Fixture.attr(c, op[0]);
      if (w.length() == 0) continue;
      int cmp;
      try {
        cmp = Double.compare(Double.parseDouble(v), Double.parseDouble(w));
      } catch (NumberFormatException e) {
        cmp = v.compareToIgnoreCase(w);
      }
      boolean ok = op[1].equals("<") ? cmp < 0 : op[1].equals(">") ? cmp > 0 : op[1].equals("<=") ? cmp <= 0
          : op[1].equals(">=") ? cmp >= 0 : op[1].equals("=") ? cmp == 0 : cmp != 0;
      if (!ok) return false;
    }
    return true;
  }

  /** Wildcards * and % match any text, ? and _ one character. */
  private static boolean like(String text, String pattern) {
    StringBuilder re = new StringBuilder("(?s)");
    for (char ch : pattern.toCharArray())
      re.append(ch == '*' || ch == '%' ? ".*" : ch == '?' || ch == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(ch)));
    return text.matches(re.toString());
  }

  /** The elements at a slash path such as metadata/idinfo/keywords/theme/themekey. */
  private static List<Element> path(Element root, String path) {
    List<Element> level = new ArrayList<Element>();
    String[] steps = path.replaceFirst("^/+", "").split("/");
    if (steps.length == 0 || !steps[0].equalsIgnoreCase(root.getTagName())) return level;
    level.add(root);
    for (int i = 1; i < steps.length; i++) {
      List<Element> next = new ArrayList<Element>();
      for (Element e : level) next.addAll(Fixture.children(e, steps[i]));
      level = next;
    }
    return level;
  }

  private String collectionInfo(Element r) {
    StringBuilder b = new StringBuilder("<COLLECTION_INFO>\n");
    String tag = Fixture.attr(r, "tag");
    Set<String> seen = new LinkedHashSet<String>();
    for (Doc d : docs) {
      if (d.deleted) continue;
      if (tag.length() > 0) {
        for (Element e : path(d.content, tag))
          for (String w : e.getTextContent().trim().split("\\s+"))
            if (w.length() > 0 && seen.add(w.toLowerCase())) b.append("<WORD value=\"").append(Fixture.esc(w)).append("\"/>\n");
      } else {
        tags(d.content, "", seen, b);
      }
    }
    return b.append("</COLLECTION_INFO>\n").toString();
  }

  private static void tags(Element e, String prefix, Set<String> seen, StringBuilder b) {
    String p = prefix + e.getTagName();
    if (seen.add(p)) b.append("<TAG value=\"").append(Fixture.esc(p)).append("\"/>\n");
    for (Element c : Fixture.children(e, null)) tags(c, p + "/", seen, b);
  }

  // ---------------------------------------------------------------- PUBLISH_METADATA

  synchronized String publish(Element req, String user) throws IOException {
    StringBuilder b = new StringBuilder();
    for (Element r : Fixture.children(req, null)) {
      String tag = r.getTagName().toUpperCase();
      String docid = Fixture.attr(r, "docid");
      if (tag.equals("GET_UUID")) {
        int n = Math.max(1, Features.intAttr(r, "count", 1));
        for (int i = 0; i < n; i++) b.append("<UUID>{").append(UUID.randomUUID().toString().toUpperCase()).append("}</UUID>\n");
      } else if (tag.equals("PUT_METADATA")) {
        if (docid.length() == 0) docid = "{" + UUID.randomUUID().toString().toUpperCase() + "}";
        Doc old = doc(docid);
        Doc d = new Doc();
        if (old != null) docs.remove(old);
        d.content = content(r);
        d.attrs.put("docid", docid);
        String name = Fixture.attr(r, "name");
        d.attrs.put("name", name.length() > 0 ? name : text(d.content, "title"));
        d.attrs.put("owner", old != null ? old.get("owner") : user == null || user.length() == 0 ? "admin" : user);
        d.attrs.put("folder", String.valueOf("true".equalsIgnoreCase(Fixture.attr(r, "folder"))));
        d.attrs.put("private", String.valueOf("true".equalsIgnoreCase(Fixture.attr(r, "private"))));
        d.attrs.put("contenttype", Fixture.attr(r, "content"));
        for (String a : new String[] { "onlink", "server", "service", "servicetype" })
          d.attrs.put(a, Fixture.attr(r, a));
        d.attrs.put("updated", now("yyyy-MM-dd"));
        Element env = Fixture.child(r, "ENVELOPE");
        d.env = env != null ? Fixture.envelope(env) : bounding(d.content);
        docs.add(d);
        String parent = Fixture.attr(r, "parentdocid");
        if (parent.length() > 0) relations.add(new String[] { parent, docid, "child" });
        b.append("<OK docid=\"").append(Fixture.esc(docid)).append("\"/>\n");
      } else if (tag.equals("DELETE_METADATA")) {
        Doc d = required(docid);
        d.deleted = true;
        d.deletedAt = now("yyyy-MM-dd HH:mm:ss");
        for (String[] rel : new ArrayList<String[]>(relations))
          if (rel[0].equalsIgnoreCase(docid) || rel[1].equalsIgnoreCase(docid)) {
            relations.remove(rel);
            deletedRelations.add(rel);
          }
        b.append("<OK/>\n");
      } else if (tag.equals("RENAME_METADATA")) {
        required(docid).attrs.put("name", Fixture.attr(r, "newname"));
        b.append("<OK/>\n");
      } else if (tag.equals("CHANGE_OWNER")) {
        required(docid).attrs.put("owner", Fixture.attr(r, "newowner"));
        b.append("<OK/>\n");
      } else if (tag.equals("CHANGE_METADATA_ACCESS")) {
        required(docid).attrs.put("private", String.valueOf("true".equalsIgnoreCase(Fixture.attr(r, "private"))));
        b.append("<OK/>\n");
      } else if (tag.equals("PUT_METADATA_RELATIONSHIP") || tag.equals("DELETE_METADATA_RELATIONSHIP")) {
        String from = Fixture.attr(Fixture.child(r, "METADATA_SOURCE"), "docid");
        if (from.length() == 0) from = docid;
        for (Element e : Fixture.children(r, null)) {
          String t = e.getTagName().toUpperCase();
          if (!t.equals("METADATA_CHILD") && !t.equals("METADATA_SIBLING")) continue;
          String[] rel = { from, Fixture.attr(e, "docid"), t.equals("METADATA_CHILD") ? "child" : "sibling" };
          if (tag.startsWith("PUT")) {
            required(rel[0]);
            required(rel[1]);
            relations.add(rel);
          } else {
            for (String[] old : new ArrayList<String[]>(relations))
              if (old[0].equalsIgnoreCase(rel[0]) && old[1].equalsIgnoreCase(rel[1]) && old[2].equals(rel[2])) {
                relations.remove(old);
                deletedRelations.add(old);
              }
          }
        }
        b.append("<OK/>\n");
      } else if (tag.equals("PUT_METADATA_SEMANTIC")) {
        for (Element p : Fixture.children(r, "SEMANTIC_PAIR")) semantics.put(Fixture.attr(p, "zcode"), Fixture.attr(p, "tag"));
        b.append("<OK/>\n");
      } else if (tag.equals("ADD_RELEVANCE_FEEDBACK")) {
        required(docid).attrs.put("relevance", Fixture.attr(r, "relevance"));
        b.append("<OK/>\n");
      } else {
        throw new IllegalArgumentException("Unsupported request: " + tag);
      }
    }
    return b.toString();
  }

  /** The document of a PUT_METADATA: an element child, or the text of a comment child. */
  private static Element content(Element put) throws IOException {
    for (Element c : Fixture.children(put, null))
      if (!c.getTagName().equalsIgnoreCase("ENVELOPE") && !c.getTagName().equalsIgnoreCase("THUMBNAIL")) return c;
    NodeList nl = put.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node n = nl.item(i);
      if (n instanceof Comment || n.getNodeType() == Node.CDATA_SECTION_NODE || n.getNodeType() == Node.TEXT_NODE) {
        String text = n.getNodeValue().trim();
        if (text.startsWith("<")) return SpatialServer.parse(new ByteArrayInputStream(text.getBytes("UTF-8")));
      }
    }
    throw new IllegalArgumentException("PUT_METADATA holds no document");
  }

  private static String now(String pattern) {
    SimpleDateFormat f = new SimpleDateFormat(pattern);
    f.setTimeZone(TimeZone.getTimeZone("GMT"));
    return f.format(new Date());
  }
}
