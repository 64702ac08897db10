/*
 * Drives Chrome through four fixed pages under the base URL's /cosho path, saving each page's HTML
 * and collecting its low-contrast findings from ColorContrast.Launchjs. main takes the output
 * folder as args[0] and the base URL as args[1] and creates the folder. It then visits Launch,
 * GiftCard, orderDetails and ViewCart in that order, storing each page's findings in the shared
 * static colorObject under the page name. After the last page colorObject is written as
 * color.json, and once the driver has started it is quit even on failure. zipDirectory packs a
 * folder's files into a zip archive.
 */
package selenium;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.DesiredCapabilities;

import cyratro.ColorContrast;

public class SeleniumTest {
    private static final String lineSeparator = System.getProperty("line.separator");
    private static WebDriver driver;
    /**
     * Static, and filled under one key per page name, so a repeated put for the same name replaces
     * the earlier findings rather than adding to them.
     */
    static JSONObject colorObject = new JSONObject();
    public static void main(String[] args) throws ParseException, IOException, JSONException{
        String foldername=args[0];
		System.err.println(args[0]);
		String appUrl=args[1];
        // Accepting insecure certificates lets pages with self-signed or invalid HTTPS
        // certificates load instead of stopping at a certificate error. Both the
        // acceptInsecureCerts and acceptSslCerts keys are set.
        DesiredCapabilities capabilities = DesiredCapabilities.chrome();
        capabilities.setCapability("acceptInsecureCerts", true);
        capabilities.setJavascriptEnabled(true);
    	capabilities.setCapability("acceptSslCerts",true);
    	capabilities.setCapability("javascriptEnabled", true);
        // The driver executable comes from the webdriver.chrome.driver property, with the Windows
        // path as its default, and any free port is taken so no particular port has to be open.
        ChromeDriverService service = new ChromeDriverService.Builder().usingDriverExecutable(new File(System.getProperty("webdriver.chrome.driver", "C:\\Accessibility\\ChromeDriver\\chromedriver.exe")))
                .usingAnyFreePort().build(); 
        ChromeOptions options = new ChromeOptions();
        capabilities.setCapability("chromeOptions", options);
        driver = new ChromeDriver(service, capabilities);
        try {
        driver.getCurrentUrl();
        createfiles(foldername);
        ColorContrast coloranalysis = new ColorContrast();
        
        driver.get(appUrl+"/cosho");

        driver.manage().window().maximize();

        
        // The source is captured after maximizing and before the contrast script runs, and the
        // script's computed font sizes and colors are those of the maximized window.
        String page1html = driver.getPageSource();
        String Page1 = "Launch";
        // One ColorContrast instance serves all four pages, and each Launchjs call reassigns its
        // executor field from the same driver.
        List firstPageFindings=coloranalysis.Launchjs(driver);
        
		colorObject.put(Page1,firstPageFindings);
        Writer fpwriter = null;
        try {
            // Writes UTF-8 to <folder>/Launch.txt using the platform separator and overwrites any
            // existing file. A write failure is ignored and the run moves on to the next page.
            fpwriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(foldername+File.separator+Page1+".txt"), "utf-8"));
            fpwriter.write(page1html);
            fpwriter.close();
        } catch (IOException ex) {} finally {
            if (fpwriter != null) try { fpwriter.close(); } catch (IOException ex) {}
        }


        // Each later page repeats the same steps as Launch: load, maximize, capture the source,
        // analyse, store under the page name, then save the HTML to <folder>/<page>.txt.
        driver.get(appUrl+"/cosho/giftcard.jsp");
        driver.manage().window().maximize();
	    String page2html = driver.getPageSource();
        String Page2 = "GiftCard";
        List secondPageFindings=coloranalysis.Launchjs(driver);
	    colorObject.put(Page2,secondPageFindings);
        Writer spwriter = null;
        try {
            spwriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(foldername+File.separator+Page2+".txt"), "utf-8"));
            spwriter.write(page2html);
            spwriter.close();
        } catch (IOException ex) {} finally {
            if (spwriter != null) try { spwriter.close(); } catch (IOException ex) {}
        }

        driver.get(appUrl+"/cosho/orderDetails");
        driver.manage().window().maximize();     
		String page3html = driver.getPageSource();
        String Page3 = "orderDetails";
        List thirdPageFindings=coloranalysis.Launchjs(driver);
    	colorObject.put(Page3,thirdPageFindings);
        Writer tpwriter = null;
        try {
            tpwriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(foldername+File.separator+Page3+".txt"), "utf-8"));
            tpwriter.write(page3html);
            tpwriter.close();
        } catch (IOException ex) {} finally {
            if (tpwriter != null) try { tpwriter.close(); } catch (IOException ex) {}
        }

        driver.get(appUrl+"/cosho/viewCart");
        driver.manage().window().maximize();			
		String page4html = driver.getPageSource();
        String Page4 = "ViewCart";
        List fourthPageFindings=coloranalysis.Launchjs(driver);
        colorObject.put(Page4,fourthPageFindings);
        Writer fpwriter1 = null;
        try {
            fpwriter1 = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(foldername+File.separator+Page4+".txt"), "utf-8"));
            fpwriter1.write(page4html);
            fpwriter1.close();
        } catch (IOException ex) {} finally {
            if (fpwriter1 != null) try { fpwriter1.close(); } catch (IOException ex) {}
        }
        Writer colorjson = null;
        try {
            // color.json is written last so it holds the findings of all four pages.
            // A write failure is thrown to the caller.
            colorjson = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(foldername+File.separator+"color.json"), "utf-8"));
            colorjson.write(colorObject.toString());
            colorjson.close();
        } finally {
            if (colorjson != null) try { colorjson.close(); } catch (IOException ex) {}
        }
        } finally {

            // Runs whether or not the pages loaded and color.json was written, and closes both the
            // browser and the driver service.
            driver.quit();
        }
        

    }

    /**
     * Walks the source tree recursively and adds each non-directory file as an entry named by its
     * path relative to the source directory, so <src>/a/b.txt becomes a/b.txt. Files.createFile
     * throws if the zip file already exists, and a null zipPath does nothing. An exception on one
     * file is printed to stderr and the walk moves on to the remaining files.
     */
    public static void zipDirectory(String sourceDirectoryPath, String zipPath) throws IOException {
		if (zipPath != null) {
			Path zipFilePath = Files.createFile(Paths.get(zipPath));
            Path sourceDirPath = Paths.get(sourceDirectoryPath);
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(Files.newOutputStream(zipFilePath));
                    Stream<Path> paths = Files.walk(sourceDirPath)) {
                
                paths.filter(path -> !Files.isDirectory(path)).forEach(path -> {
                    ZipEntry zipEntry = new ZipEntry(sourceDirPath.relativize(path).toString());
                    try {
						zipOutputStream.putNextEntry(zipEntry);
						zipOutputStream.write(Files.readAllBytes(path));
                        zipOutputStream.closeEntry();
                    } catch (Exception e) {
                        System.err.println(e);
                    }
                });

            }
        }
	}

	/**
	 * Creates the folder together with any missing parent directories and leaves an existing
	 * folder untouched.
	 */
	public static void createfiles(String foldername) throws IOException{
        
        File f = new File(foldername);
		if (!f.exists()) {
			f.mkdirs();
		}
	}
}
