// Stand-in for the Gravatar URL builder library (fr.tkeunebr.gravatar.Gravatar).
// Not the real library: builds a Gravatar avatar URL (MD5 of the trimmed, lower-cased e-mail, with
// size and default-image parameters); it makes no network calls itself.
package fr.tkeunebr.gravatar;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class Gravatar {
    private static final String BASE_URL = "https://www.gravatar.com/avatar/";

    // Gravatar's built-in default images ("d" parameter), in the order Gravatar lists them; the
    // int given to defaultImage is an index into this list (3 = "monsterid").
    private static final String[] DEFAULT_IMAGES = {
            "404", "mp", "identicon", "monsterid", "wavatar", "retro", "robohash", "blank"
    };

    private String email = "";
    private int size = -1;
    private int defaultImage = -1;

    private Gravatar() {
    }

    public static Gravatar init() {
        return new Gravatar();
    }

    public Gravatar with(String email) {
        this.email = email != null ? email : "";
        return this;
    }

    public Gravatar defaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
        return this;
    }

    public Gravatar size(int size) {
        this.size = size;
        return this;
    }

    public String build() {
        StringBuilder url = new StringBuilder(BASE_URL)
                .append(md5Hex(email.trim().toLowerCase(Locale.ROOT)));
        String separator = "?";
        if (size > 0) {
            url.append(separator).append("s=").append(size);
            separator = "&";
        }
        if (defaultImage >= 0 && defaultImage < DEFAULT_IMAGES.length) {
            url.append(separator).append("d=").append(DEFAULT_IMAGES[defaultImage]);
        }
        return url.toString();
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
