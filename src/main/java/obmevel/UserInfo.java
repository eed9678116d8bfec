package obmevel;

/**
 * The owner of a playlist: user name and first and last name.
 */
public class UserInfo {
    public String username = "";
    public String firstName = "";
    public String lastName = "";

    public UserInfo() {
    }

    public UserInfo(String username, String firstName, String lastName) {
        this.username = username;
        this.firstName = firstName;
        this.lastName = lastName;
    }
}
