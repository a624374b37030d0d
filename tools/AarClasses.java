// Build tool (JDK single-file program): copies the classes of every AAR in IN into OUT.
// Maven puts no AAR on a class path; the pom runs this after dependency:copy-dependencies.
// Usage: java tools/AarClasses.java IN OUT
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public class AarClasses {
    public static void main(String[] args) throws IOException {
        Path out = Paths.get(args[1]);
        File[] aars = new File(args[0]).listFiles((d, n) -> n.endsWith(".aar"));
        if (aars == null) return;
        for (File aar : aars) {
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        copyClasses(new ZipInputStream(zip.getInputStream(e)), out);
                    }
                }
            }
        }
    }

    static void copyClasses(ZipInputStream jar, Path out) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
            Path target = out.resolve(e.getName());
            Files.createDirectories(target.getParent());
            Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
