/*
 * Copies the compiled classes out of every .aar archive in the folder named by the first argument
 * into the folder named by the second: main opens each archive, picks out classes.jar and each jar
 * under libs/, and streams each one to copyJar, which writes its entries under the output folder.
 */
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/** Build helper: copies the classes of every AAR (classes.jar and libs/*.jar) in a folder into a class folder. */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path out = Paths.get(args[1]);
        File[] aars = new File(args[0]).listFiles((d, n) -> n.endsWith(".aar"));
        // listFiles gives null when the first argument is not a readable folder, and then nothing
        // is copied.
        if (aars == null) return;
        for (File aar : aars) {
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        copyJar(new ZipInputStream(zip.getInputStream(e)), out);
                    }
                }
            }
        }
    }

    static void copyJar(ZipInputStream in, Path out) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.startsWith("META-INF") || n.endsWith("module-info.class")) continue;
            Path p = out.resolve(n);
            Files.createDirectories(p.getParent());
            // Files.copy reads only up to the end of the current entry, and REPLACE_EXISTING means
            // that when two jars hold the same class, the one copied last wins.
            Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
