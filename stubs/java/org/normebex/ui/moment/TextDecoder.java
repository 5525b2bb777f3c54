package org.normebex.ui.moment;

/**
 * Stand-in for the app's decoder of its hidden strings; it decodes nothing. Each hidden upload
 * address becomes its own path on the configured server: ServerConfig's address + "logs/" +
 * hidden + "/".
 */
public class TextDecoder {

    private static final TextDecoder instance = new TextDecoder();

    public static TextDecoder getInstance() {
        return instance;
    }

    public String decode(String hidden) {
        return ServerConfig.getInstance().getServerAddress() + "logs/" + hidden + "/";
    }
}
