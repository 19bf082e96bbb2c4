package com.esri.aims.sdk.util;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.Test;

/** Every literal key that 004's code looks up in the Res bundle, directly or through a helper, is in the bundle. */
public class BundleKeysTest {
  /** Lookups (a literal or a String constant of the same file), then helpers that pass a literal key on: tool bar
   *  buttons (third argument), image icon tool tips (second) and actions built as (this, key, icon). */
  static final Pattern LOOKUP = Pattern.compile(
      "\\b(?:getBundleText|formatMessage[012]?|getBundleArray|getText|throw(?:Compile|Syntax)Error(?:Detail)?)\\s*\\(\\s*\\(?\\s*(?:\"([^\"]*)\"|(?:\\w+\\.)?(\\w+))\\s*\\)?\\s*[,)]"
      + "|\\baddTool(?:Bar)?Button\\s*\\(\\s*\\w+\\s*,\\s*\\w+\\s*,\\s*\"([^\"]*)\""
      + "|\\bloadImageIcon\\s*\\(\\s*\"[^\"]*\"\\s*,\\s*\"([^\"]*)\""
      + "|\\bnew\\s+\\w+Action\\s*\\(\\s*this\\s*,\\s*\"([^\"]*)\"\\s*,\\s*\"");
  static final Pattern CONSTANT = Pattern.compile("static\\s+final\\s+String\\s+(\\w+)\\s*=\\s*\"([^\"]*)\"");

  @Test public void everyLiteralKeyIsInTheBundle() throws IOException {
    ResourceBundle bundle = ResourceBundle.getBundle(Resource.DefaultResourceBundleLocation);
    Set<String> missing = new TreeSet<>();
    int keys = 0;
    try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
      for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
        String src = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
        HashMap<String, String> constants = new HashMap<>();
        for (Matcher c = CONSTANT.matcher(src); c.find(); constants.put(c.group(1), c.group(2)));
        for (Matcher m = LOOKUP.matcher(src); m.find(); ) {
          String key = m.group(2) != null ? constants.get(m.group(2)) : m.group(1) != null ? m.group(1)
              : m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4) : m.group(5);
          if (key == null || key.equals(Resource.DefaultResourceBundleLocation)) continue;
          keys++;
          if (!bundle.containsKey(key)) missing.add(file.getFileName() + ": " + key);
        }
      }
    }
    System.out.println(keys + " key lookups");
    assertEquals("", String.join("\n", missing));
  }
}
