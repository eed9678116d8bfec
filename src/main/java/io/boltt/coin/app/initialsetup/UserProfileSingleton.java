package io.boltt.coin.app.initialsetup;

/**
 * The names entered during profile setup, kept for the rest of the setup screens.
 */
public class UserProfileSingleton {

    private static UserProfileSingleton instance;

    private String firstname;
    private String lastname;

    public static synchronized UserProfileSingleton getInstance() {
        if (instance == null) {
            instance = new UserProfileSingleton();
        }
        return instance;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }
}
