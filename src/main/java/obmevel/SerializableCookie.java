/*
 * Serializable copy of an HttpCookie's name, value, version, domain, max age and path;
 * toHttpCookie rebuilds a cookie from them. Other cookie attributes, such as the secure flag or
 * comment, are not carried over.
 */
package obmevel;

import java.io.Serializable;
import java.net.HttpCookie;

public class SerializableCookie implements Serializable {

    public static final long serialVersionUID = 9029638887441709104L;
    public String name;
    public int version;
    public String value;
    public String domain;
    public Long maxAge;
    public String path;

    public SerializableCookie(HttpCookie cookie) {
        this.name = cookie.getName();
        this.version = cookie.getVersion();
        this.value = cookie.getValue();
        this.domain = cookie.getDomain();
        this.maxAge = cookie.getMaxAge();
        this.path = cookie.getPath();
    }

    public HttpCookie toHttpCookie() {
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setVersion(version);
        cookie.setDomain(domain);
        cookie.setMaxAge(maxAge);
        cookie.setPath(path);
        return cookie;
    }

}
