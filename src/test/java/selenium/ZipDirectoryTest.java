/*
 * Checks SeleniumTest.zipDirectory on a temporary folder. Files are stored under paths relative to
 * the source folder, using "/" separators, and empty folders give no entry. A null archive path
 * writes nothing, and an existing archive file makes it throw FileAlreadyExistsException.
 */
package selenium;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipDirectoryTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void storesEachFileUnderItsRelativeNameAndNoEmptyFolder() throws IOException {
		File source = tmp.newFolder("out");
		// This folder stays empty, so it checks that a directory without files adds no entry.
		new File(source, "empty").mkdir();
		new File(source, "pages").mkdir();
		Files.write(new File(source, "color.json").toPath(), "{}".getBytes());
		Files.write(new File(source, "pages/Launch.txt").toPath(), "<html>".getBytes());
		File zip = new File(tmp.getRoot(), "out.zip");
		SeleniumTest.zipDirectory(source.getPath(), zip.getPath());
		Map<String, String> entries = new TreeMap<String, String>();
		try (ZipFile zipFile = new ZipFile(zip)) {
			for (ZipEntry entry : Collections.list(zipFile.entries())) {
				entries.put(entry.getName(),
						new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry))).readLine());
			}
		}
		Map<String, String> expected = new TreeMap<String, String>();
		expected.put("color.json", "{}");
		expected.put("pages/Launch.txt", "<html>");
		assertEquals(expected, entries);
	}

	@Test
	public void nullZipPathCreatesNothing() throws IOException {
		File source = tmp.newFolder("out");
		SeleniumTest.zipDirectory(source.getPath(), null);
		// The temporary root holding only out shows that no archive was written beside it.
		assertArrayEquals(new String[] { "out" }, tmp.getRoot().list());
	}

	@Test(expected = FileAlreadyExistsException.class)
	public void existingArchiveThrows() throws IOException {
		// newFile creates out.zip beforehand, so the archive target already exists when
		// zipDirectory runs.
		SeleniumTest.zipDirectory(tmp.newFolder("out").getPath(), tmp.newFile("out.zip").getPath());
	}
}
