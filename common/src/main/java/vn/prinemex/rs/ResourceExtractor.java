package vn.prinemex.rs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Copies the native libraries (natives/{linux|windows}-{x86_64|aarch64}/) and resource folders of the classpath
 * into a folder on disk, and loads the libraries from there.
 */
public class ResourceExtractor {

    private static final String VERSION = "1.0.0";

    public static String getVersion() {
        return VERSION;
    }

    public static void LoadLibrary(String name, File dir, boolean isWindows) throws IOException {
        String arch = System.getProperty("os.arch").toLowerCase();
        LoadLibrary(name, dir, isWindows, arch.contains("aarch64") || arch.contains("arm64"));
    }

    public static void LoadLibrary(String name, File dir, boolean isWindows, boolean isArm) throws IOException {
        String resource = "natives/" + (isWindows ? "windows" : "linux") + "-" + (isArm ? "aarch64" : "x86_64") + "/" + name;
        File target = new File(dir, name);
        try (InputStream in = ResourceExtractor.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("Missing native in classpath: " + resource);
            }
            dir.mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.load(target.getAbsolutePath());
    }

    public static void ExtractDirectory(String name, File dir) throws IOException {
        URL url = ResourceExtractor.class.getClassLoader().getResource(name);
        if (url == null) {
            throw new IOException("Missing folder in classpath: " + name);
        }
        if (url.getProtocol().equals("jar")) {
            JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
            for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
                JarEntry entry = entries.nextElement();
                if (entry.getName().startsWith(name + "/") && !entry.isDirectory()) {
                    Path target = dir.toPath().resolve(entry.getName());
                    Files.createDirectories(target.getParent());
                    try (InputStream in = jar.getInputStream(entry)) {
                        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            return;
        }
        Path source;
        try {
            source = Paths.get(url.toURI());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = dir.toPath().resolve(name).resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
