/*
 * Scans the loaded page in a Selenium browser for text elements whose color contrast against their
 * effective background falls below a size-dependent threshold, and separately lists image URLs
 * from the browser's resource timing entries. Launchjs runs an injected script through the
 * driver's JavascriptExecutor and stores that executor in a field. imageresource reuses the field,
 * so Launchjs must run first on the same instance or imageresource has no executor to call.
 */
package cyratro;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;

public class ColorContrast {
    /**
     * Assigned only in Launchjs, as the driver cast to JavascriptExecutor, and read again by
     * imageresource.
     */
    JavascriptExecutor jsExecutor;
    private static final String lineSeparator = System.getProperty("line.separator");
    private WebDriver driver;
    
    /**
     * The script skips elements with empty innerText and any DIV whose markup contains a closing
     * tag, which means it has child elements. For a fully transparent background it climbs parent
     * nodes until one has a color or HTML is reached, and assumes white if none does. Colors
     * become hex, luminance uses sRGB linearization, and the ratio (max+0.05)/(min+0.05) is
     * rounded to one decimal, so white on black gives 1.05/0.05 = 21.
     */
    public List Launchjs(WebDriver driver) {
    	System.out.println("in color contrast");
    	jsExecutor = (JavascriptExecutor) driver;
    	
    	// Collects text elements whose contrast ratio is below the threshold for their size and weight
    	String lowContrastJS = "var elemm = document.querySelectorAll('p,span,h1,h2,h3,h4,h5,h6,a,div,button,label,li,th,td');"+
    	"var finallist=[];var finallist1=[];var bg1={};var bg2={};var fg=[];lenght=elemm.length;"+
    	"for (i=0;i<lenght;i++){var elem=elemm[i];"+
		"if (elem.nodeName.includes('DIV') && elem.innerHTML.includes('</')){}"+		
    	"else if (!elem.innerText==''){var fgcolor= window.getComputedStyle(elem, null).getPropertyValue('color');"+
    	" var bgcolor=window.getComputedStyle(elem, null).getPropertyValue('background-color');"+
    	"var fontweight=  window. getComputedStyle(elem).getPropertyValue('font-weight');"+
    	"var  fontsize=  window. getComputedStyle(elem).getPropertyValue('font-size');"+
    	"var newfontsize=fontsize.replace('px','');"+
		"const pointvalue=newfontsize*0.75;var outerhtml=elem.outerHTML;"+
    	"if(bgcolor.includes('rgba(0, 0, 0, 0)')){while(bgcolor.includes('rgba(0, 0, 0, 0)')){"+
		"elem=elem.parentNode;bgcolor=window.getComputedStyle(elem,null).getPropertyValue('background-color'); if(elem.nodeName.includes('HTML')){break;}}}"+
    	"if (bgcolor.includes('rgba(0, 0, 0, 0)')){bgcolor='rgba(255, 255, 255, 0)';}"+
    	"var a = bgcolor.split('(')[1].split(')')[0];a = a.split(',');var b =fgcolor.split('(')[1].split(')')[0];b = b.split(',');"+
        
    	"var rgbToHex = function (rgb) { var hex = Number(rgb).toString(16);"+
       	"if (hex.length < 2) {hex = '0' + hex; } return hex;};"+

       	"var fullColorHex = function(r,g,b) { var red = rgbToHex(r);var green = rgbToHex(g);var blue = rgbToHex(b);return red+green+blue;};"+

        "var backgroundColor=fullColorHex(a[0],a[1],a[2]);var foregroundColor=fullColorHex(b[0],b[1],b[2]);"+

    	"function getLuminance(color) {var Rhex, Ghex, Bhex;"+

    	"if (color.match(/^\\s*#?([0-9a-f]{2})([0-9a-f]{2})([0-9a-f]{2})\\s*$/i)) {Rhex = RegExp.$1;Ghex = RegExp.$2;Bhex = RegExp.$3;}"+
    	"else if (color.match(/^\\s*#?([0-9a-f]{2})([0-9a-f]{2})([0-9a-f]{2})\\s*$/i)) {Rhex = RegExp.$1 + RegExp.$1;Ghex = RegExp.$2 + RegExp.$2;Bhex = RegExp.$3 + RegExp.$3;}"+
    	"else {return(NaN);}"+

    	"var R8bit = parseInt(Rhex, 16);var G8bit = parseInt(Ghex, 16);var B8bit = parseInt(Bhex, 16);"+
    	
    	"var RsRGB = R8bit/255;var GsRGB = G8bit/255;var BsRGB = B8bit/255;"+

    	"var R = (RsRGB <= 0.03928) ? RsRGB/12.92 : Math.pow(((RsRGB + 0.055)/1.055), 2.4);"+
    	"var G = (GsRGB <= 0.03928) ? GsRGB/12.92 : Math.pow(((GsRGB + 0.055)/1.055), 2.4);"+
    	"var B = (BsRGB <= 0.03928) ? BsRGB/12.92 : Math.pow(((BsRGB + 0.055)/1.055), 2.4);" +
    	
    	"return (0.2126 * R + 0.7152 * G + 0.0722 * B);}" +

    	"function getContrastRatio(color1, color2){var L1 = getLuminance(color1);var L2 = getLuminance(color2);"+
        "return Math.round((Math.max(L1, L2) + 0.05)/(Math.min(L1, L2) + 0.05)*10)/10;};"+

    	"var ratio = getContrastRatio(foregroundColor, backgroundColor);"+
    	"if(fontweight=='bold'||fontweight>=700){if(pointvalue>14){if(ratio<3){var boldlarge = {ratios:ratio,outerhtmls:outerhtml};finallist.push(JSON.stringify(boldlarge))}}else{if(ratio<4.5){var boldsmall = {ratios:ratio, outerhtmls:outerhtml};finallist.push(JSON.stringify(boldsmall))}}}else{if(pointvalue>18){if(ratio<3){var nonboldlar = {ratios:ratio,outerhtmls:outerhtml};finallist.push(JSON.stringify(nonboldlar))}}else{if(ratio<4.5){var nonboldsmall = {ratios:ratio,outerhtmls:outerhtml};finallist.push(JSON.stringify(nonboldsmall))}}}}}return finallist";
    	// Thresholds use points (px × 0.75). Bold text (weight 'bold' or ≥700) above 14pt, and
    	// other text above 18pt, fails below 3; smaller text fails below 4.5. So 20px bold is 15pt
    	// and needs 3, while 24px normal is exactly 18pt and needs 4.5. Each failure is a JSON
    	// string with ratios and outerhtmls, and the outerHTML is taken before the parent walk, so
    	// it names the text element itself.
    	List findings = (List) jsExecutor.executeScript(lowContrastJS);
    	System.out.println("sgsd"+findings);
    	return findings;
	}
	
	/**
	 * Keeps the name, which is the URL, of each resource entry whose initiatorType is img, in the
	 * browser's order. With no such entries it returns an empty list, and a malformed string makes
	 * the JSONArray constructor throw JSONException.
	 */
	public List<String> imageresource() throws JSONException {
		String resourceAPI;
		try {
			resourceAPI = (String) jsExecutor
					.executeScript("return JSON.stringify(performance.getEntriesByType('resource'))");
			System.out.println(
					"   resourceAPI: " + jsExecutor.executeScript("return JSON.stringify(performance.getEntriesByType('resource'))"));
		} catch (Exception e) {

			resourceAPI = (String) jsExecutor
					.executeScript("return JSON.stringify(performance.getEntriesByType('resource'))");
			e.printStackTrace();
		}

		List<String> imageUrls = new ArrayList<String>();

		JSONArray jsonarray = new JSONArray(resourceAPI);
		for (int i = 0; i < jsonarray.length(); i++) {
			JSONObject jsonobject = jsonarray.getJSONObject(i);
			String name = jsonobject.getString("name");
			String initiatorType = jsonobject.getString("initiatorType");
			if (initiatorType.equals("img")) {
				imageUrls.add(name);
			}
		}
		return imageUrls;
	}
    

}
