/*
 * Stand-in for the Kotlin Android Extensions Gradle plugin (kotlinx.android.synthetic), which has no
 * Maven form: run by build/resources.sh, it writes for each layout a Kotlin file of view properties
 * (package kotlinx.android.synthetic.main.<layout>, and .view for properties on a View), each one a
 * findViewById of the view's id, typed by the view's tag.
 *
 * Only the layouts that a source file in the build imports get their file, so that a layout of a
 * file not in the build yet, naming that file's views, is left alone.
 *
 * Usage: java Synthetic.java <res dir> <output dir> <sources dir> [R package]
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Synthetic {
    private static final Pattern TAG = Pattern.compile("<([A-Za-z][\\w.$]*)((?:\\s+[\\w:]+\\s*=\\s*\"[^\"]*\")*)\\s*/?>");
    private static final Pattern ID = Pattern.compile("android:id\\s*=\\s*\"@\\+?id/(\\w+)\"");
    private static final Pattern CLASS = Pattern.compile("\\bclass\\s*=\\s*\"([\\w.$]+)\"");

    public static void main(String[] args) throws Exception {
        File res = new File(args[0]);
        File out = new File(args[1]);
        java.util.Set<String> used = importedLayouts(new File(args[2]), new java.util.HashSet<>());
        String rPackage = args.length > 3 ? args[3] : "com.talletia.softda";
        Map<String, Map<String, String>> layouts = new LinkedHashMap<>();
        File[] dirs = res.listFiles((d, n) -> n.equals("layout") || n.startsWith("layout-"));
        if (dirs == null) dirs = new File[0];
        java.util.Arrays.sort(dirs);
        for (File dir : dirs) {
            File[] files = dir.listFiles((d, n) -> n.endsWith(".xml"));
            if (files == null) continue;
            for (File f : files) {
                String name = f.getName().replace(".xml", "");
                if (!used.contains(name)) continue;
                Map<String, String> views = layouts.computeIfAbsent(name, k -> new LinkedHashMap<>());
                String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)
                        .replaceAll("(?s)<!--.*?-->", "");
                Matcher m = TAG.matcher(xml);
                while (m.find()) {
                    Matcher id = ID.matcher(m.group(2));
                    if (!id.find()) continue;
                    views.putIfAbsent(id.group(1), type(m.group(1), m.group(2)));
                }
            }
        }
        deleteTree(out);
        for (Map.Entry<String, Map<String, String>> layout : layouts.entrySet()) {
            String pkg = "kotlinx.android.synthetic.main." + layout.getKey();
            StringBuilder main = header(pkg, rPackage);
            StringBuilder view = header(pkg + ".view", rPackage);
            for (Map.Entry<String, String> v : layout.getValue().entrySet()) {
                String id = v.getKey(), type = v.getValue();
                // Each generated property calls findViewById on every read, while the plugin
                // caches the views it finds for an Activity or Fragment; the !! makes a missing
                // view throw here, where the plugin's lookup gives null.
                String get = "findViewById<" + type + ">(R.id." + id + ")!!";
                main.append("val android.app.Activity.").append(id).append(": ").append(type)
                        .append(" get() = ").append(get).append('\n');
                main.append("val android.app.Dialog.").append(id).append(": ").append(type)
                        .append(" get() = ").append(get).append('\n');
                main.append("val androidx.fragment.app.Fragment.").append(id).append(": ").append(type)
                        .append(" get() = view!!.").append(get).append('\n');
                view.append("val android.view.View.").append(id).append(": ").append(type)
                        .append(" get() = ").append(get).append('\n');
            }
            write(new File(out, pkg.replace('.', '/') + "/Views.kt"), main);
            write(new File(out, pkg.replace('.', '/') + "/view/Views.kt"), view);
        }
    }

    private static final Pattern IMPORT = Pattern.compile("import\\s+kotlinx\\.android\\.synthetic\\.main\\.(\\w+)");

    private static java.util.Set<String> importedLayouts(File dir, java.util.Set<String> found) throws Exception {
        File[] kids = dir.listFiles();
        if (kids == null) return found;
        for (File k : kids) {
            if (k.isDirectory()) importedLayouts(k, found);
            else if (k.getName().endsWith(".kt")) {
                Matcher m = IMPORT.matcher(new String(Files.readAllBytes(k.toPath()), StandardCharsets.UTF_8));
                while (m.find()) found.add(m.group(1));
            }
        }
        return found;
    }

    private static String type(String tag, String attrs) {
        if (tag.equals("view")) {
            Matcher c = CLASS.matcher(attrs);
            return c.find() ? c.group(1).replace('$', '.') : "android.view.View";
        }
        if (tag.contains(".")) return tag.replace('$', '.');
        switch (tag) {
            case "include": case "merge": case "fragment": case "requestFocus": case "View":
                return "android.view.View";
            case "ViewStub": case "SurfaceView": case "TextureView":
                return "android.view." + tag;
            case "WebView":
                return "android.webkit.WebView";
            default:
                return "android.widget." + tag;
        }
    }

    private static StringBuilder header(String pkg, String rPackage) {
        return new StringBuilder("@file:Suppress(\"UNUSED\")\npackage ").append(pkg)
                .append("\n\nimport ").append(rPackage).append(".R\n\n");
    }

    private static void write(File f, CharSequence text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void deleteTree(File f) {
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) deleteTree(k);
        f.delete();
    }
}
