package app.version;

import android.text.TextUtils;

import java.math.BigInteger;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A major.minor.patch version with an optional pre-release suffix.
 */
public abstract class Version implements Comparable {
    public static final ApiVersion version1_1;

    public static final ApiVersion version1_3;
    public static final Pattern versionPattern;

    static {
        new ApiVersion(1, 0, 0, "");
        version1_1 = new ApiVersion(1, 1, 0, "");
        new ApiVersion(1, 2, 0, "");
        version1_3 = new ApiVersion(1, 3, 0, "");
        new ApiVersion(1, 4, 0, "");
        // Major, minor and patch are all required; only the "-suffix" is optional, and it may hold
        // any characters. Example: "1.2.0-dp.1" gives 1, 2, 0 and "dp.1", while "1.2" does not
        // match.
        versionPattern = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:\\-(.+))?");
    }

    public static ApiVersion parse(String version) {
        // Null or empty input returns null, as does any string that does not match the whole
        // pattern.
        if (TextUtils.isEmpty(version)) {
            return null;
        }

        Matcher matcher = versionPattern.matcher(version);

        if (!matcher.matches()) {
            return null;
        }

        // The pattern only checks for digits, so a run too large for an int makes parseInt throw
        // NumberFormatException instead of returning null.
        int major = Integer.parseInt(matcher.group(1));
        int minor = Integer.parseInt(matcher.group(2));
        int micro = Integer.parseInt(matcher.group(3));
        // An absent suffix is stored as "" rather than null.
        String preRelease = (matcher.group(4) == null) ? "" : matcher.group(4);

        return new ApiVersion(major, minor, micro, preRelease);
    }

    /**
     * Get the major version number.
     *
     * @return the major version number for this build.
     */
    public abstract int getMajor();

    /**
     * Returns the minor version number.
     *
     * @return the minor version number for this build.
     */
    public abstract int getMinor();

    /**
     * Returns the patch version number.
     *
     * @return the patch version number for this build.
     */
    public abstract int getPatch();

    /**
     * Gets the prerelease string for this build.
     *
     * <p>Prerelease string contains extra details after the patch. For instance, in the version
     * 15.8.0-dp.1, the prerelease string would be "dp.1".
     *
     * @return the prerelease string, may be empty.
     */
    public abstract String getPreRelease();

    // Converts a version object to a BigInteger representation of the version. Major, minor and patch
    // take 32 bits each in the BigInteger.
    public static BigInteger toBigInteger(Version version) {
        // Packs major << 64 | minor << 32 | patch. Example: 1.3.0 becomes 2^64 + 3·2^32. Parsed
        // parts are non-negative ints below 2^31, so no field spills into the next and numeric
        // order matches version order.
        BigInteger result =
                BigInteger.valueOf(version.getMajor())
                        .shiftLeft(32)
                        .or(BigInteger.valueOf(version.getMinor()))
                        .shiftLeft(32)
                        .or(BigInteger.valueOf(version.getPatch()));
        return result;
    }

    /**
     * Compares this version to the specified object.
     * @param other The object to compare to this version.
     * @return {@code true} In the case that the major minor and patches are equal. {@code false}
     *     otherwise.
     */
    @Override
    public final boolean equals(Object other) {
        // Pre-release is not compared, so 1.2.0-dp.1 equals 1.2.0; hashCode uses the same three
        // fields to stay consistent with this.
        if (!(other instanceof Version)) {
            return false;
        }
        Version otherCompatVersion = (Version) other;
        return Objects.equals(this.getMajor(), otherCompatVersion.getMajor())
                && Objects.equals(this.getMinor(), otherCompatVersion.getMinor())
                && Objects.equals(this.getPatch(), otherCompatVersion.getPatch());
    }


    /**
     * Returns a hash code value based on the major, minor and patch implementation values.
     * @return The hash code representation of the object.
     */
    @Override
    public final int hashCode() {
        return Objects.hash(this.getMajor(), this.getMinor(), this.getPatch());
    }

    /**
     * A formatted string representing the version major.minor.patch optional (-) is added then
     * pre-release.
     * <p>Example pre-release: 1.2.0-dp.1
     * @return The string representation of the version.
     */
    @Override
    public final String toString() {
        StringBuilder string = new StringBuilder(
                this.getMajor()
                        + "."
                        + this.getMinor()
                        + "."
                        + this.getPatch());
        // The dash is added only with a non-empty suffix, so a plain version prints as "1.2.0".
        if (!TextUtils.isEmpty(this.getPreRelease())) {
            string.append("-" + this.getPreRelease());
        }
        return string.toString();
    }

    @Override
    public final int compareTo(Object o) {
        BigInteger v1 = toBigInteger(this);
        // A non-Version argument throws ClassCastException; pre-release is ignored here as in
        // equals.
        BigInteger v2 = toBigInteger((Version) o);
        return v1.compareTo(v2);
    }
}
