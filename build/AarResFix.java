import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Makes AAR values XML (written for aapt2) acceptable to aapt 1. Run with the JDK's single-file
 * launcher: java build/AarResFix.java IDS_XML APP_RES AAR_RES... Rewrites AAR values XML in place:
 *  - <id name="x"/>                      -> <item type="id" name="x"/>
 *  - duplicate <attr> in a <declare-styleable> -> first one kept (aapt1: "already been defined")
 *  - <attr name="android:x" format="..."/> in a <declare-styleable> -> format dropped (aapt1 would
 *    take it as a redefinition of the framework attribute)
 *  - aapt2-only tags (<macro>, <overlayable>, <staging-public-group>, <public-group>) -> dropped
 * and writes IDS_XML declaring every id named by @+id/x or @id/x in any XML of APP_RES or AAR_RES:
 * aapt1 fails on an @id/x that appears before its @+id/x ("No resource found"), aapt2 does not.
 */
public class AarResFix {
    static final Set<String> DROP = Set.of("macro", "overlayable", "staging-public-group", "public-group");

    static final Pattern ID_REF = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");

    public static void main(String[] args) throws Exception {
        int changed = 0;
        Set<String> ids = new TreeSet<>();
        for (int i = 1; i < args.length; i++) {
            List<Path> files = new ArrayList<>();
            try (Stream<Path> s = Files.walk(Path.of(args[i]))) {
                s.filter(p -> p.toString().endsWith(".xml")).forEach(files::add);
            }
            for (Path p : files) {
                boolean values = p.getParent().getFileName().toString().startsWith("values");
                if (i > 1 && values && fix(p.toFile())) changed++;
                if (!values) {
                    Matcher m = ID_REF.matcher(Files.readString(p));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Path out = Path.of(args[0]);
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.append("</resources>\n"));
        System.out.println("AarResFix: rewrote " + changed + " values files, declared " + ids.size() + " ids");
    }

    static boolean fix(File f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(f);
        Element root = doc.getDocumentElement();
        boolean changed = false;
        List<Node> kids = children(root);
        for (Node n : kids) {
            if (!(n instanceof Element)) continue;
            Element e = (Element) n;
            String tag = e.getTagName();
            if (DROP.contains(tag)) { root.removeChild(e); changed = true; continue; }
            if (tag.equals("id")) {
                Element item = doc.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", e.getAttribute("name"));
                root.replaceChild(item, e);
                changed = true;
            } else if (tag.equals("declare-styleable")) {
                Set<String> seen = new HashSet<>();
                for (Node a : children(e)) {
                    if (!(a instanceof Element) || !((Element) a).getTagName().equals("attr")) continue;
                    Element attr = (Element) a;
                    String name = attr.getAttribute("name");
                    if (!seen.add(name)) { e.removeChild(attr); changed = true; continue; }
                    if (name.startsWith("android:") && (attr.hasAttribute("format") || attr.hasChildNodes())) {
                        attr.removeAttribute("format");
                        for (Node c : children(attr)) attr.removeChild(c);
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            var t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            t.transform(new DOMSource(doc), new StreamResult(f));
        }
        return changed;
    }

    static List<Node> children(Node parent) {
        List<Node> out = new ArrayList<>();
        NodeList nl = parent.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) out.add(nl.item(i));
        return out;
    }
}
