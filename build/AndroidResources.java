/*
 * Runs as one pass from main: it returns early when resources.ap_ is newer than every input;
 * otherwise it extracts each AAR, copies the app's res, writes a combined ids.xml, runs aapt
 * package, and then trades type ids 1 and 3 back in the produced package and the generated R
 * sources. The ids set is filled while both the AAR res and the app res are read, so every copy
 * must finish before ids.xml is written. swapPackage hands resources.arsc to swapTable and
 * swapPackageChunk, and binary XML to swapXml; each passes resource ids through swap, directly or
 * via swapValue. swapHex does the same trade on text.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.*;

/**
 * Build step run by Maven (generate-sources): unpacks the AARs copied to target/aars (their classes
 * into target/classes, their res for aapt), links src/main/res and the libraries' res with Debian's
 * aapt into target/resources.ap_, and writes the libraries' R classes to
 * target/generated-sources/aapt. The app's own R.java in src stays the only app R; its ids are
 * pinned by res/values/public.xml.
 *
 * aapt v1 insists that attr is type 1, while R.java has anim at 0x7f01 and attr at 0x7f03. So
 * aapt is given public.xml with types 1 and 3 swapped, and afterwards those two type ids are
 * swapped back throughout the package (resources.arsc, every binary XML and the libraries' R).
 */
public class AndroidResources {
    static final Pattern ID_REF = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
    static final Pattern PKG = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        // args[0] is the project root and args[1] the platform package that aapt includes with -I.
        Path base = Paths.get(args[0]), target = base.resolve("target"), fw = Paths.get(args[1]);
        Path appRes = base.resolve("src/main/res"), manifest = base.resolve("src/main/AndroidManifest.xml");
        Path ap = target.resolve("resources.ap_"), gen = target.resolve("generated-sources/aapt");
        List<Path> aars = list(target.resolve("aars"), ".aar");
        // The latest modification time across the app res, the manifest and the build directory;
        // each AAR then adds its own, so any newer input reruns the whole step.
        long newest = Math.max(newest(appRes), Math.max(newest(manifest), newest(base.resolve("build"))));
        for (Path aar : aars) newest = Math.max(newest, Files.getLastModifiedTime(aar).toMillis());
        // Both outputs must exist and the package must be strictly newer; equal times count as
        // stale.
        if (Files.exists(ap) && Files.exists(gen) && Files.getLastModifiedTime(ap).toMillis() > newest) {
            System.out.println("Android resources are up to date");
            return;
        }
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // A TreeSet keeps the ids sorted and drops duplicates, so ids.xml comes out the same on
        // each run.
        Set<String> ids = new TreeSet<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path res = target.resolve("aar-res/" + name);
            // Cleared first so that res files dropped from a newer AAR do not linger.
            deleteTree(res);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // Both classes.jar and the jars under libs/ are unpacked; other AAR files
                    // outside res/ and the manifest are ignored.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.equals("AndroidManifest.xml")) {
                        // Only the first package= match is taken; it becomes the package of that
                        // library's R.
                        Matcher m = PKG.matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) packages.add(m.group(1));
                    } else if (n.startsWith("res/")) {
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        // Every res XML feeds ids, but only values files are rewritten.
                        if (n.endsWith(".xml")) data = patchLibraryXml(n, new String(data, StandardCharsets.UTF_8), ids).getBytes(StandardCharsets.UTF_8);
                        // substring(4) drops the leading res/, so res/layout/a.xml lands at
                        // aar-res/<name>/layout/a.xml.
                        Path out = res.resolve(n.substring(4));
                        Files.createDirectories(out.getParent());
                        Files.write(out, data);
                    }
                }
            }
            // An AAR without res adds no -S directory.
            if (Files.isDirectory(res)) resDirs.add(res);
        }

        // The app's res, with anim and attr swapped in public.xml for aapt.
        Path appCopy = target.resolve("app-res");
        deleteTree(appCopy);
        try (Stream<Path> files = Files.walk(appRes)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path out = appCopy.resolve(appRes.relativize(f).toString());
                Files.createDirectories(out.getParent());
                byte[] data = Files.readAllBytes(f);
                if (f.toString().endsWith(".xml")) {
                    String text = new String(data, StandardCharsets.UTF_8);
                    // App XML also feeds ids; apart from public.xml it is copied unchanged.
                    collectIds(text, ids);
                    // Only public.xml has its 0x7f01 and 0x7f03 ids traded; hex in other files
                    // stays as it is.
                    if (f.getFileName().toString().equals("public.xml")) text = swapHex(text);
                    data = text.getBytes(StandardCharsets.UTF_8);
                }
                Files.write(out, data);
            }
        }
        // Every id found anywhere, declared once, so that aapt v1 accepts an @id before its @+id
        // and a public id that no layout creates.
        Path idRes = target.resolve("ids-res/values");
        Files.createDirectories(idRes);
        StringBuilder sb = new StringBuilder("<resources>\n");
        // Names come from the id patterns and are written unescaped, e.g. @+id/a.b gives a_b.
        for (String id : ids) sb.append("<item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idRes.resolve("ids.xml"), sb.append("</resources>\n"));

        deleteTree(gen);
        Files.createDirectories(gen);
        // -m makes package directories under -J; --auto-add-overlay lets the later -S directories
        // add resources that the first lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", fw.toString(), "-S", appCopy.toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // idRes.getParent() is ids-res, the res root holding values/ids.xml, passed as the last
        // overlay.
        cmd.addAll(List.of("-S", idRes.getParent().toString(), "-F", ap.toString(), "-J", gen.toString()));
        Iterator<String> pk = packages.iterator();
        // The first package in sorted AAR order gets its R through --custom-package; pk.next()
        // needs at least one AAR manifest with a package and throws NoSuchElementException
        // otherwise.
        cmd.addAll(List.of("--custom-package", pk.next()));
        List<String> extra = new ArrayList<>();
        pk.forEachRemaining(extra::add);
        // The remaining packages get their own R classes, joined with colons, e.g. a.b:c.d.
        if (!extra.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", extra)));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // stderr is merged in, and the output is read to its end before waitFor so that a full
        // pipe cannot stall aapt.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Overlay-miss warnings and blank lines are left out of the echo.
        for (String line : out.split("\n")) if (!line.contains("nothing matches overlay file") && !line.isBlank()) System.out.println(line);
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Runs only after aapt succeeds; since aapt rewrites the package with -f, each run trades
        // the ids exactly once.
        swapPackage(ap);
        try (Stream<Path> files = Files.walk(gen)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".java"))::iterator) {
                // The generated R sources hold literal hex ids, so the text swap moves attr back
                // from 0x7f01 to 0x7f03.
                Files.writeString(f, swapHex(Files.readString(f)));
            }
        }
    }

    /** aapt v1 rejects `<id name=..>` and a format on an android: attr; ids are collected. */
    static String patchLibraryXml(String name, String text, Set<String> ids) {
        collectIds(text, ids);
        // After their ids are collected, files outside res/values are returned unchanged.
        if (!name.startsWith("res/values")) return text;
        // Rewrites the tag name only; a closing </id> tag, if any, stays as it is.
        text = text.replaceAll("<id\\s+name=", "<item type=\"id\" name=");
        // Drops format= when it follows name="android:..." within the same attr tag.
        text = text.replaceAll("(<attr\\b[^>]*?name=\"android:[^\"]*\"[^>]*?)\\s+format=\"[^\"]*\"", "$1");
        // Drops format= when it comes before the android: name, so the two patterns cover either
        // order.
        return text.replaceAll("(<attr\\b[^>]*?)\\s+format=\"[^\"]*\"([^>]*?name=\"android:)", "$1$2");
    }

    static void collectIds(String text, Set<String> ids) {
        // Dots in referenced names become underscores, as in R field names, e.g. @+id/row.title
        // adds row_title.
        Matcher m = ID_REF.matcher(text);
        while (m.find()) ids.add(m.group(1).replace('.', '_'));
        // Declared ids are added as written, without the dot rewrite.
        Matcher d = Pattern.compile("<item\\s+type=\"id\"\\s+name=\"([^\"]+)\"").matcher(text);
        while (d.find()) ids.add(d.group(1));
        Matcher i = Pattern.compile("<id\\s+name=\"([^\"]+)\"").matcher(text);
        while (i.find()) ids.add(i.group(1));
    }

    static String swapHex(String text) {
        // Only the type digit changes and the last four hex digits stay, e.g. 0x7f010005 becomes
        // 0x7f030005 and back; other types and packages are left alone.
        Matcher m = Pattern.compile("0x7f0([13])([0-9a-fA-F]{4})").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, "0x7f0" + (m.group(1).equals("1") ? "3" : "1") + m.group(2));
        return m.appendTail(sb).toString();
    }

    static int swap(int resId) {
        // Ids outside package 0x7f, such as framework ids, pass through.
        if ((resId >>> 24) != 0x7f) return resId;
        int type = (resId >> 16) & 0xff;
        // Clears the type byte and sets the other type, e.g. 0x7f010020 becomes 0x7f030020; the
        // entry bits are kept.
        if (type == 1) return (resId & 0xff00ffff) | 0x30000;
        if (type == 3) return (resId & 0xff00ffff) | 0x10000;
        return resId;
    }

    static void swapPackage(Path ap) throws IOException {
        // Written to a sibling file that replaces the original after the input zip is closed.
        Path tmp = ap.resolveSibling("resources.ap_.tmp");
        try (ZipFile zip = new ZipFile(ap.toFile());
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmp.toFile()))) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                byte[] data = zip.getInputStream(e).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                // resources.arsc goes to swapTable; other .xml entries go to swapXml only when
                // they begin with the binary XML chunk type 0x0003, so plain-text XML is copied
                // untouched.
                if (e.getName().equals("resources.arsc")) swapTable(b);
                else if (e.getName().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) swapXml(b);
                // A fresh entry carries only the name and method, so ZipOutputStream works out the
                // sizes and CRC of deflated data itself.
                ZipEntry ne = new ZipEntry(e.getName());
                ne.setMethod(e.getMethod());
                // STORED entries need their size, compressed size and CRC before putNextEntry, or
                // ZipOutputStream throws; the data length serves as both sizes.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    ne.setSize(data.length);
                    ne.setCompressedSize(data.length);
                    ne.setCrc(crc.getValue());
                }
                out.putNextEntry(ne);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, ap, StandardCopyOption.REPLACE_EXISTING);
    }

    static void swapValue(ByteBuffer b, int valueAt) {
        // In a Res_value the data type sits at +3 and the data at +4; only reference and attribute
        // values, plain or dynamic, hold resource ids, so colors, strings and numbers are left
        // alone.
        int type = b.get(valueAt + 3) & 0xff;
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) b.putInt(valueAt + 4, swap(b.getInt(valueAt + 4)));
    }

    static void swapTable(ByteBuffer b) {
        // Starts after the table header, whose size is at offset 2; the chunk size at offset 4
        // steps to the next chunk.
        int pos = b.getShort(2) & 0xffff;
        while (pos < b.limit()) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4);
            // Only package 0x7f is rewritten; other package chunks are skipped whole.
            if (type == 0x0200 && b.getInt(pos + 8) == 0x7f) swapPackageChunk(b, pos);
            pos += size;
        }
    }

    static void swapPackageChunk(ByteBuffer b, int pkg) {
        // Type names: index i names type i + 1, so entries 0 and 2 trade places.
        int pool = pkg + b.getInt(pkg + 268);
        // The string offset array begins right after the pool header.
        int offsets = pool + (b.getShort(pool + 2) & 0xffff);
        int o0 = b.getInt(offsets), o2 = b.getInt(offsets + 8);
        b.putInt(offsets, o2);
        b.putInt(offsets + 8, o0);
        // The flags word of the pool is at +16, and its value-1 bit marks the pool as sorted; that
        // no longer holds once two names trade places, so the bit is cleared.
        b.putInt(pool + 16, b.getInt(pool + 16) & ~1);
        int end = pkg + b.getInt(pkg + 4);
        // Walks the chunks inside the package, from the end of its header to the end given by its
        // own size.
        int pos = pkg + (b.getShort(pkg + 2) & 0xffff);
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff, header = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0202 || type == 0x0201) {
                // Spec and type chunks both keep the type id byte at +8; 4 - id maps 1 to 3 and 3
                // to 1.
                int id = b.get(pos + 8) & 0xff;
                if (id == 1 || id == 3) b.put(pos + 8, (byte) (4 - id));
            }
            if (type == 0x0201) {
                // entryCount is at +12 and entriesStart at +16; the entry offset array follows the
                // type header.
                int count = b.getInt(pos + 12), entries = pos + b.getInt(pos + 16);
                for (int i = 0; i < count; i++) {
                    int off = b.getInt(pos + header + 4 * i);
                    // -1 marks an entry that this configuration lacks.
                    if (off == -1) continue;
                    int entry = entries + off, entrySize = b.getShort(entry) & 0xffff;
                    // Flag bit 1 marks a map entry: its parent id at +8 is swapped and its map
                    // count is read from +12.
                    if ((b.getShort(entry + 2) & 1) != 0) {
                        b.putInt(entry + 8, swap(b.getInt(entry + 8)));
                        int maps = b.getInt(entry + 12);
                        // Each map is a 4-byte attribute id followed by an 8-byte value, hence the
                        // step of 12.
                        for (int m = 0, at = entry + entrySize; m < maps; m++, at += 12) {
                            b.putInt(at, swap(b.getInt(at)));
                            swapValue(b, at + 4);
                        }
                    } else {
                        // A simple entry holds a single Res_value right after its header.
                        swapValue(b, entry + entrySize);
                    }
                }
            }
            pos += size;
        }
    }

    static void swapXml(ByteBuffer b) {
        // Starts after the XML file header; chunks are visited in order until the buffer ends.
        int pos = b.getShort(2) & 0xffff;
        while (pos < b.limit()) {
            int type = b.getShort(pos) & 0xffff, header = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0180) {
                // The resource map is an array of 4-byte attribute ids that follows the chunk
                // header.
                for (int at = pos + header; at < pos + size; at += 4) b.putInt(at, swap(b.getInt(at)));
            } else if (type == 0x0102) {
                int ext = pos + header;
                // After the element's node header, the attribute extension holds attributeStart,
                // attributeSize and attributeCount at +8, +10 and +12.
                int start = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff, count = b.getShort(ext + 12) & 0xffff;
                // Each attribute's typed value follows its namespace, name and raw-string fields,
                // at +12.
                for (int i = 0; i < count; i++) swapValue(b, ext + start + i * attrSize + 12);
            } else if (type == 0x0104) {
                // CDATA keeps its typed value after a 4-byte data index.
                swapValue(b, pos + header + 4);
            }
            pos += size;
        }
    }

    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Directories and META-INF are skipped, except META-INF/services, which is merged in.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/")) continue;
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            // Files.write truncates, so a later jar's file replaces an earlier one with the same
            // name.
            Files.write(out, zin.readAllBytes());
        }
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted, so the AAR order, and with it the package chosen first, is the same on each
            // run.
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().toList();
        }
    }

    static long newest(Path p) throws IOException {
        // A missing path counts as 0 and so cannot force a rebuild on its own.
        if (!Files.exists(p)) return 0;
        try (Stream<Path> s = Files.walk(p)) {
            return s.mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their directories, so each directory is empty
            // when it is deleted.
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
