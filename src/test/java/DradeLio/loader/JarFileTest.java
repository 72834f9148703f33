/*
 * Compiles two classes at run time and writes them into a JAR with the subclass ahead of its
 * superclass, plus one text entry. It then loads the JAR into JarClassLoader.ourLoader and checks
 * that the subclass can be instantiated through that loader, inherits its superclass's method, and
 * that the text entry is served as a resource.
 */
package DradeLio.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.beans.Beans;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.zip.ZipOutputStream;

import javax.tools.ToolProvider;

import org.junit.Test;

public class JarFileTest {
	/**
	 * A12: the classes and files of a JAR are loaded into JarClassLoader; a class that comes
	 * before its superclass in the JAR is defined once the superclass is in.
	 */
	@Test
	public void loadsABeanWhoseSuperclassComesLater() throws Exception {
		File dir = Files.createTempDirectory("jartry").toFile();
		File src = new File(dir, "jt");
		src.mkdirs();
		// The sources are placed under jt to match their package.
		Files.write(new File(src, "Base.java").toPath(),
			"package jt; public class Base { public String hello() { return \"hi\"; } }".getBytes());
		Files.write(new File(src, "Bean.java").toPath(),
			"package jt; public class Bean extends Base implements java.io.Serializable {}".getBytes());
		// The system compiler returns 0 on success; getSystemJavaCompiler returns null when no
		// compiler is present, so the test needs a JDK.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(),
			new File(src, "Base.java").getPath(), new File(src, "Bean.java").getPath()));

		File jar = new File(dir, "beans.jar");
		JarFile writer = new JarFile();
		ZipOutputStream zo = new ZipOutputStream(new FileOutputStream(jar));
		// Bean goes in before Base, so the loader meets a class whose superclass it has not yet
		// defined.
		writer.writeEntry("jt/Bean.class", 0, new FileInputStream(new File(src, "Bean.class")), zo);
		writer.writeEntry("jt/Base.class", 0, new FileInputStream(new File(src, "Base.class")), zo);
		writer.writeEntry("jt/note.txt", 0, new ByteArrayInputStream("a note".getBytes()), zo);
		zo.close();

		// The object itself is dropped; the test relies on construction reading the stream into
		// ourLoader.
		new JarFile(new FileInputStream(jar), JarClassLoader.ourLoader, jar);

		// Beans.instantiate resolves the name through the given loader.
		Object bean = Beans.instantiate(JarClassLoader.ourLoader, "jt.Bean");
		assertEquals("hi", bean.getClass().getMethod("hello").invoke(bean));
		// The class must be defined by ourLoader itself, not by one of its parents.
		assertTrue(bean.getClass().getClassLoader() == JarClassLoader.ourLoader);
		BufferedReader r = new BufferedReader(new InputStreamReader(JarClassLoader.ourLoader.getResourceAsStream("jt/note.txt")));
		assertEquals("a note", r.readLine());
	}
}
