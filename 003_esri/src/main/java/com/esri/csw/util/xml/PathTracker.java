package com.esri.csw.util.xml;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * PathTracker provides a simple Xpath utility for tracking elements while
 * parsing an XMLDocument using SAX.
 *
 * This class is not guaranteed for concurrent use.
 */
public class PathTracker {

    private Tag currentTag = null;
    /**
     * Static and synchronized, so the parsed path cache is shared by every tracker and grows
     * with each distinct path string.
     */
    private final static Map pathMap = Collections.synchronizedMap(new HashMap());

    /**
     * Clears the stored state and permits the PathTracker to be used again.
     */
    public void reset() {
        this.currentTag = null;
    }

    /**
     * Called when a new element is started.
     *
     * @param tag The tag being pushed.
     */
    public void push(String tag) {
        this.currentTag = new Tag(this.currentTag, tag);
    }

    /**
     * Called when a namespaced element is started.
     *
     * @param uri The namespace.
     * @param tag The localname.
     */
    public void push(String uri, String tag) {
        this.currentTag = new Tag(this.currentTag, uri, tag);
    }

    /**
     * Called when the current tag is ended.
     */
    public void pop() {
        // Throws NullPointerException if pop is called more often than push, because the current
        // tag becomes null at the root.
        this.currentTag = this.currentTag.getParent();
    }

    /**
     * Determines whether an element with the given local name is an
     * ancestor of the current element.
     *
     * Namespaces are not supported.
     *
     * @param path The local name of the ancestor element.
     * @return true if such an ancestor is being tracked, false otherwise.
     */
    public boolean isChildOf(String path) {
        // The tag built here has namespace "*", so it matches by local name in any namespace.
        Tag tag = new Tag(null, Tag.ANY, path);
        // Only ancestors are checked, never the current element itself; with nothing pushed the
        // current tag is null and this throws.
        return this.currentTag.hasAncestor(tag);
    }

    /**
     * Checks whether any of the space separated local names is an ancestor
     * of the current element.
     *
     * @param paths Space separated local names.
     *
     * @return true if any of the elements is being tracked, false if none of the
     * elements currently exist in the tracked stack.
     */
    public boolean isChildOfAny(String paths) {
        // Multiple spaces count as one separator, so "a  b" is the same as "a b".
        Tag[] tags = getTagArray(paths, " ");
        return this.currentTag.hasAncestor(tags);
    }

    /**
     * Tracks an xpath by checking the most recently added tags in reverse order.
     *
     * @param xpath The xpath to be tracked.
     *
     * @return true if the path has matched either the most recently added tag or
     * all of the most recently added tags, false otherwise.
     */
    public boolean match(String xpath) {
        return match(getTagArray(xpath, "/"));
    }

    /* creates an array of tags from an xpath, caching the result */
    private Tag[] getTagArray(String xpath, String delim) {
        Tag[] tagArray = null;

        if (pathMap.containsKey(xpath)) {
            tagArray = (Tag[]) pathMap.get(xpath);
        }
        else {
            StringTokenizer st = new StringTokenizer(xpath, delim);
            // Each step gets namespace "*", so a path like "a/b" matches by local name in any
            // namespace.
            tagArray = new Tag[st.countTokens()];

            for (int i = 0; i < tagArray.length; i++) {
                tagArray[i] = new Tag(null, "*", st.nextToken());
            }

            // Empty arrays are not cached, so a blank path is tokenized again on every call.
            if (0 < tagArray.length) {
                pathMap.put(xpath, tagArray);
            }
        }

        return tagArray;
    }

    /*
     * Return true if array contains in reverse order matches the tags being
     * tracked.
     */
    private boolean match(Tag[] tags) {
        // An empty array makes i equal to -1, and the first tracked tag then throws
        // ArrayIndexOutOfBoundsException on tags[-1].
        int i = tags.length - 1;
        Tag tag = this.currentTag;
        boolean matched = false;

        // Steps are compared from the current tag upward; for "a/b" the current tag must match b
        // and its parent a. The walk goes up only while the run from the current tag holds.
        while (null != tag && (matched || tag == this.currentTag)) {
            if (tag.match(tags[i])) {
                i -= 1;
                matched = true;
            }
            else {
                if (matched) {
                    // a partial match was broken: the path does not end at the current tag
                    matched = false;
                    i = tags.length - 1;
                }
            }

            if (matched && (-1 == i)) {
                return true;
            }

            tag = tag.getParent();
        }

        return false;
    }

    /*
     * Immediate check to determine if the current tag's parent matches the
     * given element. It is not called by either isChildOf or isChildOfAny,
     * but is provided as a more efficient way to determine if the current
     * element is an immediate child of the given element.
     */
    public boolean isDirectChildOf(String parent) {
        Tag tag = new Tag(null, Tag.ANY, parent);
        return this.currentTag.hasParent(tag);
    }

    /**
     * Tag is a helper class which should be treated as readonly.
     */
    public static class Tag {

        public static final String ANY = "*";
        /**
         * Namespace and local name are both "*", so this tag matches any tag.
         */
        public static final Tag ANY_TAG = new Tag(null, "*", "*");
        private final String namespace;
        private final String localName;
        private final Tag parent;

        /**
         * @param parent A reference to a parent tag.
         * @param namespace The namespace uri, if applicable.
         * @param localName The LocalName.
         */
        public Tag(Tag parent, String namespace, String localName) {
            this.parent = parent;
            this.namespace = namespace;
            this.localName = localName;
        }

        /**
         * @return The parent element.
         */
        public Tag getParent() {
            return this.parent;
        }

        /**
         * @param parent A reference to a parent tag.
         * @param localName The LocalName.
         */
        public Tag(Tag parent, String localName) {
            this(parent, null, localName);
        }

        /**
         * Much like xpath, this element is assumed to have parents (and
         * grandparents and so on).
         *
         * @param ancestor The element being tested.
         *
         * @return true if ancestor matches a tag in the hierarchy, false otherwise.
         */
        public boolean hasAncestor(Tag ancestor) {
            if (null == ancestor) {
                return false;
            }
            else if (null == this.parent) {
                return false;
            }
            else if (this.parent.match(ancestor)) {
                return true;
            }
            else {
                return this.parent.hasAncestor(ancestor);
            }
        }

        /**
         * Logical OR for the hasAncestor(Tag ancestor) method.
         *
         * @param ancestors An array of elements being tested.
         *
         * @return true if ancestor matches a tag in the hierarchy, false otherwise.
         */
        public boolean hasAncestor(Tag[] ancestors) {
            if (null == ancestors) {
                return false;
            }
            else if (null == this.parent) {
                return false;
            }
            else if (this.parent.matchAny(ancestors)) {
                return true;
            }
            else {
                return this.parent.hasAncestor(ancestors);
            }
        }

        /**
         * Simple check, this element assumed to have a 'parent' element as defined
         * in xpath.
         *
         * @param parent The parent element to be tested.
         *
         * @return true if parent matches the current elements parent.
         */
        public boolean hasParent(Tag parent) {
            if (null == parent) {
                return false;
            }
            else if (null == this.parent) {
                return false;
            }

            return this.parent.match(parent);
        }

        /**
         * An empty array matches nothing.
         */
        public boolean matchAny(Tag[] test) {
            for (int i = 0; i < test.length; i++) {
                if (this.match(test[i])) {
                    return true;
                }
            }

            return false;
        }

        public boolean match(Tag test) {
            if (null == test) {
                return false;
            }

            // The identity check comes first, so a tag always matches itself, even when its
            // namespace is null.
            if (this == test) {
                return true;
            }

            // Namespaces are compared so that a tag built without a namespace matches only a
            // test tag that also has none.
            if ((null == this.namespace ? null == test.namespace : this.namespace.equals(test.namespace)) &&
                    this.localName.equals(test.localName)) {
                return true;
            }

            // After an exact match, the wildcard rules apply only to the test tag: "*" in this tag
            // is taken literally.
            if (ANY.equals(test.localName) && ANY.equals(test.namespace)) {
                return true;
            }

            if (ANY.equals(test.localName) &&
                    (null == this.namespace ? null == test.namespace : this.namespace.equals(test.namespace))) {
                return true;
            }

            if (ANY.equals(test.namespace) &&
                    this.localName.equals(test.localName)) {
                return true;
            }

            return false;
        }
    }
}
