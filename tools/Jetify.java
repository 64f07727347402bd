/*
 * Passes selected AARs named in class-path list files through Jetifier and writes each list back
 * with those entries replaced by the rewritten copies' absolute paths. main walks the lists,
 * jetify rewrites one file, and the shared done map makes an AAR named in several lists be
 * processed only once per run.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.*;
import java.util.*;

/**
 * Rewrites the AARs that still name the old support library (android.support.*) to AndroidX with
 * Jetifier, as Gradle's android.enableJetifier would, and points the AAR lists at the rewritten copies.
 * Usage (run by maven-antrun-plugin with jetifier-processor on the class path):
 *   Jetify OUT_DIR LIST_FILE... -- PATH_PART...   (an AAR is rewritten when its path contains a PATH_PART)
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        // The list files are the arguments between the output directory and "--". Without a "--",
        // indexOf gives -1 and subList(1, -1) throws, so the separator is required.
        int sep = Arrays.asList(args).indexOf("--");
        Path out = Paths.get(args[0]);
        List<String> lists = Arrays.asList(args).subList(1, sep), parts = Arrays.asList(args).subList(sep + 1, args.length);
        Files.createDirectories(out);
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Map<String, String> done = new HashMap<>();
        for (String list : lists) {
            Path lf = Paths.get(list);
            if (!Files.exists(lf)) continue;
            List<String> paths = new ArrayList<>();
            for (String s : Files.readString(lf).trim().split(File.pathSeparator)) {
                if (s.isBlank()) continue;
                String in = s.trim();
                // An entry is rewritten when any PATH_PART is a substring of it. With no parts
                // after "--", nothing matches, and each list is only written back with trimmed,
                // non-blank entries.
                if (parts.stream().anyMatch(in::contains)) {
                    in = done.computeIfAbsent(in, src -> jetify(config, src, out));
                }
                paths.add(in);
            }
            Files.writeString(lf, String.join(File.pathSeparator, paths));
        }
    }

    static String jetify(Config config, String src, Path outDir) {
        File in = new File(src), to = outDir.resolve(in.getName()).toFile();
        // Jetifier runs only when the copy is missing or older than the source, so a rerun leaves
        // up-to-date copies as they are and still returns their paths.
        if (!(to.exists() && to.lastModified() >= in.lastModified())) {
            Processor p = Processor.Companion.createProcessor3(config, false, false, false, true, false, null);
            p.transform2(Set.of(new FileMapping(in, to)), true, true);
            System.out.println("[jetify] " + in.getName());
        }
        return to.getAbsolutePath();
    }
}
