/*
 * Walks a DOM tree one path segment at a time, comparing child node names without regard to case.
 * walkFirst follows a single branch and yields one node for the text lookups, while walkAll
 * carries a list of nodes forward level by level for the multi-node lookups. The document variants
 * start from the document element at depth 1 and the node variants from the given node at depth 0.
 * nodeText then turns each result into its first child's value.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// Resolves slash-separated paths such as "root/item[2]/name" against a DOM tree.
// A segment without an index selects the first match, "[*]" selects every match.
public class XmlPathHelper {
    private static String stripIndex(String segment) {
        int bracket = segment.indexOf("[");
        // For example, "item[2]" gives "item", and a segment without "[" is returned whole.
        return bracket == -1 ? segment : segment.substring(0, bracket);
    }

    private static int parseIndex(String segment) {
        int bracket = segment.indexOf("[");
        if (bracket == -1) {
            return 1;
        } else {
            // A "[" with no "]" makes substring throw, and an index that is neither "*" nor a
            // number makes parseInt throw.
            String index = segment.substring(bracket + 1, segment.indexOf("]"));
            return index.equals("*") ? -1 : Integer.parseInt(index);
        }
    }

    public static ArrayList<Node> selectNodes(Document document, String path) {
        // Depth 1 skips parts[0] and parts[1]. For "/root/item[2]/name" the split gives ["",
        // "root", "item[2]", "name"], the document element stands in for "root", and matching
        // starts at "item[2]".
        String[] parts = path.split("/");
        Element root = document.getDocumentElement();
        ArrayList<Node> start = new ArrayList<>();
        start.add(root);
        return walkAll(start, parts, 1);
    }

    public static ArrayList<Node> selectNodesFromNode(Node node, String path) {
        String[] parts = path.split("/");
        ArrayList<Node> start = new ArrayList<>();
        start.add(node);
        // Depth 0 skips only parts[0], so "/child" gives ["", "child"] and "child" is matched
        // among this node's children.
        return walkAll(start, parts, 0);
    }

    public static String selectText(Document document, String path) {
        String[] parts = path.split("/");
        Element root = document.getDocumentElement();
        Node found = walkFirst(root, parts, 1);
        return nodeText(found);
    }

    public static String selectTextFromNode(Node node, String path) {
        String[] parts = path.split("/");
        Node found = walkFirst(node, parts, 0);
        return nodeText(found);
    }

    public static String[] selectTexts(Document document, String path) {
        String[] parts = path.split("/");
        Element root = document.getDocumentElement();
        ArrayList<Node> start = new ArrayList<>();
        start.add(root);
        ArrayList<Node> found = walkAll(start, parts, 1);
        // Entries are null wherever nodeText finds no first child.
        String[] texts = new String[found.size()];
        int size = found.size();

        for(int i = 0; i < size; ++i) {
            texts[i] = nodeText(found.get(i));
        }

        return texts;
    }

    public static ArrayList<String> selectTextList(Node node, String path) {
        ArrayList<Node> found = selectNodesFromNode(node, path);
        ArrayList<String> texts = new ArrayList<>();
        int size = found.size();

        for(int i = 0; i < size; ++i) {
            texts.add(nodeText(found.get(i)));
        }

        return texts;
    }

    private static String nodeText(Node node) {
        // For an element holding text, the first child is a text node and its value is returned.
        // If the first child is itself an element, DOM gives it a null value.
        return node != null && node.getFirstChild() != null ? node.getFirstChild().getNodeValue() : null;
    }

    private static Node walkFirst(Node node, String[] parts, int depth) {
        // Returns the current node at the last segment, and null once some level had no match.
        if (node != null && depth != parts.length - 1) {
            String segment = parts[depth + 1];
            String name = stripIndex(segment);
            int index = parseIndex(segment);
            NodeList children = node.getChildNodes();
            // Matches are counted from 1, so "[2]" selects the second child with that name. "[*]"
            // gives -1, which the count never reaches, so walkFirst returns null for it.
            int matchCount = 1;
            if (children != null) {
                for(int i = 0; i < children.getLength(); ++i) {
                    Node child = children.item(i);
                    if (child != null && !TextUtils.isEmpty(child.getNodeName()) && child.getNodeName().equalsIgnoreCase(name)) {
                        if (matchCount == index) {
                            return walkFirst(child, parts, depth + 1);
                        }

                        matchCount++;
                    }
                }
            }
            return null;
        }
        return node;
    }

    private static ArrayList<Node> walkAll(ArrayList<Node> nodes, String[] parts, int depth) {
        if (depth == parts.length - 1) {
            return nodes;
        } else {
            String segment = parts[depth + 1];
            String name = stripIndex(segment);
            int index = parseIndex(segment);
            ArrayList<Node> matches = new ArrayList<>();
            Iterator iterator = nodes.iterator();

            while(true) {
                while(iterator.hasNext()) {
                    Node node = (Node)iterator.next();
                    NodeList children = node.getChildNodes();
                    int matchCount = 1;

                    for(int i = 0; i < children.getLength(); ++i) {
                        Node child = children.item(i);
                        // Unlike walkFirst, this loop has no null or empty-name check on the
                        // child.
                        if (child.getNodeName().equalsIgnoreCase(name)) {
                            // A positive index takes at most one child per parent and then breaks,
                            // while "[*]" (-1) and "[0]" both take every match.
                            if (index > 0) {
                                if (matchCount == index) {
                                    matches.add(child);
                                    break;
                                }

                                matchCount++;
                            } else {
                                matches.add(child);
                            }
                        }
                    }
                }

                // An empty level ends the walk early with an empty list.
                if (matches.size() > 0) {
                    return walkAll(matches, parts, depth + 1);
                }

                return matches;
            }
        }
    }
}
