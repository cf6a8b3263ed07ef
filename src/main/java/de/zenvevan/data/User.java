package de.zenvevan.data;

/**
 * The app's user, identified by the token the server gives it. The profile image is the inherited
 * image URL.
 */
public class User extends BaseObjects {

    private String token;

    private String name;

    private String email;

    private boolean isRegistered;

    private String facebookId;

    public User(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public void setIsRegistered(boolean isRegistered) {
        this.isRegistered = isRegistered;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    /**
     * Copies the profile fields and the location, so a profile can be edited without touching the
     * stored user.
     */
    public User copy() {
        User user = new User(token);
        user.setName(name);
        user.setEmail(email);
        user.setImageUrl(imageUrl);
        user.setIsRegistered(isRegistered);
        user.setFacebookId(facebookId);
        user.setLatitude(latitude);
        user.setLongitude(longitude);
        return user;
    }
}
