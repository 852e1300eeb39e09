// Stand-in for the IM service's server side, kept in memory: issues the user tokens the app server hands
// out at login, and checks them when a client connects.
package stubserver;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class ImServer {
    private static final Map<String, String> sTokens = Collections.synchronizedMap(new HashMap<String, String>());

    private ImServer() {
    }

    /** A new token for the user, as the app server asks for one at login. */
    public static String getToken(String userId) {
        String token = UUID.randomUUID().toString();
        sTokens.put(token, userId);
        return token;
    }

    /** The user the token was issued to, or null. */
    public static String checkToken(String token) {
        return sTokens.get(token);
    }
}
