package com.app.msvpn;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Build settings, as Gradle's buildConfigField would write them. The pom's properties fill in the
 * API URLs when the sources are generated.
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.app.msvpn";

  /** API servers by name, in the order the app tries them. */
  public static final Map<String, String> API_URLS;

  static {
    Map<String, String> urls = new LinkedHashMap<>();
    urls.put("Server 1", "${api.url.1}");
    urls.put("Server 2", "${api.url.2}");
    API_URLS = Collections.unmodifiableMap(urls);
  }
}
