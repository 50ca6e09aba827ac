package app.config;

public class ApiUrls {

	/**
	 * Endpoint names are appended directly, so the base URL must keep its trailing slash.
	 */
	public static String getUrl() {
		return getBaseUrl() + "appMainData";
	}

	/**
	 * The system property gw.api.base points the app at another gateway, such as the stand-in on
	 * this machine.
	 */
    public static String getBaseUrl() {
		return System.getProperty("gw.api.base", "https://gwa.telecom.example/GWA/rest/apis/");
	}
}
