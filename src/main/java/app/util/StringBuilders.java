package app.util;

public final class StringBuilders {

  private StringBuilders() {
  }

  /** A new builder that starts with the given text. */
  public static StringBuilder create(String start) {
    return new StringBuilder(start);
  }
}
