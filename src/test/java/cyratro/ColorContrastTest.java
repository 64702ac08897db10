/*
 * Loads the gift card page in Chrome, runs ColorContrast's script on it through Launchjs, then
 * checks that imageresource returns just the page's card.svg URL built from BASE_URL.
 */
package cyratro;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;

public class ColorContrastTest {
	@Test
	public void imageresourceReturnsOnlyTheImagesOfThePage() throws Exception {
		// ChromeDriver takes its executable from webdriver.chrome.driver, as the program does.
		WebDriver driver = new ChromeDriver();
		try {
			driver.get(System.getenv("BASE_URL") + "/cosho/giftcard.jsp");
			ColorContrast contrast = new ColorContrast();
			contrast.Launchjs(driver);
			assertEquals(Arrays.asList(System.getenv("BASE_URL") + "/cosho/card.svg"), contrast.imageresource());
		} finally {
			// Quitting in finally closes the browser even when the assertion fails.
			driver.quit();
		}
	}
}
