/*
 * Part of the spatial-server stand-in (stands in for the spatial server / renderer behind the
 * application server): evaluates the where clause of a QUERY or SPATIALQUERY against a fixture
 * feature. Forms: comparisons (= <> != < > <= >=), LIKE with % or * and _ or ?, BETWEEN .. AND .., IN (..),
 * IS [NOT] NULL, AND, OR, NOT, parentheses; literals 'text', numbers and { ts 'yyyy-MM-dd ..' }.
 */
package stub.spatial;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Where {

  private static final Pattern TOKEN = Pattern.compile(
      "\\s*(\\{\\s*(?:ts|d)\\s*'[^']*'\\s*\\}|'(?:[^']|'')*'|<>|!=|<=|>=|[=<>(),]|[-+]?\\d+(?:\\.\\d+)?(?:[eE][-+]?\\d+)?|[\\w#.\\[\\]\"]+)");

  private final List<String> tokens = new ArrayList<String>();
  private int pos;
  private Fixture.Layer layer;
  private Fixture.Feature feature;

  private Where(String where) {
    Matcher m = TOKEN.matcher(where);
    int at = 0;
    while (at < where.length() && m.find(at) && m.start() == at) {
      tokens.add(m.group(1));
      at = m.end();
    }
    if (where.substring(at).trim().length() > 0)
      throw new IllegalArgumentException("Invalid where clause near: " + where.substring(at));
  }

  /** True when the feature matches; an empty clause matches everything. */
  static boolean test(String where, Fixture.Layer layer, Fixture.Feature f) {
    if (where == null || where.trim().length() == 0) return true;
    Where w = new Where(where);
    w.layer = layer;
    w.feature = f;
    boolean r = w.or();
    if (w.pos < w.tokens.size())
      throw new IllegalArgumentException("Invalid where clause near: " + w.tokens.get(w.pos));
    return r;
  }

  private String peek() { return pos < tokens.size() ? tokens.get(pos) : ""; }

  private boolean accept(String word) {
    if (peek().equalsIgnoreCase(word)) { pos++; return true; }
    return false;
  }

  private void expect(String word) {
    if (!accept(word)) throw new IllegalArgumentException("Invalid where clause: '" + word + "' expected");
  }

  private boolean or() {
    boolean r = and();
    while (accept("OR")) r |= and();
    return r;
  }

  private boolean and() {
    boolean r = not();
    while (accept("AND")) r &= not();
    return r;
  }

  private boolean not() {
    if (accept("NOT")) return !not();
    if (accept("(")) {
      boolean r = or();
      expect(")");
      return r;
    }
    return predicate();
  }

  private boolean predicate() {
    Object left = operand();
    boolean negate = accept("NOT");
    if (accept("LIKE")) {
      String pat = String.valueOf(operand());
      StringBuilder re = new StringBuilder();
      for (char c : pat.toCharArray())
        re.append(c == '%' || c == '*' ? ".*" : c == '_' || c == '?' ? "." : Pattern.quote(String.valueOf(c)));
      return negate ^ (left != null && String.valueOf(left).matches("(?is)" + re));
    }
    if (accept("BETWEEN")) {
      Object lo = operand();
      expect("AND");
      Object hi = operand();
      return negate ^ (left != null && compare(left, lo) >= 0 && compare(left, hi) <= 0);
    }
    if (accept("IN")) {
      expect("(");
      boolean found = false;
      do {
        Object v = operand();
        found |= left != null && compare(left, v) == 0;
      } while (accept(","));
      expect(")");
      return negate ^ found;
    }
    if (accept("IS")) {
      boolean isNot = accept("NOT");
      expect("NULL");
      return isNot ^ (left == null);
    }
    String op = peek();
    pos++;
    Object right = operand();
    if (left == null || right == null) return false;
    int c = compare(left, right);
    if (op.equals("=")) return c == 0;
    if (op.equals("<>") || op.equals("!=")) return c != 0;
    if (op.equals("<")) return c < 0;
    if (op.equals(">")) return c > 0;
    if (op.equals("<=")) return c <= 0;
    if (op.equals(">=")) return c >= 0;
    throw new IllegalArgumentException("Invalid where clause near: " + op);
  }

  private Object operand() {
    String t = peek();
    pos++;
    if (t.length() == 0) throw new IllegalArgumentException("Invalid where clause: unexpected end");
    if (t.startsWith("'")) return t.substring(1, t.length() - 1).replace("''", "'");
    if (t.startsWith("{")) return Long.valueOf(Fixture.parseDate(t.substring(t.indexOf('\'') + 1, t.lastIndexOf('\''))));
    char c = t.charAt(0);
    if (Character.isDigit(c) || c == '-' || c == '+') return Double.valueOf(t);
    if (t.equalsIgnoreCase("NULL")) return null;
    String name = t.replace("\"", "").replace("[", "").replace("]", "");
    if (name.equalsIgnoreCase("#ID#")) return Integer.valueOf(feature.id);
    if (name.indexOf('.') > 0 && layer.field(name) == null) name = name.substring(name.lastIndexOf('.') + 1);
    Fixture.Field f = layer.field(name);
    if (f == null) throw new IllegalArgumentException("Invalid field name: " + t);
    return feature.values.get(f.name);
  }

  private static int compare(Object a, Object b) {
    if (a instanceof Number && b instanceof Number)
      return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    if (a instanceof Number) {
      try { return Double.compare(((Number) a).doubleValue(), Double.parseDouble(b.toString())); }
      catch (NumberFormatException e) {
        if (a instanceof Long) return Long.compare((Long) a, Fixture.parseDate(b.toString()));
        throw e;
      }
    }
    if (b instanceof Number) return -compare(b, a);
    return a.toString().compareTo(b.toString());
  }
}
