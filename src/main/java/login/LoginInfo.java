package login;

/**
 * The signed-in user the fragment hands to the page with the nativeLogin event.
 */
public class LoginInfo {
    public final String userId;
    public final String token;
    public final String avatar;
    public final String name;
    public final String gender;

    public LoginInfo(String userId, String token, String avatar, String name, String gender) {
        this.userId = userId;
        this.token = token;
        this.avatar = avatar;
        this.name = name;
        this.gender = gender;
    }
}
