package app.config;

public class ApiUrls {

	/**
	 * Endpoint names are appended directly, so the base URL must keep its trailing slash.
	 */
	public static String getMainDataUrl() {
		return getBaseUrl() + "appMainData";
	}

    public static String getBaseUrl() {
		return "https://gwa.telecom.example/GWA/rest/apis/";
	}
}
