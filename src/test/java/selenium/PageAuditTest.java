/*
 * Runs SeleniumTest.main end to end with an output folder and a base URL, then reads back what it
 * wrote: one page source file per page, named by its key, and a color.json whose keys are those
 * same four pages. Each color.json value is an array of JSON strings, each holding a contrast
 * ratio and an element's outer HTML. The findings helper flattens these to "ratio html" strings so
 * each page's findings can be compared in order.
 */
package selenium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the program against the stand-in shop (stubs/desktop.sh sets BASE_URL).
 */
public class PageAuditTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savesEachPageSourceAndItsContrastFindings() throws Exception {
		// The nested audit/out folder does not exist yet, so main has to create it before writing
		// into it.
		File out = new File(tmp.getRoot(), "audit/out");
		SeleniumTest.main(new String[] { out.getPath(), System.getenv("BASE_URL") });
		String[][] titles = { { "Launch", "Shop" }, { "GiftCard", "Gift cards" }, { "orderDetails", "Order details" },
				{ "ViewCart", "Cart" } };
		for (String[] page : titles) {
			assertTrue(read(out, page[0] + ".txt").contains("<title>" + page[1] + "</title>"));
		}
		JSONObject color = new JSONObject(read(out, "color.json"));
		// Exactly four keys, so no page beyond the four checked above may appear.
		assertEquals(4, color.length());
		assertEquals(Arrays.asList("4.4 <p style=\"color:#787878\">Today only</p>"), findings(color, "Launch"));
		assertEquals(Arrays.asList("2.8 <h2 style=\"font-size:20px;color:#999999\">Give a card</h2>",
				"3.5 <p style=\"font-size:18px;font-weight:bold;color:#898989\">Sent by email</p>"),
				findings(color, "GiftCard"));
		assertEquals(Arrays.asList("2.8 <p style=\"font-size:25px;color:#999999\">Order 1001</p>",
				"3.0 <p style=\"font-size:24px;color:#959595\">Total 20.00</p>"), findings(color, "orderDetails"));
		assertEquals(Arrays.asList("1.7 <span style=\"color:#555555\">1 item</span>",
				"4.4 <div style=\"color:#787878\">Carts are kept for a day</div>"), findings(color, "ViewCart"));
	}

	private static String read(File folder, String name) throws Exception {
		// Decodes as UTF-8; a missing file makes readAllBytes throw and the test fail.
		return new String(Files.readAllBytes(new File(folder, name).toPath()), "utf-8");
	}

	private static List<String> findings(JSONObject color, String page) {
		List<String> found = new ArrayList<String>();
		for (Object finding : color.getJSONArray(page)) {
			// Each array element is itself a JSON string rather than an object, so it is parsed a
			// second time.
			JSONObject json = new JSONObject((String) finding);
			// The double prints through Double.toString, so a ratio of 3 becomes "3.0" and 4.4
			// stays "4.4", matching the expected text.
			found.add(json.getDouble("ratios") + " " + json.getString("outerhtmls"));
		}
		return found;
	}
}
