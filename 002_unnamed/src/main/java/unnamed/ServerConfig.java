/*
 * Static server settings: the tile buffer margin in pixels, the platform tag, and a switch between
 * test and production base URLs for downloads and local services.
 */
package unnamed;

public final class ServerConfig {
	/**
	 * TileBuffer adds these pixels to the view size; a value of 0 or less turns off its margin
	 * tile loading.
	 */
	private static int margin = 120;
	private static String platform = "j2me";
	private static boolean useTestServer = false;
	
    private ServerConfig() {
    }
    
    public static int getMargin() {
        return margin;
    }

    public static void setMargin(int margin) {
    	ServerConfig.margin = margin;
    }

    public static String getDownloadBaseUrl() {
        return useTestServer ? "http://10.0.0.172/MapApp/1.6J/" : "http://download.mapvendor.example/MapApp/1.6J/";
    }
    
    public static String getPlatform() {
        return platform;
    }

    public static void setTestServer(boolean useTestServer) {
    	ServerConfig.useTestServer = useTestServer;
    }
    
    public static String getLocalBaseUrl() {
    	return useTestServer ? "http://10.0.0.172/cormorant/local" : "http://local.mapvendor.example/cormorant/local";
    }
    
    /**
     * Chooses by the forRoute argument, not by the test-server switch.
     */
    public static String getLocalBaseUrlFor(boolean forRoute) {
    	return forRoute ? "http://10.0.0.172/cormorant/local" : "http://local.mapvendor.example/cormorant/local";
    }

	public static String getLocalHost() {
		return "local.mapvendor.example";
	}
	
	public static String getDownloadHost() {
		return "download.mapvendor.example";
	}

	public static boolean isEnabled() {
		return true;
	}

}
