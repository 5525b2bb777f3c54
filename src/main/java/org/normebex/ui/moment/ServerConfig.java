/*
 * Holds one shared, changeable server address and builds the OAuth endpoint addresses from it.
 * Each URL method appends its path directly, so the address must end with a slash;
 * setServerAddress affects every later call.
 */
package org.normebex.ui.moment;

/**
 * The server address that the app's requests go to; its one setting.
 */
public class ServerConfig {

    private static final ServerConfig instance = new ServerConfig();

    private String serverAddress = "http://localhost:8080/";

    public static ServerConfig getInstance() {
        return instance;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String authorizeUrl() {
        return serverAddress + "oauth/authorize";
    }

    public String authTokenUrl() {
        return serverAddress + "oauth/token";
    }

    public String clientInfoUrl() {
        return serverAddress + "oauth/client/";
    }
}
