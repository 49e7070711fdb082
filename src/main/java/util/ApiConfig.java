package util;

/**
 * Server settings. BASE_URL is the centre; serverUrl is the school server (the centre until the
 * centre's /common/getserverurl names it).
 */
public class ApiConfig {
    public static final String BASE_URL = "http://center.school.example";
    public static String serverUrl = BASE_URL;
    public static String shareServerUrl;
    public static String gid;
    public static String version = "1.0";
}
