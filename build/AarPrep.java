/*
 * Prepares Android library dependencies for a plain Maven build, then runs aapt once. main reads
 * the dependency list line by line. For each AAR it may jetify it, unpacks it under
 * target/aar/<group.artifact>, copies its jars' classes into the classes folder for its scope, and
 * patches its values XML. Each AAR that has a res folder adds an -S entry and its manifest package
 * to the aapt command being built. Files copied from jars are recorded in one list, which is saved
 * to extracted.txt for the next run to delete.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by maven-antrun at generate-sources. Args: project dir, AAR list from dependency:list, resource APK.
 * Jetifies support-library AARs, unpacks every AAR, puts its jars' classes into target/classes (test scope:
 * target/test-classes), rewrites aapt2-only {@code <id name="x"/>} in its values, then runs aapt once for R and the APK.
 */
public class AarPrep {
    /**
     * Only the first package="..." in the manifest is used; its value becomes one of the
     * --extra-packages.
     */
    static final Pattern MANIFEST_PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * Group 1 keeps the whole name attribute, so <id name="foo"/> becomes <item type="id"
     * name="foo"/>.
     */
    static final Pattern ID_TAG = Pattern.compile("<id (name=\"[^\"]*\")\\s*/>");

    @SuppressWarnings("deprecation") // createProcessor3 is the entry point jetifier 1.0.0-beta10 documents
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]), target = base.resolve("target"), aarDir = target.resolve("aar");
        // Lists every file the previous run copied out of jars. Deleting them first keeps classes
        // from a dropped or changed dependency out of the build.
        Path extracted = aarDir.resolve("extracted.txt");
        if (Files.exists(extracted)) {
            for (String f : Files.readAllLines(extracted)) Files.deleteIfExists(Path.of(f));
        }
        Files.createDirectories(target.resolve("tmp"));
        List<String> written = new ArrayList<>();
        // The app's own manifest and res come first. Each AAR's res is appended later as another
        // -S, and --auto-add-overlay lets those overlays add new resources instead of failing.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-S", base.resolve("src/main/res").toString()));
        // A TreeSet keeps the packages sorted and unique, so the same dependency set always gives
        // the same --extra-packages value.
        Set<String> packages = new TreeSet<>();
        for (String line : Files.readAllLines(Path.of(args[1]))) {
            // Only the part after the coordinates is a path starting with "/". Header and blank
            // lines lack ":/" and are skipped.
            int at = line.indexOf(":/");
            if (at < 0) continue;
            // coords[0] is the group, coords[1] the artifact, and the last entry is the scope.
            String[] coords = line.substring(0, at).trim().split(":");
            // The path begins at the "/" and any trailing " -- ..." annotation is cut off.
            File aar = new File(line.substring(at + 1).replaceFirst(" -- .*", "").trim());
            String group = coords[0], name = coords[0] + "." + coords[1];
            // Groups outside these three prefixes go through the jetifier. The result is cached in
            // target/aar/jetified under the AAR's file name.
            if (!group.startsWith("androidx.") && !group.startsWith("com.google.") && !group.startsWith("com.android.")) {
                File jetified = aarDir.resolve("jetified/" + aar.getName()).toFile();
                // lastModified is 0 for a missing file, so the first run always transforms. Later
                // runs transform only when the source AAR is newer than the cached copy.
                if (jetified.lastModified() < aar.lastModified()) {
                    Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null)
                            .transform2(Collections.singleton(new FileMapping(aar, jetified)), true, true);
                }
                // All later steps read the jetified copy instead of the original.
                aar = jetified;
            }
            Path dir = aarDir.resolve(name);
            // Passing null records nothing and keeps the manifest, so the unpacked AAR folder
            // itself is never deleted by the cleanup above.
            unzip(aar, dir, null);
            // Scope "test" sends the classes to test-classes; every other scope sends them to
            // classes.
            Path classes = target.resolve(coords[coords.length - 1].equals("test") ? "test-classes" : "classes");
            List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> libs = Files.list(dir.resolve("libs"))) { libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            }
            for (Path jar : jars) {
                // Later jars overwrite files of the same name from earlier ones.
                if (Files.exists(jar)) unzip(jar.toFile(), classes, written);
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                try (Stream<Path> files = Files.walk(res)) {
                    // Only XML directly inside a folder named values or values-<qualifier> is
                    // patched.
                    for (Path p : (Iterable<Path>) files.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                            && p.toString().endsWith(".xml"))::iterator) {
                        String xml = Files.readString(p);
                        String fixed = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" $1/>");
                        // Files are rewritten only when something changed, so untouched files keep
                        // their timestamps.
                        if (!fixed.equals(xml)) Files.writeString(p, fixed);
                    }
                }
                command.add("-S");
                command.add(res.toString());
                // A package is read only for AARs that have res. Such an AAR must also contain
                // AndroidManifest.xml, or readString throws.
                Matcher m = MANIFEST_PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
        Files.write(extracted, written);
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            command.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        }
        // Example: packages a.b and c.d give --extra-packages a.b:c.d.
        if (!packages.isEmpty()) command.addAll(List.of("--extra-packages", String.join(":", packages)));
        Path r = target.resolve("generated-sources/r"), apk = Path.of(args[2]);
        Files.createDirectories(r);
        Files.createDirectories(apk.getParent());
        command.addAll(List.of("-J", r.toString(), "-F", apk.toString()));
        // inheritIO sends aapt's output to the build log. A nonzero exit fails the build with the
        // full command line.
        int rc = new ProcessBuilder(command).inheritIO().start().waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "): " + String.join(" ", command));
    }

    /** Unzips {@code zip} into {@code dir}; when {@code written} is given, skips META-INF/MANIFEST.MF and records each file. */
    static void unzip(File zip, Path dir, List<String> written) throws IOException {
        try (ZipFile z = new ZipFile(zip)) {
            for (ZipEntry e : Collections.list(z.entries())) {
                // Because of normalize, an entry such as "../x" resolves outside dir. The
                // startsWith check then skips it.
                Path out = dir.resolve(e.getName()).normalize();
                // Directory entries are skipped because createDirectories below makes parents as
                // needed.
                if (e.isDirectory() || !out.startsWith(dir) || (written != null && e.getName().equals("META-INF/MANIFEST.MF"))) continue;
                Files.createDirectories(out.getParent());
                try (InputStream in = z.getInputStream(e)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
                if (written != null) written.add(out.toString());
            }
        }
    }
}
