/*
 * Extracts the bundled native libraries for the current platform from the classpath into a new
 * temporary directory and loads them with System.load. loadBundled picks a resource directory and
 * library list from os.name and os.arch. It copies each library out, makes it executable on
 * non-Windows systems, and loads it in array order, so a library loads after the ones listed
 * before it. A flag set after the last load makes later calls return at once.
 */
package vn.prinemex.rs.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

public class NativeLoader {
    /**
     * Stays false if any library fails, so the next call repeats the whole extraction into a fresh
     * directory.
     */
    private static volatile boolean loaded = false;

    private NativeLoader() {}

    /**
     * Giải nén native từ classpath: /natives/{os-arch}/... rồi System.load() theo đúng thứ tự.
     */
    public static synchronized void loadBundled() {
        if (loaded) return;
        String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        String arch = System.getProperty("os.arch").toLowerCase(Locale.ROOT);
        String dir;
        String[] libs;

        // Any other combination, for example Windows on ARM, falls through to the exception below.
        if (os.contains("win") && (arch.contains("amd64") || arch.contains("x86_64") || arch.equals("x64"))) {
            dir = "natives/windows-x86_64";
            libs = new String[]{"pdfium.dll", "bnnpdf.dll", "SignPDF.dll"};
        } else if ((os.contains("nux") || os.contains("nix")) && (arch.contains("amd64") || arch.contains("x86_64"))) {
            dir = "natives/linux-x86_64";
            libs = new String[]{"libpdfium.so", "libbnnpdf.so", "libSignPDF.so"};
        } else if ((os.contains("nux") || os.contains("nix")) && arch.contains("aarch64")) {
            dir = "natives/linux-aarch64";
            libs = new String[]{"libpdfium.so", "libbnnpdf.so", "libSignPDF.so"};
        } else {
            throw new UnsupportedOperationException("Unsupported platform: " + os + " / " + arch);
        }

        Path tmp;
        try {
            tmp = Files.createTempDirectory("signpdf-natives-");
            // deleteOnExit deletes in reverse registration order, so the files registered later go
            // before this directory.
            tmp.toFile().deleteOnExit();
        } catch (IOException e) {
            throw new RuntimeException("Cannot create temp dir for natives", e);
        }

        for (String lib : libs) {
            String resPath = "/" + dir + "/" + lib;
            try (InputStream in = NativeLoader.class.getResourceAsStream(resPath)) {
                if (in == null) throw new UnsatisfiedLinkError("Missing native in classpath: " + resPath);
                Path out = tmp.resolve(lib);
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                // Where the file system has no POSIX attributes, the exception is ignored and the
                // copy keeps its default permissions.
                if (!os.contains("win")) {
                    try {
                        Set<PosixFilePermission> perms = EnumSet.of(
                                PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_EXECUTE,
                                PosixFilePermission.GROUP_READ, PosixFilePermission.GROUP_EXECUTE,
                                PosixFilePermission.OTHERS_READ, PosixFilePermission.OTHERS_EXECUTE);
                        Files.setPosixFilePermissions(out, perms);
                    } catch (UnsupportedOperationException ignored) {}
                }
                out.toFile().deleteOnExit();
                // System.load needs an absolute path.
                System.load(out.toAbsolutePath().toString());
            } catch (IOException ioe) {
                throw new UncheckedIOException("Extract failed: " + resPath, ioe);
            }
        }
        loaded = true;
    }
}
