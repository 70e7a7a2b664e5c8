/* Stand-in for the IDE's Java source model: a compilation unit that prints as Java text, importing the qualified types its members name. */
package oracle.javatools.parser.java.v2.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class SourceFile {
    private final String packageName;
    private final List<SourceClass> classes = new ArrayList<>();
    /** simple name -> qualified name, filled while printing. */
    private final Map<String, String> imports = new LinkedHashMap<>();

    /** A file in the given package ("" or null for the default package). */
    public SourceFile(String packageName) {
        this.packageName = packageName == null ? "" : packageName;
    }

    public void addSourceClass(SourceClass cls) {
        classes.add(cls);
    }

    /** The Java text of the file. */
    public String getText() {
        imports.clear();
        for (SourceClass c : classes) {
            imports.put(c.getName(), qualify(c.getName()));
        }
        StringBuilder body = new StringBuilder();
        for (SourceClass c : classes) {
            body.append('\n');
            c.print(body, this);
        }
        StringBuilder out = new StringBuilder();
        if (!packageName.isEmpty()) {
            out.append("package ").append(packageName).append(";\n");
        }
        TreeSet<String> lines = new TreeSet<>();
        for (String q : imports.values()) {
            int dot = q.lastIndexOf('.');
            String pkg = dot < 0 ? "" : q.substring(0, dot);
            if (!pkg.isEmpty() && !pkg.equals("java.lang") && !pkg.equals(packageName)) {
                lines.add(q);
            }
        }
        if (!lines.isEmpty()) {
            out.append('\n');
            for (String q : lines) {
                out.append("import ").append(q).append(";\n");
            }
        }
        return out.append(body).toString();
    }

    /**
     * The name to write for a type: a qualified name is imported and written short, unless another
     * type already took that simple name. Array brackets are kept.
     */
    String useType(String type) {
        String base = type.strip();
        String dims = "";
        int bracket = base.indexOf('[');
        if (bracket >= 0) {
            dims = base.substring(bracket);
            base = base.substring(0, bracket).strip();
        }
        int dot = base.lastIndexOf('.');
        if (dot < 0) {
            return base + dims;
        }
        String simple = base.substring(dot + 1);
        String taken = imports.putIfAbsent(simple, base);
        return (taken == null || taken.equals(base) ? simple : base) + dims;
    }

    private String qualify(String simple) {
        return packageName.isEmpty() ? simple : packageName + "." + simple;
    }

    @Override
    public String toString() {
        return getText();
    }
}
