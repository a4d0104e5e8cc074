/*
 * Prepares Android resources and classes for a plain Maven build, driven entirely by main in one
 * pass. It unpacks each listed AAR once, merges their jars into the class output directories, and
 * rewrites their resource XML in place so that aapt can link it against the given framework APK.
 * It then declares every referenced id, runs aapt to produce R.java and the resource APK, and
 * clones that R into each other package that needs one. The static publicAttrs set must be filled
 * by readPublicAttrs before fixResources reads it, and main keeps that order.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step for the Android side of the Maven build (run by exec-maven-plugin):
 * unpacks the AARs that Maven resolved (classes into target/classes or target/test-classes),
 * makes their resources linkable by Debian's aapt v1 against the API-29 framework-res.apk,
 * runs aapt to make R.java and the resource APK, writes R copies for the library and extra
 * packages that the code reads, and writes Robolectric's test_config.properties.
 * Arguments: basedir builddir appPackage framework-res.apk extraPackages(colon-separated)
 */
public class ResTool {
    /**
     * Absolute project and build directories, set once at the start of main and read by nothing
     * else.
     */
    static Path base, build;
    /**
     * Names of framework attrs, without the android: prefix, whose spec flags have bit 0x40000000
     * set; fixResources keeps only these.
     */
    static Set<String> publicAttrs = new HashSet<>();

    public static void main(String[] a) throws Exception {
        base = Paths.get(a[0]).toAbsolutePath();
        build = Paths.get(a[1]).toAbsolutePath();
        String pkg = a[2];
        String framework = a[3];
        // A missing or blank fifth argument gives no extras; for example "a.b:c.d" gives the two
        // packages a.b and c.d.
        List<String> extra = a.length > 4 && !a[4].isBlank() ? List.of(a[4].split(":")) : List.of();

        // A list file that is absent or blank yields no AARs, so the build still runs with only
        // the app's own resources.
        List<Path> mainAars = readList(build.resolve("aar/main-aars.txt"));
        List<Path> testAars = readList(build.resolve("aar/test-aars.txt"));
        Path classes = build.resolve("classes"), testClasses = build.resolve("test-classes");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        // This must run before the loop below, because fixResources filters android attributes
        // against the set it fills.
        readPublicAttrs(framework);
        List<Path> resDirs = new ArrayList<>();
        Set<String> libPackages = new TreeSet<>();
        Set<String> seen = new HashSet<>();
        for (Path aar : mainAars) {
            Path dir = unpack(aar, build.resolve("aar/classes"));
            copyClasses(dir, classes, seen);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                // Only AARs that contain a res folder are rewritten and passed to aapt as resource
                // directories.
                fixResources(dir, res);
                resDirs.add(res);
            }
            // The manifest package limits which R packages referencedRPackages will report.
            String lib = manifestPackage(dir);
            if (lib != null) libPackages.add(lib);
        }
        Set<String> seenTest = new HashSet<>();
        // Test AARs contribute classes only. Their separate seen set means a class found in both a
        // main and a test AAR is copied into both output trees.
        for (Path aar : testAars) copyClasses(unpack(aar, build.resolve("aar/test-classes")), testClasses, seenTest);

        Path appRes = base.resolve("src/main/res");
        Path idsRes = build.resolve("android/ids-res");
        writeIds(idsRes, appRes, resDirs);

        Path rDir = build.resolve("generated-sources/r");
        Path apk = build.resolve("android/resources.ap_");
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework,
                "-J", rDir.toString(), "-F", apk.toString()));
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // The generated ids directory is always passed last, even when no AAR has resources.
        cmd.add("-S"); cmd.add(idsRes.toString());
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // The exact command line is saved next to the APK, so a failed link can be rerun by hand.
        Files.writeString(build.resolve("android/aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        // Every R is the app's R under another package, so the ids agree everywhere.
        Path appR = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        String rText = Files.readString(appR);
        Set<String> wanted = new TreeSet<>(extra);
        // This scans the classes copied above, so it only finds library packages whose R the AAR
        // bytecode actually reads.
        wanted.addAll(referencedRPackages(classes, libPackages));
        // The app's own R is already in place; removing it keeps the loop from rewriting that file
        // onto itself.
        wanted.remove(pkg);
        for (String other : wanted) {
            Path out = rDir.resolve(other.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            String text = rText.replaceFirst("package " + Pattern.quote(pkg) + ";", "package " + other + ";");
            // Writing only on a change leaves the file's timestamp alone when nothing differs, so
            // unchanged sources are not seen as new.
            if (!Files.exists(out) || !Files.readString(out).equals(text)) Files.writeString(out, text);
        }

        // The properties point at the manifest, the APK that aapt just produced and the app
        // package, and they sit on the test classpath.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n" + "android_custom_package=" + pkg + "\n");
    }

    static List<Path> readList(Path f) throws IOException {
        if (!Files.exists(f)) return List.of();
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return List.of();
        // Entries are split on the platform path separator, which is ':' on Unix and ';' on
        // Windows.
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    static Path unpack(Path aar, Path into) throws IOException {
        // For example, foo-1.0.aar is unpacked into the folder foo-1.0.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = into.resolve(name);
        Path stamp = dir.resolve(".unpacked");
        // The stamp is only written at the end, so an interrupted unpack has none, and the next
        // run deletes the partial folder and starts over.
        if (Files.exists(stamp)) return dir;
        deleteTree(dir);
        Files.createDirectories(dir);
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // An entry such as ../x normalizes to a path outside dir and is skipped rather
                // than written.
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Folders for API levels above the framework-res we link against cannot be linked.
        Path res = dir.resolve("res");
        if (Files.isDirectory(res)) {
            try (Stream<Path> s = Files.list(res)) {
                for (Path d : s.collect(Collectors.toList())) {
                    Matcher m = Pattern.compile("-v(\\d+)$").matcher(d.getFileName().toString());
                    // For example, drawable-v31 is deleted because 31 > 29, while values-v21 is
                    // kept and values-night does not match at all.
                    if (m.find() && Integer.parseInt(m.group(1)) > 29) deleteTree(d);
                }
            }
        }
        Files.writeString(stamp, "");
        return dir;
    }

    static void copyClasses(Path dir, Path into, Set<String> seen) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
            s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
        for (Path jar : jars) {
            try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                    String n = e.getName();
                    if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
                    if (!seen.add(n)) continue; // the first AAR wins
                    Path out = into.resolve(n);
                    byte[] data = z.readAllBytes();
                    // An existing file of the same length is not rewritten, which keeps reruns
                    // from touching output that is already there.
                    if (Files.exists(out) && Files.size(out) == data.length) continue;
                    Files.createDirectories(out.getParent());
                    Files.write(out, data);
                }
            }
        }
    }

    static String manifestPackage(Path dir) throws IOException {
        Path m = dir.resolve("AndroidManifest.xml");
        if (!Files.exists(m)) return null;
        // Only the first package="..." in the manifest text is taken; a manifest without one
        // counts as no library package.
        Matcher x = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
        return x.find() ? x.group(1) : null;
    }

    static void readPublicAttrs(String framework) throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", framework).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\S+): flags=0x([0-9a-f]+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                // The flags are parsed as hexadecimal, and only the attr name is kept when the bit
                // is set.
                if (m.find() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) publicAttrs.add(m.group(1));
            }
        }
        p.waitFor();
    }

    /** Rewrites what aapt v1 with an API-29 framework cannot read; once per unpacked AAR. */
    static void fixResources(Path dir, Path res) throws IOException {
        // The rewrites change files in place, so the stamp stops them from being applied a second
        // time to text that is already rewritten.
        Path stamp = dir.resolve(".fixed");
        if (Files.exists(stamp)) return;
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            xmls = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
        for (Path f : xmls) {
            // Macros are collected from every values* folder of this AAR before any file is
            // rewritten, so a reference in one file can use a definition from another.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Pattern androidAttr = Pattern.compile("\\s+android:([A-Za-z_]+)=\"[^\"]*\"");
        Pattern styleItem = Pattern.compile("\\s*<item\\s+name=\"android:([A-Za-z_]+)\"[^>]*>[^<]*</item>");
        Pattern styleableAttr = Pattern.compile("<attr\\s+(?:format=\"[^\"]*\"\\s+)?name=\"android:([A-Za-z_]+)\"[^>]*/>");
        for (Path f : xmls) {
            String t = Files.readString(f), o = t;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            // Up to five passes let a macro whose value names another macro resolve fully. Only
            // references followed by a quote or by '<' are replaced.
            for (int i = 0; i < 5 && t.contains("@macro/"); i++)
                for (Map.Entry<String, String> e : macros.entrySet()) t = t.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"")
                        .replace(">@macro/" + e.getKey() + "<", ">" + e.getValue() + "<");
            if (values) {
                // The macro definitions themselves are removed once all their uses have been
                // inlined.
                t = macro.matcher(t).replaceAll("");
                t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // Only dimens whose value ends in '%' are turned into generic items of type dimen.
                t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                // A style item that sets a non-public android attribute is dropped together with
                // its leading whitespace.
                t = replace(styleItem, t, m -> publicAttrs.contains(m.group(1)) ? m.group() : "");
                // A non-public android attr inside a styleable is swapped for a local attr named
                // android_X, with a broad format, so the styleable still has an entry.
                t = replace(styleableAttr, t, m -> publicAttrs.contains(m.group(1))
                        ? "<attr name=\"android:" + m.group(1) + "\"/>"
                        : "<attr name=\"android_" + m.group(1) + "\" format=\"float|reference|color|dimension|integer|boolean|string\"/>");
            } else {
                // In layouts and other non-values files, any android:X="..." attribute whose X is
                // not public is removed.
                t = replace(androidAttr, t, m -> publicAttrs.contains(m.group(1)) ? m.group() : "");
            }
            if (!t.equals(o)) Files.writeString(f, t);
        }
        Files.writeString(stamp, "");
    }

    interface Rep { String apply(Matcher m); }

    /**
     * The replacement text is quoted, so a '$' or '\' in matched XML is copied literally instead
     * of being read as a group reference.
     */
    static String replace(Pattern p, String t, Rep r) {
        Matcher m = p.matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(r.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    /** Declares every id that a layout, menu or navigation file names, so forward references link. */
    static void writeIds(Path out, Path appRes, List<Path> resDirs) throws IOException {
        Set<String> ids = new TreeSet<>();
        Pattern id = Pattern.compile("@\\+?id/([A-Za-z0-9_]+)");
        List<Path> roots = new ArrayList<>(resDirs);
        // The roots are gathered into a sorted set, so the file content does not depend on folder
        // order and stays stable between runs.
        if (Files.isDirectory(appRes)) roots.add(0, appRes);
        for (Path r : roots) {
            try (Stream<Path> s = Files.walk(r)) {
                for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String d = f.getParent().getFileName().toString();
                    // values files are skipped because they declare ids rather than reference them
                    // with @id/ or @+id/.
                    if (d.startsWith("values")) continue;
                    Matcher m = id.matcher(Files.readString(f));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String i : ids) sb.append("  <item type=\"id\" name=\"").append(i).append("\"/>\n");
        sb.append("</resources>\n");
        Path f = out.resolve("values/ids.xml");
        Files.createDirectories(f.getParent());
        // The file is rewritten only when its content changes, so aapt's input timestamps stay
        // steady across runs.
        if (!Files.exists(f) || !Files.readString(f).equals(sb.toString())) Files.writeString(f, sb.toString());
    }

    /** The library R packages that the unpacked bytecode reads (a constant-pool scan for pkg/R$type). */
    static Set<String> referencedRPackages(Path classes, Set<String> libPackages) throws IOException {
        Set<String> found = new TreeSet<>();
        // This matches internal class names such as com/x/R$string inside the raw constant pool,
        // capturing com/x.
        Pattern r = Pattern.compile("([A-Za-z0-9_/]+)/R\\$[a-z]+");
        try (Stream<Path> s = Files.walk(classes)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".class")).collect(Collectors.toList())) {
                // ISO-8859-1 maps each byte to exactly one char, so any class file can be read
                // without decoding errors.
                String t = new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1);
                // This cheap contains check skips the regex for most classes, which never mention
                // an R class.
                if (!t.contains("/R$")) continue;
                Matcher m = r.matcher(t);
                while (m.find()) {
                    String p = m.group(1).replace('/', '.');
                    if (libPackages.contains(p)) found.add(p);
                }
            }
        }
        return found;
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            // Reverse order puts children before their parents, so every directory is already
            // empty when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
