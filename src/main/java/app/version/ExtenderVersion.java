package app.version;

import androidx.camera.extensions.impl.ExtensionVersionImpl;

import z.l0_2;

public abstract class ExtenderVersion {

  // Lazily created on first use.
  public static volatile ExtenderVersion instance = null;

  /**
   * Grabs the version negotiated with the vendor extensions implementation.
   *
   * @return the negotiated {@code Version}, or {@code null} if there is no vendor support.
   */
  public static Version getVersion() {
    // Double-checked locking: the volatile field lets this unlocked check see a fully built
    // instance, and the second check inside the lock keeps two threads from both constructing one.
    if (instance == null) {
      synchronized (ExtenderVersion.class) {
        if (instance == null) {
          try {
            // Building VendorExtender touches ExtensionVersionImpl, so a missing vendor class
            // shows up here as NoClassDefFoundError and the default extender is used instead.
            instance = new VendorExtender();
          } catch (NoClassDefFoundError e) {
            // No vendor implementation on the classpath.
            l0_2.a("ExtenderVersion", "No versioning extender found. Falling back to default.");
            instance = new DefaultExtender();
          }
        }
      }
    }
    // May be null, either from DefaultExtender or when the vendor runtime was not accepted.
    return instance.resolveVersion();
  }

  /**
   * Check if the api version is supported.
   *
   * @param apiVersion minimum api version to compare against.
   * @return {@code true} in case the negotiated version has a higher or equal major.minor version
   *     than the reference passed in. {@code false} otherwise.
   */
  public static boolean isSupported(ApiVersion apiVersion) {
    Version version = getVersion();
    // No vendor support, or a rejected runtime: nothing is supported.
    if (version == null) {
      return false;
    }

    int major = apiVersion.major;
    int minor = apiVersion.minor;

    int result;
    // Only major and minor count; patch and pre-release are ignored. Example: negotiated 1.3
    // against 1.1 has equal majors, compare(3, 1) > 0, so it is supported; 2.0 against 1.3 wins on
    // the major alone.
    if (version.getMajor() == major) {
      // If the majors are equal, compare the minors
      result = Integer.compare(version.getMinor(), minor);
    } else {
      // If the majors are not equal, compare the majors
      result = Integer.compare(version.getMajor(), major);
    }

    return result >= 0;
  }

  public abstract Version resolveVersion();

  // Asks the vendor implementation which version it supports.
  public static final class VendorExtender extends ExtenderVersion {
    /**
     * Stays null unless the constructor accepted the vendor's answer.
     */
    public ApiVersion vendorVersion;

    public static ExtensionVersionImpl extensionVersion;

    public VendorExtender() {
      super();
      // Cache this instance.
      if (extensionVersion == null) {
        // Static, so one ExtensionVersionImpl is created and shared by every later VendorExtender.
        extensionVersion = new ExtensionVersionImpl();
      }
      String version =
          extensionVersion.checkApiVersion(VersionProvider.getInstance().getApiVersion());
      ApiVersion runtime = Version.parse(version);

      // Only accept a runtime whose major version matches the current one.
      if (runtime != null && VersionProvider.getInstance().getVersion().getMajor() == runtime.getMajor()) {
        vendorVersion = runtime;
      }
      l0_2.a("ExtenderVersion", "Selected vendor runtime: " + vendorVersion);
    }

    @Override
    public final Version resolveVersion() {
      return vendorVersion;
    }
  };

  // Default extender just returns no supported version (represented by null).
  public static final class DefaultExtender extends ExtenderVersion {
    @Override
    public final Version resolveVersion() {
      return null;
    }
  }
}
