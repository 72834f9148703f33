/*
 * Unpacks a JAR read from a stream into the given loader. Each entry is read whole: the manifest
 * is parsed into a Manifest, class files are defined on the loader under a dotted class name, and
 * other non-directory entries are stored as local resources with a content type sniffed from their
 * bytes. Errors are printed rather than thrown, so a stream that fails partway leaves the loader
 * with the entries handled before the failure. writeEntry works the other way, copying one stream
 * into a new entry of a ZipOutputStream that the caller finishes and closes.
 */
package DradeLio.loader;

import java.awt.Component;
import java.awt.Frame;
import java.beans.Beans;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class JarFile {

    private Manifest manifest;

    public JarFile() {
    }

    public JarFile(InputStream in, JarClassLoader jcl, File jarFile) {
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(in);
            ZipEntry ze = null;
            while ((ze = zis.getNextEntry()) != null) {
                String name = ze.getName();
                // The name is matched ignoring case, and Manifest reads straight from zis, which
                // ends at the end of the current entry.
                if (name.equalsIgnoreCase("META-INF/MANIFEST.MF"))
                    manifest = new Manifest(zis);
                else if (!name.endsWith("/"))
                    if (name.endsWith(".class")) {
                        // zis.read returns -1 at the end of the current entry, not the whole
                        // archive, so this loop collects exactly one entry's bytes.
                        ByteArrayOutputStream bos = null;
                        bos = new ByteArrayOutputStream();
                        byte buf[] = new byte[1024];
                        int cnt;
                        while ((cnt = zis.read(buf)) >= 0)
                            bos.write(buf, 0, cnt);
                        byte bytes[] = bos.toByteArray();
                        jcl.putClassResource(name, "application/x-java-vm");
                        // For example "a/b/C.class" becomes "a.b.C.class", then cutting at the
                        // last dot gives "a.b.C".
                        name = name.replace('/', '.');
                        name = name.substring(0, name.lastIndexOf('.'));
                        jcl.defineClassFromBytes(name, bytes);
                    } else {
                        ByteArrayOutputStream bos = null;
                        InputStream bis = null;
                        bos = new ByteArrayOutputStream();
                        byte buf[] = new byte[1024];
                        int cnt;
                        while ((cnt = zis.read(buf)) >= 0)
                            bos.write(buf, 0, cnt);
                        byte bytes[] = bos.toByteArray();
                        // The bytes are wrapped in a ByteArrayInputStream because guessContentType
                        // relies on mark and reset, which that stream supports.
                        bis = new ByteArrayInputStream(bytes);
                        String cType = guessContentType(bis);
                        bis.close();
                        // Used when neither URLConnection's sniffing nor the serialization check
                        // recognises the data.
                        if (cType == null)
                            cType = "input-stream/input-stream";
                        jcl.putLocalResource(name, bytes, cType);
                    }
            }
            // Only reached when every entry was read without an exception.
            if (jarFile != null)
                jcl.addLoadedFile(jarFile.getCanonicalPath());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (zis != null)
                try {
                    zis.close();
                } catch (Exception ex) {
                }
        }
    }

    /**
     * First asks URLConnection.guessContentTypeFromStream, which looks only at the leading bytes
     * of a markable stream. If that gives null, it reads ahead between mark and reset so the
     * caller's position is unchanged, and only the first two bytes decide the result.
     */
    protected String guessContentType(InputStream in)
        throws IOException {
        String contentType = null;
        contentType = URLConnection.guessContentTypeFromStream(in);
        if (contentType == null) {
            in.mark(10);
            int ch1 = in.read();
            int ch2 = in.read();
            int ch3 = in.read();
            int ch4 = in.read();
            int ch5 = in.read();
            int ch6 = in.read();
            in.reset();
            // 0xAC 0xED is the Java serialization stream magic
            if (ch1 == 172 && ch2 == 237)
                contentType = "application/java-serialized-object";
        }
        return contentType;
    }

    public Manifest getManifest() {
        return manifest;
    }

    public void writeFileEntry(File file, ZipOutputStream zo)
        throws IOException, ZipException {
        // The entry name is the file's path as given, so a relative File yields a relative entry
        // name.
        writeEntry(file.getPath(), file.lastModified(), new FileInputStream(file), zo);
    }

    public void writeEntry(String entryName, long time, InputStream in, ZipOutputStream zo)
        throws IOException, ZipException {
        ZipEntry ze = new ZipEntry(entryName);
        ze.setTime(time);
        zo.putNextEntry(ze);
        byte b[] = new byte[2048];
        int n;
        // Copies until end of stream; closeEntry then finishes this entry so the next putNextEntry
        // can start.
        while ((n = in.read(b)) != -1)
            zo.write(b, 0, n);
        zo.closeEntry();
    }

    /**
     * Demo: loads a jar from the working directory into the shared loader, then instantiates a
     * bean class through that loader and shows it in a frame.
     */
    public static void main(String args[]) {
        try {
            new JarFile(new FileInputStream("buttons.jar"), JarClassLoader.ourLoader, new File("buttons.jar"));
            Frame f = new Frame();
            f.setSize(200, 200);
            Object o = Beans.instantiate(JarClassLoader.ourLoader, "sunw.demo.buttons.OrangeButton");
            f.add((Component)o);
            f.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
