/*
 * Build step: makes a library's res/ readable by Debian's aapt (Android 10's, API 29).
 * Drops resource folders for API 30 and up and attributes newer than API 29, writes <id> and
 * <macro> (newer aapt2 forms) in their old forms, lets a layout name an id before it is declared, and leaves the rest as it is.
 *
 * Usage: java AarRes.java <res dir>...   (rewrites each folder in place)
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AarRes {
    private static final Pattern NEW_FOLDER = Pattern.compile(".*-v(3\\d)(-.*)?$");
    private static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
    // attributes that Android 10's framework-res lacks (those of API 28 and 29 it has)
    private static final String NEW_ATTRS = "lStar|windowSplashScreen\\w*|fontProviderSystemFontFamily|"
            + "windowOptOutEdgeToEdgeEnforcement|autoHandwritingEnabled|"
            + "preferKeepClear|enableOnBackInvokedCallback|allowClickWhenDisabled|"
            + "letterSpacingUnused";
    private static final Pattern NEW_ATTR_LINE = Pattern.compile("(?m)^.*name=\"android:(?:" + NEW_ATTRS + ")\".*\\R"
            + "|\\s+android:(?:" + NEW_ATTRS + ")\\s*=\\s*\"[^\"]*\"");

    public static void main(String[] args) throws Exception {
        for (String a : args) clean(new File(a));
    }

    private static void clean(File res) throws Exception {
        File[] dirs = res.listFiles(File::isDirectory);
        if (dirs == null) return;
        Map<String, String> macros = new LinkedHashMap<>();
        for (File dir : dirs) {
            if (NEW_FOLDER.matcher(dir.getName()).matches()) {
                deleteTree(dir);
                continue;
            }
            if (!dir.getName().startsWith("values")) continue;
            for (File f : xml(dir)) {
                Matcher m = MACRO.matcher(read(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        for (File dir : res.listFiles(File::isDirectory)) {
            for (File f : xml(dir)) {
                String s = read(f);
                String t = MACRO.matcher(s).replaceAll("");
                for (int i = 0; i < 3 && t.contains("@macro/"); i++) {
                    for (Map.Entry<String, String> e : macros.entrySet()) {
                        t = t.replace("@macro/" + e.getKey() + "<", e.getValue() + "<")
                             .replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"");
                    }
                }
                t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                     .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                     .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>")
                     .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                t = NEW_ATTR_LINE.matcher(t).replaceAll("");
                if (!dir.getName().startsWith("values")) t = t.replace("\"@id/", "\"@+id/");
                if (!t.equals(s)) Files.write(f.toPath(), t.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static File[] xml(File dir) {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".xml"));
        return files == null ? new File[0] : files;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static void deleteTree(File f) {
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) deleteTree(k);
        f.delete();
    }
}
